/*
 * Declares a task that yields a PrimeTaskResult or throws PrimeAndroidAppException, plus one
 * callback for a result and one for a failure.
 */
package com.alteren.osmobile.util.taskcontrol;

public interface PrimeSimpleTask {

    public PrimeTaskResult executeTask() throws PrimeAndroidAppException;
    public void processAfterTask(PrimeTaskResult result);
    public void processAfterFailTask(PrimeAndroidAppException androidAppException);

}
