/*
 * Wraps the fragment_menu layout, a MotionLayout root that includes another layout under the
 * include ID. bind finds that view and wraps it with MenuContentBinding.bind. It exposes the root
 * both through getRoot() and as motionLayout.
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

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final MenuContentBinding include;

  @NonNull
  public final MotionLayout motionLayout;

  private FragmentMenuBinding(@NonNull MotionLayout rootView, @NonNull MenuContentBinding include,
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
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the returned view as the new root. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // This method only ensures the include view exists. Any check on views inside the included
      // layout is left to MenuContentBinding.bind.
      MenuContentBinding binding_include = MenuContentBinding.bind(include);

      // motionLayout is the root itself, not a child, so it needs no lookup or null check.
      MotionLayout motionLayout = (MotionLayout) rootView;

      return new FragmentMenuBinding((MotionLayout) rootView, binding_include, motionLayout);
    }
    // Reached only when the include lookup fails, so id is R.id.include here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
