/*
 * Holds a task outcome made of an optional exception and an optional Bundle of output data.
 * Success means only that no exception is set, whatever the bundle holds.
 */
package com.alteren.osmobile.util.taskcontrol;

import android.os.Bundle;

public class PrimeTaskResult {

    private PrimeAndroidAppException androidException;
    private Bundle bundle;

    public PrimeTaskResult(PrimeAndroidAppException androidException, Bundle bundle){
        this.androidException = androidException;
        this.bundle = bundle;
    }

    /**
     * Leaves both fields null, so a result built this way reports success until
     * setAndroidException is called.
     */
    public PrimeTaskResult() {
    }

    public boolean isTaskSucess() {
        // A null exception counts as success even when the bundle is also null.
        return androidException == null ? true : false;
    }

    public PrimeAndroidAppException getAndroidException() {
        return androidException;
    }

    public void setAndroidException(PrimeAndroidAppException androidException) {
        this.androidException = androidException;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

}
