/*
 * Button cell whose value is the variable's saved value and whose click only notifies the
 * listener.
 */
package com.alteren.osmobile.ui.grid.component;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.alteren.osmobile.R;
import com.alteren.osmobile.util.TextUtil;

import java.util.Map;

/**
 * Button cell. A click is reported as a value change; FormActivity answers it by opening the
 * external app named in the task variables. The button does not change its variable, whose saved
 * value is kept as it was.
 */
public class CellButton extends Cell implements CellValuable {

    /**
     * Loaded in generateView, so it is EMPTY before the button is shown; a click never changes it.
     */
    private String value = EMPTY;
    private AppCompatButton button;

    @Override
    protected View generateView(Context context, Map<String, String> keyValueDatas) {
        // keyValueDatas must not be null here, unlike in getTitle, which accepts null.
        String savedValue = keyValueDatas.get(getVarName());
        value = (savedValue == null) ? EMPTY : savedValue;

        button = new AppCompatButton(context);
        button.setText(TextUtil.putInterpolationString(getTitle(keyValueDatas)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CellButton.this.notifyListenerCellValueChange();
            }
        });
        return button;
    }

    @Override
    @JsonIgnore
    public String getValue() {
        return value;
    }

    @Override
    public boolean isCleanOldValue() {
        return isCleanVar();
    }

    @Override
    public boolean isAValidValue() {
        // Every value passes, the empty one included.
        return true;
    }

    @Override
    public void performValidationFailed() {
        // Does nothing for a button that was never shown.
        if (button != null) {
            button.setError(button.getContext().getString(R.string.task_required_message));
            button.requestFocus();
        }
    }
}
