/*
 * Binds the quick_action_nfc layout, whose LinearLayout root holds one required ImageView,
 * button_nfc. inflate creates the tree, and bind looks up that single view and wraps it with the
 * root.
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

public final class QuickActionNfcBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonNfc;

    private QuickActionNfcBinding(@NonNull LinearLayout rootView, @NonNull ImageView buttonNfc) {
        this.rootView = rootView;
        this.buttonNfc = buttonNfc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionNfcBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionNfcBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind always receives the layout's root. When attachToParent is
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.quick_action_nfc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionNfcBinding bind(@NonNull View rootView) {
        // With only one lookup no labeled block is needed; the check below throws straight away.
        int id = R.id.button_nfc;
        ImageView buttonNfc = ViewBindings.findChildViewById(rootView, id);
        if (buttonNfc == null) {
            // The message carries the resource name of button_nfc rather than the raw integer ID.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Fails with ClassCastException if the root is not a LinearLayout.
        return new QuickActionNfcBinding((LinearLayout) rootView, buttonNfc);
    }
}
