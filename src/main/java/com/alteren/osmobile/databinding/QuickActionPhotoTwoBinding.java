/*
 * Binds the quick_action_photo_two layout by finding two ImageViews, b_album and b_camera, under
 * its LinearLayout root. inflate creates the tree and defers to bind. bind either returns a
 * binding holding both views or throws naming the first ID it could not find.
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

public final class QuickActionPhotoTwoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bAlbum;

    @NonNull
    public final ImageView bCamera;

    private QuickActionPhotoTwoBinding(@NonNull LinearLayout rootView, @NonNull ImageView bAlbum,
            @NonNull ImageView bCamera) {
        this.rootView = rootView;
        this.bAlbum = bAlbum;
        this.bCamera = bCamera;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QuickActionPhotoTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickActionPhotoTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach, so the value passed to bind is the layout root. Attaching,
        // when requested, happens next and needs a non-null parent.
        View root = inflater.inflate(R.layout.quick_action_photo_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QuickActionPhotoTwoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // b_album is checked first, so if both views are absent the error names b_album.
            id = R.id.b_album;
            ImageView bAlbum = ViewBindings.findChildViewById(rootView, id);
            if (bAlbum == null) {
                break missingId;
            }

            id = R.id.b_camera;
            ImageView bCamera = ViewBindings.findChildViewById(rootView, id);
            if (bCamera == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new QuickActionPhotoTwoBinding((LinearLayout) rootView, bAlbum, bCamera);
        }
        // Resolves the failed ID to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
