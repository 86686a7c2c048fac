/*
 * Wraps the fragment_contacts layout, a MotionLayout root that includes the
 * fragment_contacts_content layout. bind finds the include by ID and binds it with
 * FragmentContactsContentBinding.bind. It exposes the root both as getRoot() and as motionLayout.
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

public final class FragmentContactsBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final FragmentContactsContentBinding include;

  @NonNull
  public final MotionLayout motionLayout;

  private FragmentContactsBinding(@NonNull MotionLayout rootView,
      @NonNull FragmentContactsContentBinding include, @NonNull MotionLayout motionLayout) {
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
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the new root as the result. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContactsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include;
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      // The nested bind does its own child lookups and throws its own missing-view error. A gap
      // inside the included layout therefore surfaces from there, not from the message below.
      FragmentContactsContentBinding binding_include = FragmentContactsContentBinding.bind(include);

      // motionLayout is the root itself, so it and getRoot() refer to one view.
      MotionLayout motionLayout = (MotionLayout) rootView;

      return new FragmentContactsBinding((MotionLayout) rootView, binding_include, motionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
