/*
 * Binds the search_layout plus four children found by ID: a camera ImageView, a filter EditText, a
 * cancel ImageView and a LinearLayout container. Its AppBarLayout root is exposed both as the root
 * and as cardInfoAppbar. inflate builds the tree and calls bind. bind returns a binding only once
 * every child is found, and otherwise throws naming the first missing ID.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.alteren.osmobile.R;

public final class SearchLayoutBinding implements ViewBinding {
    @NonNull
    private final AppBarLayout rootView;

    @NonNull
    public final ImageView buttonCamera;

    /**
     * Same object as rootView, taken from the root itself in bind rather than looked up.
     */
    @NonNull
    public final AppBarLayout cardInfoAppbar;

    @NonNull
    public final EditText editTextFilter;

    @NonNull
    public final ImageView imageViewCancelSearch;

    @NonNull
    public final LinearLayout searchLayout;

    private SearchLayoutBinding(@NonNull AppBarLayout rootView, @NonNull ImageView buttonCamera,
            @NonNull AppBarLayout cardInfoAppbar, @NonNull EditText editTextFilter,
            @NonNull ImageView imageViewCancelSearch, @NonNull LinearLayout searchLayout) {
        this.rootView = rootView;
        this.buttonCamera = buttonCamera;
        this.cardInfoAppbar = cardInfoAppbar;
        this.editTextFilter = editTextFilter;
        this.imageViewCancelSearch = imageViewCancelSearch;
        this.searchLayout = searchLayout;
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the AppBarLayout. When attachToParent is true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.search_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // button_camera is searched first, so its absence is reported ahead of any later ID.
            id = R.id.button_camera;
            ImageView buttonCamera = ViewBindings.findChildViewById(rootView, id);
            if (buttonCamera == null) {
                break missingId;
            }

            // This cast sits between lookups. A root that is not an AppBarLayout still passes the
            // button_camera check, then fails here with ClassCastException before edit_text_filter
            // is searched.
            AppBarLayout cardInfoAppbar = (AppBarLayout) rootView;

            id = R.id.edit_text_filter;
            EditText editTextFilter = ViewBindings.findChildViewById(rootView, id);
            if (editTextFilter == null) {
                break missingId;
            }

            id = R.id.image_view_cancel_search;
            ImageView imageViewCancelSearch = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCancelSearch == null) {
                break missingId;
            }

            // search_layout is looked up as a child, separate from the root.
            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            return new SearchLayoutBinding((AppBarLayout) rootView, buttonCamera, cardInfoAppbar,
                    editTextFilter, imageViewCancelSearch, searchLayout);
        }
        // Resolves id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
