/*
 * Gives typed access to the views of the client_list_two layout: a LinearLayout root with search
 * controls, a progress bar, a RecyclerView and an empty-state layout. inflate builds the tree from
 * XML and passes it to bind. bind looks up all eight children in a fixed order before the private
 * constructor stores them. The first view not found ends in a NullPointerException carrying its
 * resource name.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * All fields are final and non-null, and an instance exists only after bind has found all eight
 * views.
 */
public final class ClientListTwoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button buttonCancel;
    @NonNull
    public final Button buttonSearch;
    /**
     * A plain EditText; its text is read from this field, and the search and cancel buttons are
     * separate Button fields.
     */
    @NonNull
    public final EditText editTextSearch;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * RecyclerView from AndroidX, so it needs an adapter and a layout manager set on it before it
     * shows any rows.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final Toolbar toolBar;
    /**
     * viewEmpty is a LinearLayout; this binding only stores it.
     */
    @NonNull
    public final LinearLayout viewEmpty;

    private ClientListTwoBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
            @NonNull Button buttonSearch, @NonNull EditText editTextSearch,
            @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout searchLayout, @NonNull Toolbar toolBar,
            @NonNull LinearLayout viewEmpty) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonSearch = buttonSearch;
        this.editTextSearch = editTextSearch;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchLayout = searchLayout;
        this.toolBar = toolBar;
        this.viewEmpty = viewEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientListTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater gets the parent only for layout parameters and never attaches. When
     * attachToParent is true, the root is added by hand, which requires a non-null parent. The
     * root is added before bind runs, so a missing view throws after the root is already in
     * parent.
     */
    @NonNull
    public static ClientListTwoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_list_two, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's LinearLayout root; it is cast only in the return.
     */
    @NonNull
    public static ClientListTwoBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first, so a break leaves id naming the view that was not
        // found, and only a full run reaches the return.
        missingId: {
            id = R.id.button_cancel;
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }

            id = R.id.button_search;
            Button buttonSearch = ViewBindings.findChildViewById(rootView, id);
            if (buttonSearch == null) {
                break missingId;
            }

            id = R.id.edit_text_search;
            EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
            if (editTextSearch == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            // R.id.tool_bar is the same id the client_list binding uses. Each binding finds only
            // the toolbar under its own root, because the search is limited to rootView's
            // children.
            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.view_empty;
            LinearLayout viewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (viewEmpty == null) {
                break missingId;
            }

            // No field aliases the root here, so a root that is not a LinearLayout fails with
            // ClassCastException only after all eight lookups succeed.
            return new ClientListTwoBinding((LinearLayout) rootView, buttonCancel, buttonSearch,
                    editTextSearch, progressBar, recyclerView, searchLayout, toolBar, viewEmpty);
        }
        // Resolves the id left by the failed lookup into its package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
