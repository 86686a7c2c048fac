/*
 * Queued command that shows its text as a long toast; it does not start the next queued operation.
 */
package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;
import android.widget.Toast;

public class OperationShowToast implements ScheduleCommand {

    private String text;

    public OperationShowToast(String text) {
        this.text = text;
    }

    @Override
    public void execute(Activity activity) {

        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
