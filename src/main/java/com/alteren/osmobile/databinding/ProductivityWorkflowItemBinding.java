/*
 * Holds typed references to the views of the productivity_workflow_item layout so callers can
 * reach them without their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds twelve child views by resource ID and then calls the private
 * constructor. bind can also be called directly on a tree inflated elsewhere. Every field is final
 * and set once, so a binding stays tied to one view tree. If any required child is absent, bind
 * throws an exception naming that ID instead of returning a partial binding.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class ProductivityWorkflowItemBinding implements ViewBinding {
    /**
     * Root of the inflated item. It is private and reached only through getRoot, which returns it
     * typed as CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final Button buttonDetails;

    @NonNull
    public final ImageView imageViewModelShape;

    @NonNull
    public final ProgressBar progressBarProductivity;

    @NonNull
    public final TextView textViewAveragePerUser;

    @NonNull
    public final TextView textViewEstimated;

    @NonNull
    public final TextView textViewExecuted;

    @NonNull
    public final TextView textViewModelDescription;

    @NonNull
    public final TextView textViewModelName;

    @NonNull
    public final TextView textViewNumberOfMembers;

    @NonNull
    public final TextView textViewProductivity;

    @NonNull
    public final TextView textViewThereIsNewVersion;

    /**
     * Typed as plain View, so widget-specific methods need a cast.
     */
    @NonNull
    public final View viewColor;

    /**
     * Private, so instances come only from bind, which checks every argument for null first.
     */
    private ProductivityWorkflowItemBinding(@NonNull CardView rootView, @NonNull Button buttonDetails,
            @NonNull ImageView imageViewModelShape, @NonNull ProgressBar progressBarProductivity,
            @NonNull TextView textViewAveragePerUser, @NonNull TextView textViewEstimated,
            @NonNull TextView textViewExecuted, @NonNull TextView textViewModelDescription,
            @NonNull TextView textViewModelName, @NonNull TextView textViewNumberOfMembers,
            @NonNull TextView textViewProductivity, @NonNull TextView textViewThereIsNewVersion,
            @NonNull View viewColor) {
        this.rootView = rootView;
        this.buttonDetails = buttonDetails;
        this.imageViewModelShape = imageViewModelShape;
        this.progressBarProductivity = progressBarProductivity;
        this.textViewAveragePerUser = textViewAveragePerUser;
        this.textViewEstimated = textViewEstimated;
        this.textViewExecuted = textViewExecuted;
        this.textViewModelDescription = textViewModelDescription;
        this.textViewModelName = textViewModelName;
        this.textViewNumberOfMembers = textViewNumberOfMembers;
        this.textViewProductivity = textViewProductivity;
        this.textViewThereIsNewVersion = textViewThereIsNewVersion;
        this.viewColor = viewColor;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductivityWorkflowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    @NonNull
    public static ProductivityWorkflowItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent only to build layout parameters for the root.
        // Attaching is done separately below, so bind always receives the item's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.productivity_workflow_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductivityWorkflowItemBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID of the view that was not
        // found.
        int id;
        // Labeled block: any failed lookup breaks out to the error path after the block, and only
        // a complete set of views reaches the return inside it.
        missingId: {
            // Lookups run in a fixed order, so when several views are absent the error names the
            // first in this sequence. For example, if both button_details and view_color are
            // absent, only button_details is reported.
            id = R.id.button_details;
            Button buttonDetails = ViewBindings.findChildViewById(rootView, id);
            if (buttonDetails == null) {
                break missingId;
            }

            id = R.id.image_view_model_shape;
            ImageView imageViewModelShape = ViewBindings.findChildViewById(rootView, id);
            if (imageViewModelShape == null) {
                break missingId;
            }

            id = R.id.progress_bar_productivity;
            ProgressBar progressBarProductivity = ViewBindings.findChildViewById(rootView, id);
            if (progressBarProductivity == null) {
                break missingId;
            }

            id = R.id.text_view_average_per_user;
            TextView textViewAveragePerUser = ViewBindings.findChildViewById(rootView, id);
            if (textViewAveragePerUser == null) {
                break missingId;
            }

            id = R.id.text_view_estimated;
            TextView textViewEstimated = ViewBindings.findChildViewById(rootView, id);
            if (textViewEstimated == null) {
                break missingId;
            }

            id = R.id.text_view_executed;
            TextView textViewExecuted = ViewBindings.findChildViewById(rootView, id);
            if (textViewExecuted == null) {
                break missingId;
            }

            id = R.id.text_view_model_description;
            TextView textViewModelDescription = ViewBindings.findChildViewById(rootView, id);
            if (textViewModelDescription == null) {
                break missingId;
            }

            id = R.id.text_view_model_name;
            TextView textViewModelName = ViewBindings.findChildViewById(rootView, id);
            if (textViewModelName == null) {
                break missingId;
            }

            id = R.id.text_view_number_of_members;
            TextView textViewNumberOfMembers = ViewBindings.findChildViewById(rootView, id);
            if (textViewNumberOfMembers == null) {
                break missingId;
            }

            id = R.id.text_view_productivity;
            TextView textViewProductivity = ViewBindings.findChildViewById(rootView, id);
            if (textViewProductivity == null) {
                break missingId;
            }

            id = R.id.text_view_there_is_new_version;
            TextView textViewThereIsNewVersion = ViewBindings.findChildViewById(rootView, id);
            if (textViewThereIsNewVersion == null) {
                break missingId;
            }

            id = R.id.view_color;
            View viewColor = ViewBindings.findChildViewById(rootView, id);
            if (viewColor == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a CardView, even when every
            // child was found.
            return new ProductivityWorkflowItemBinding((CardView) rootView, buttonDetails,
                    imageViewModelShape, progressBarProductivity, textViewAveragePerUser,
                    textViewEstimated, textViewExecuted, textViewModelDescription, textViewModelName,
                    textViewNumberOfMembers, textViewProductivity, textViewThereIsNewVersion,
                    viewColor);
        }
        // Turns the numeric ID into its resource name so the exception message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
