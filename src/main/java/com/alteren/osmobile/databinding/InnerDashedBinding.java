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

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link InnerDashedBinding#inflate(LayoutInflater)} or
 * {@link InnerDashedBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link InnerDashedBinding#bind(View)} if the Views have already been inflated.
 */
public final class InnerDashedBinding implements ViewBinding {
  /**
   * The root must be a LinearLayout; bind() casts it and throws a ClassCastException for any other
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageDashedLine;

  private InnerDashedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageDashedLine) {
    this.rootView = rootView;
    this.imageDashedLine = imageDashedLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InnerDashedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InnerDashedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so parent gives only layout params; it is attached in a
    // separate step.
    View root = inflater.inflate(R.layout.inner_dashed, parent, false);
    // With attachToParent true, a null parent causes a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InnerDashedBinding bind(@NonNull View rootView) {
    int id;
    // A miss breaks out with id still set, so the exception text names image_dashed_line.
    missingId: {
      id = R.id.image_dashed_line;
      ImageView imageDashedLine = ViewBindings.findChildViewById(rootView, id);
      if (imageDashedLine == null) {
        break missingId;
      }

      return new InnerDashedBinding((LinearLayout) rootView, imageDashedLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
