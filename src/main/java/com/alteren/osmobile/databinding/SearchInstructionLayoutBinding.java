/*
 * Binds the search_instruction_layout together with one ImageView found by ID. Its RelativeLayout
 * root is exposed both as the root and as content. inflate creates the tree and defers to bind,
 * which throws naming image_view_instruction if that view is absent.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class SearchInstructionLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, because bind takes the root itself for this field instead of
     * searching its children.
     */
    @NonNull
    public final RelativeLayout content;

    @NonNull
    public final ImageView imageViewInstruction;

    private SearchInstructionLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout content, @NonNull ImageView imageViewInstruction) {
        this.rootView = rootView;
        this.content = content;
        this.imageViewInstruction = imageViewInstruction;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchInstructionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchInstructionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Unattached inflation means the root passed to bind is the layout's own. When
        // attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.search_instruction_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchInstructionLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException before id is assigned.
            RelativeLayout content = (RelativeLayout) rootView;

            id = R.id.image_view_instruction;
            ImageView imageViewInstruction = ViewBindings.findChildViewById(rootView, id);
            if (imageViewInstruction == null) {
                break missingId;
            }

            return new SearchInstructionLayoutBinding((RelativeLayout) rootView, content,
                    imageViewInstruction);
        }
        // Only image_view_instruction can reach this path, so the message always names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
