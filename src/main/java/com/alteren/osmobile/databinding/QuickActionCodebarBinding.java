/*
 * Binds the quick_action_codebar layout. inflate builds it, and bind looks up two ImageViews,
 * button_camera and then button_conectar, under the LinearLayout root. A binding is returned only
 * when both are found; otherwise bind throws with the name of the first absent ID.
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

public final class QuickActionCodebarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView buttonCamera;

    @NonNull
    public final ImageView buttonConectar;

    private QuickActionCodebarBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView buttonCamera, @NonNull ImageView buttonConectar) {
        this.rootView = rootView;
        this.buttonCamera = buttonCamera;
        this.buttonConectar = buttonConectar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionCodebarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionCodebarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the root passed to bind is the layout's own LinearLayout.
        // When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.quick_action_codebar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionCodebarBinding bind(@NonNull View rootView) {
        int id;
        // A break jumps to the error path below, with id still holding the ID just searched for.
        missingId: {
            id = R.id.button_camera;
            ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
            if (buttonCamera == null) {
                break missingId;
            }

            id = R.id.button_conectar;
            ImageView buttonConectar = ViewBindings.findChildViewById(rootView, id);
            if (buttonConectar == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new QuickActionCodebarBinding((LinearLayout) rootView, buttonCamera,
                    buttonConectar);
        }
        // Converts the ID to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
