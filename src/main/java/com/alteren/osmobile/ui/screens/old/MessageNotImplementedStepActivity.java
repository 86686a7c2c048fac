/*
 * Shows an info screen saying the step belongs to an old flow that is not yet interpreted, and
 * names the step's type.
 */
package com.alteren.osmobile.ui.screens.old;

import android.os.Bundle;
import android.widget.TextView;

import com.alteren.osmobile.R;
import com.alteren.osmobile.kernel.steps.old.NotImplemedMessageOldStep;
import com.alteren.osmobile.ui.screens.BaseStepActivity;

public class MessageNotImplementedStepActivity extends BaseStepActivity<NotImplemedMessageOldStep> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.info_activity);

        TextView textView = (TextView) findViewById(R.id.text_view_info);

        // getOriginalType is appended so the unhandled step type can be seen on screen.
        textView.setText("Essa etapa pertence a um fluxo antigo. E ainda não foi interpretada nessa versão. O tipo foi -> " + getBasicStep().getOriginalType());

    }

}
