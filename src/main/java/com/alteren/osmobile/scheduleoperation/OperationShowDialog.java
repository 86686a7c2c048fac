/*
 * Queued command that shows a confirmation dialog with a title and text. When the positive button
 * is pressed, it dismisses the dialog and runs the next operation in OperationManager, which
 * chains the queue. If showing the dialog throws, the text is shown as a long toast instead.
 */
package com.alteren.osmobile.scheduleoperation;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.alteren.osmobile.ui.components.DialogBuilder;

public class OperationShowDialog implements ScheduleCommand {

    private String title;
    private String text;

    public OperationShowDialog(String title, String text) {
        this.title = title;
        this.text = text;
    }

    @Override
    public void execute(final Activity activity) {

        try {
            DialogBuilder.showDialogConfirm(activity, title, text,
                    new DialogBuilder.ButtonCallback() {
                        @Override
                        public void onPositive(DialogInterface dialog) {

                            dialog.dismiss();
                            // Checked first because executeFirstOperation runs whatever poll
                            // returns without testing it.
                            if (OperationManager.getInstance().hasOperations()) {
                                OperationManager.getInstance().executeFirstOperation(activity);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }
}
