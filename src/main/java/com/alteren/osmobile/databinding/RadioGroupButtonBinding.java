/*
 * Wraps the radio_group_button layout, whose root is itself a RadioGroup with no bound children,
 * so bind only checks and casts the root.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class RadioGroupButtonBinding implements ViewBinding {
    @NonNull
    private final RadioGroup rootView;

    private RadioGroupButtonBinding(@NonNull RadioGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RadioGroup getRoot() {
        return rootView;
    }

    @NonNull
    public static RadioGroupButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RadioGroupButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the RadioGroup itself. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.radio_group_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RadioGroupButtonBinding bind(@NonNull View rootView) {
        // Null is rejected here with the message rootView, before the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a RadioGroup.
        return new RadioGroupButtonBinding((RadioGroup) rootView);
    }
}
