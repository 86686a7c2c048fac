/*
 * Binds the search_box_layout: a LinearLayout root holding a search EditText, two ImageViews and
 * three LinearLayout action areas, all found by ID in bind. Either inflate overload builds the
 * tree and passes its root to bind. bind returns a binding only when all six children are present.
 * A missing child stops the lookups at once and the exception names that ID, so later views are
 * never searched for.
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

import com.alteren.osmobile.R;

public final class SearchBoxLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText editTextSearch;

    @NonNull
    public final ImageView imageViewCancelSearch;

    @NonNull
    public final ImageView imageViewSearch;

    @NonNull
    public final LinearLayout viewActionHelp;

    @NonNull
    public final LinearLayout viewActionMapMode;

    @NonNull
    public final LinearLayout viewActionSearch;

    private SearchBoxLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull EditText editTextSearch, @NonNull ImageView imageViewCancelSearch,
            @NonNull ImageView imageViewSearch, @NonNull LinearLayout viewActionHelp,
            @NonNull LinearLayout viewActionMapMode, @NonNull LinearLayout viewActionSearch) {
        this.rootView = rootView;
        this.editTextSearch = editTextSearch;
        this.imageViewCancelSearch = imageViewCancelSearch;
        this.imageViewSearch = imageViewSearch;
        this.viewActionHelp = viewActionHelp;
        this.viewActionMapMode = viewActionMapMode;
        this.viewActionSearch = viewActionSearch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBoxLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBoxLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the layout root. When attachToParent is true, parent
        // must be non-null.
        View root = inflater.inflate(R.layout.search_box_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBoxLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks to the error path, with id holding the last ID searched.
        missingId: {
            // Order matters for error reporting. edit_text_search is checked first, so if both it
            // and view_action_search are absent, only edit_text_search is named.
            id = R.id.edit_text_search;
            EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
            if (editTextSearch == null) {
                break missingId;
            }

            id = R.id.image_view_cancel_search;
            ImageView imageViewCancelSearch = ViewBindings.findChildViewById(rootView, id);
            if (imageViewCancelSearch == null) {
                break missingId;
            }

            id = R.id.image_view_search;
            ImageView imageViewSearch = ViewBindings.findChildViewById(rootView, id);
            if (imageViewSearch == null) {
                break missingId;
            }

            id = R.id.view_action_help;
            // findChildViewById returns whatever view carries the ID, and assigning it to
            // LinearLayout casts it. A view of another type with this ID therefore fails with
            // ClassCastException rather than the missing-view message.
            LinearLayout viewActionHelp = ViewBindings.findChildViewById(rootView, id);
            if (viewActionHelp == null) {
                break missingId;
            }

            id = R.id.view_action_map_mode;
            LinearLayout viewActionMapMode = ViewBindings.findChildViewById(rootView, id);
            if (viewActionMapMode == null) {
                break missingId;
            }

            id = R.id.view_action_search;
            LinearLayout viewActionSearch = ViewBindings.findChildViewById(rootView, id);
            if (viewActionSearch == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new SearchBoxLayoutBinding((LinearLayout) rootView, editTextSearch,
                    imageViewCancelSearch, imageViewSearch, viewActionHelp, viewActionMapMode,
                    viewActionSearch);
        }
        // Resolves id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
