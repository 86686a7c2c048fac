/*
 * Binds the quick_action_signature layout and holds typed references to two ImageViews,
 * b_signature_clear and b_signature_edit, found under a LinearLayout root. inflate builds the tree
 * unattached, optionally adds it to parent, then calls bind. bind must find both views before it
 * builds the binding; otherwise it throws with the first missing ID's name.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class QuickActionSignatureBinding implements ViewBinding {
    /**
     * Private; callers reach it through getRoot, which returns it typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bSignatureClear;

    @NonNull
    public final ImageView bSignatureEdit;

    private QuickActionSignatureBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView bSignatureClear, @NonNull ImageView bSignatureEdit) {
        this.rootView = rootView;
        this.bSignatureClear = bSignatureClear;
        this.bSignatureEdit = bSignatureEdit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionSignatureBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionSignatureBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout parameters. When attachToParent is true it must not be
        // null, because addView is called on it.
        View root = inflater.inflate(R.layout.quick_action_signature, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionSignatureBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup so the code after the block knows which search
        // failed.
        missingId: {
            id = R.id.b_signature_clear;
            ImageView bSignatureClear = ViewBindings.findChildViewById(rootView, id);
            if (bSignatureClear == null) {
                break missingId;
            }

            id = R.id.b_signature_edit;
            ImageView bSignatureEdit = ViewBindings.findChildViewById(rootView, id);
            if (bSignatureEdit == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new QuickActionSignatureBinding((LinearLayout) rootView, bSignatureClear,
                    bSignatureEdit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
