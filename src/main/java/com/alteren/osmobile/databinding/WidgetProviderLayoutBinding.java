/*
 * Binds the widget_provider_layout tree: a LinearLayout root with one image view and three text
 * views. inflate creates the tree from R.layout.widget_provider_layout and passes it to bind,
 * which looks up the four ids in turn. Only if all are present does bind build the binding through
 * the private constructor; otherwise it throws a NullPointerException naming the first absent id.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class WidgetProviderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageViewWidgetSynchronize;

  @NonNull
  public final TextView textViewNumberLocationsWidget;

  @NonNull
  public final TextView textViewNumberPhotosWidget;

  @NonNull
  public final TextView textViewNumberTransitionsWidget;

  /**
   * Called only from bind once every child has been found, so no field is ever null.
   */
  private WidgetProviderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageViewWidgetSynchronize,
      @NonNull TextView textViewNumberLocationsWidget, @NonNull TextView textViewNumberPhotosWidget,
      @NonNull TextView textViewNumberTransitionsWidget) {
    this.rootView = rootView;
    this.imageViewWidgetSynchronize = imageViewWidgetSynchronize;
    this.textViewNumberLocationsWidget = textViewNumberLocationsWidget;
    this.textViewNumberPhotosWidget = textViewNumberPhotosWidget;
    this.textViewNumberTransitionsWidget = textViewNumberTransitionsWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetProviderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetProviderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Passing parent only shapes the root's layout parameters, and
    // attaching follows in the next step.
    View root = inflater.inflate(R.layout.widget_provider_layout, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetProviderLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Order matters for the error: if text_view_number_photos_widget and
      // text_view_number_transitions_widget are both missing, only text_view_number_photos_widget
      // is reported. A matching id on a view of another class throws ClassCastException at the
      // assignment.
      id = R.id.image_view_widget_synchronize;
      ImageView imageViewWidgetSynchronize = ViewBindings.findChildViewById(rootView, id);
      if (imageViewWidgetSynchronize == null) {
        break missingId;
      }

      id = R.id.text_view_number_locations_widget;
      TextView textViewNumberLocationsWidget = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberLocationsWidget == null) {
        break missingId;
      }

      id = R.id.text_view_number_photos_widget;
      TextView textViewNumberPhotosWidget = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberPhotosWidget == null) {
        break missingId;
      }

      id = R.id.text_view_number_transitions_widget;
      TextView textViewNumberTransitionsWidget = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumberTransitionsWidget == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all four lookups.
      return new WidgetProviderLayoutBinding((LinearLayout) rootView, imageViewWidgetSynchronize,
          textViewNumberLocationsWidget, textViewNumberPhotosWidget, textViewNumberTransitionsWidget);
    }
    // Turns the failing id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
