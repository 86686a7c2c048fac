/*
 * Gives typed access to the views of the client_item layout: a LinearLayout root holding six
 * TextViews and one LinearLayout named ltActionButton. inflate builds the tree and hands it to
 * bind. bind checks in a fixed order that all seven children exist, then lets the private
 * constructor store them. The first view not found aborts with a NullPointerException naming its
 * id.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ClientItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * Typed as LinearLayout, so changing that view to another container type in the layout makes
     * bind fail with ClassCastException.
     */
    @NonNull
    public final LinearLayout ltActionButton;
    /**
     * R.id.text_view_category and R.id.text_view_group are also looked up by the client entry
     * binding. Ids are app-wide, so each binding finds its own view only because its search is
     * limited to the root it was given.
     */
    @NonNull
    public final TextView textViewCategory;
    @NonNull
    public final TextView textViewCity;
    @NonNull
    public final TextView textViewClient;
    @NonNull
    public final TextView textViewClientCode;
    @NonNull
    public final TextView textViewGroup;
    @NonNull
    public final TextView textViewObservation;

    private ClientItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ltActionButton,
            @NonNull TextView textViewCategory, @NonNull TextView textViewCity,
            @NonNull TextView textViewClient, @NonNull TextView textViewClientCode,
            @NonNull TextView textViewGroup, @NonNull TextView textViewObservation) {
        this.rootView = rootView;
        this.ltActionButton = ltActionButton;
        this.textViewCategory = textViewCategory;
        this.textViewCity = textViewCity;
        this.textViewClient = textViewClient;
        this.textViewClientCode = textViewClientCode;
        this.textViewGroup = textViewGroup;
        this.textViewObservation = textViewObservation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ClientItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout parameters unless attachToParent is true. In that case a
     * non-null parent is required, and the root is added before bind checks its children.
     */
    @NonNull
    public static ClientItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.client_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * No field aliases the root here, so the root is cast only once, in the return, after all
     * seven lookups succeed.
     */
    @NonNull
    public static ClientItemBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id still set, so the throw below reports the first
        // missing view in this order.
        missingId: {
            id = R.id.lt_action_button;
            LinearLayout ltActionButton = ViewBindings.findChildViewById(rootView, id);
            if (ltActionButton == null) {
                break missingId;
            }

            id = R.id.text_view_category;
            TextView textViewCategory = ViewBindings.findChildViewById(rootView, id);
            if (textViewCategory == null) {
                break missingId;
            }

            id = R.id.text_view_city;
            TextView textViewCity = ViewBindings.findChildViewById(rootView, id);
            if (textViewCity == null) {
                break missingId;
            }

            id = R.id.text_view_client;
            TextView textViewClient = ViewBindings.findChildViewById(rootView, id);
            if (textViewClient == null) {
                break missingId;
            }

            id = R.id.text_view_client_code;
            TextView textViewClientCode = ViewBindings.findChildViewById(rootView, id);
            if (textViewClientCode == null) {
                break missingId;
            }

            id = R.id.text_view_group;
            TextView textViewGroup = ViewBindings.findChildViewById(rootView, id);
            if (textViewGroup == null) {
                break missingId;
            }

            id = R.id.text_view_observation;
            TextView textViewObservation = ViewBindings.findChildViewById(rootView, id);
            if (textViewObservation == null) {
                break missingId;
            }

            // The root cast happens only here, so a root that is not a LinearLayout throws
            // ClassCastException only after every child was found.
            return new ClientItemBinding((LinearLayout) rootView, ltActionButton, textViewCategory,
                    textViewCity, textViewClient, textViewClientCode, textViewGroup,
                    textViewObservation);
        }
        // Turns the failing id into its package:type/entry resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
