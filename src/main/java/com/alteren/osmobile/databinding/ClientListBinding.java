/*
 * Gives typed access to the views of the client_list layout, whose RelativeLayout root also serves
 * as mainLayout. bind looks up the empty view, search area, ListView, header and toolbar under
 * that root, then builds the binding. If a view is missing, it throws a NullPointerException
 * naming the first id not found. inflate builds the tree and then delegates to bind.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ClientListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;
    /**
     * empty and list use the platform ids android.R.id.empty and android.R.id.list instead of app
     * ids, the ids that ListActivity and ListFragment look for.
     */
    @NonNull
    public final LinearLayout empty;
    @NonNull
    public final LinearLayout linearLayoutSearch;
    @NonNull
    public final ListView list;
    @NonNull
    public final RelativeLayout mainLayout;
    @NonNull
    public final RelativeLayout relativeLayoutHeader;
    /**
     * This is the AndroidX AppCompat Toolbar, not android.widget.Toolbar, so only AppCompat APIs
     * accept it without conversion.
     */
    @NonNull
    public final Toolbar toolBar;

    private ClientListBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout empty,
            @NonNull LinearLayout linearLayoutSearch, @NonNull ListView list,
            @NonNull RelativeLayout mainLayout, @NonNull RelativeLayout relativeLayoutHeader,
            @NonNull Toolbar toolBar) {
        this.rootView = rootView;
        this.empty = empty;
        this.linearLayoutSearch = linearLayoutSearch;
        this.list = list;
        this.mainLayout = mainLayout;
        this.relativeLayoutHeader = relativeLayoutHeader;
        this.toolBar = toolBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ClientListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the RelativeLayout root of this layout, because it is cast both for
     * mainLayout and in the return.
     */
    @NonNull
    public static ClientListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The android.R prefix means the layout must declare this view with the platform id
            // @android:id/empty rather than an app id.
            id = android.R.id.empty;
            LinearLayout empty = ViewBindings.findChildViewById(rootView, id);
            if (empty == null) {
                break missingId;
            }

            id = R.id.linear_layout_search;
            LinearLayout linearLayoutSearch = ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutSearch == null) {
                break missingId;
            }

            id = android.R.id.list;
            ListView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // Cast instead of searched for, since the child search never matches the root; a root
            // that is not a RelativeLayout throws ClassCastException here, before the header and
            // toolbar lookups.
            RelativeLayout mainLayout = (RelativeLayout) rootView;

            id = R.id.relative_layout_header;
            RelativeLayout relativeLayoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayoutHeader == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // rootView is passed twice, as the private root and as mainLayout, so both fields
            // refer to the same view.
            return new ClientListBinding((RelativeLayout) rootView, empty, linearLayoutSearch, list,
                    mainLayout, relativeLayoutHeader, toolBar);
        }
        // The name comes from the id of whichever lookup broke out, including the platform ids for
        // empty and list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
