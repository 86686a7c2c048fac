/*
 * Binds the maps layout, a MotionLayout root that contains an included layout wrapped in its own
 * MapContentBinding. bind finds the include by id, binds it, and exposes the nested holder as
 * include, with the root also exposed as motionLayout.
 */
package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

public final class MapsBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MapContentBinding include;

  @NonNull
  public final MotionLayout motionLayout;

  private MapsBinding(@NonNull MotionLayout rootView, @NonNull MapContentBinding include,
      @NonNull MotionLayout motionLayout) {
    this.rootView = rootView;
    this.include = include;
    this.motionLayout = motionLayout;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named below.
    int id;
    missingId: {
      id = R.id.include;
      // Looked up as a plain View because only its id is checked here; the nested bind deals with
      // the typed children inside it.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // Any exception from the nested bind, such as a missing child inside the include, leaves
      // this method directly rather than through the missingId path.
      MapContentBinding binding_include = MapContentBinding.bind(include);

      MotionLayout motionLayout = (MotionLayout) rootView;

      // rootView is passed twice, as the private root and as motionLayout, so both name one
      // object.
      return new MapsBinding((MotionLayout) rootView, binding_include, motionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
