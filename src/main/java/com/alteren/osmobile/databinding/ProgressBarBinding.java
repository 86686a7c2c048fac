/*
 * Wraps the progress_bar layout, whose root is a LinearLayout, and gives callers a typed handle to
 * it. inflate builds the tree and passes its root to bind.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alteren.osmobile.R;

public final class ProgressBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind casts the root itself rather than
     * searching for a child.
     */
    @NonNull
    public final LinearLayout mainLayout;

    private ProgressBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLayout) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the layout's own root. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.progress_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        // Explicit null check despite the annotation. A null root fails here with the message
        // rootView rather than at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout mainLayout = (LinearLayout) rootView;

        return new ProgressBarBinding((LinearLayout) rootView, mainLayout);
    }
}
