/*
 * Builds a multiple-selection list whose items come from a remote call. loadListItems casts the
 * inherited listStep to OnlineListStep and calls its service. On success it adds the returned
 * items; on error it shows the error text in a long toast.
 */
package com.alteren.osmobile.ui.screens;

import android.widget.Toast;

import com.alteren.osmobile.kernel.steps.OnlineListStep;

import java.util.List;

public class OnlineListMultipleSelectionActivity extends ListMultipleSelectionActivity {

    @Override
    protected void loadListItems() {
        ((OnlineListStep) listStep).callService(new OnlineListStep.CallBackServiceItemsOnLineList() {
            @Override
            public void onResult(List<String> items) {
                OnlineListMultipleSelectionActivity.this.addItems(items);
            }

            @Override
            public void onError(OnlineListStep.ServiceRequestException error) {
                Toast.makeText(OnlineListMultipleSelectionActivity.this, error.getError(), Toast.LENGTH_LONG).show();
            }
        }, this);
    }
}
