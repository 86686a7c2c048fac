package com.alteren.osmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alteren.osmobile.R;

/**
 * A view binding class can be associated with a layout XML file. Each view binding class contains
 * references to the Views that have an ID within the layout.
 *
 * <p>To get an instance of this class, call {@link GroupedTaskLayoutBinding#inflate(LayoutInflater)} or
 * {@link GroupedTaskLayoutBinding#inflate(LayoutInflater, ViewGroup, boolean)}, or call
 * {@link GroupedTaskLayoutBinding#bind(View)} if the Views have already been inflated.
 */
public final class GroupedTaskLayoutBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, so bind() fails with a ClassCastException if it is given any other
   * kind of view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because the root view itself carries this ID.
   */
  @NonNull
  public final LinearLayout groupedTaskList;

  @NonNull
  public final RecyclerView myRecyclerView;

  private GroupedTaskLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout groupedTaskList, @NonNull RecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.groupedTaskList = groupedTaskList;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupedTaskLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupedTaskLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that parent, when given, can supply layout
    // params; attaching is done as a separate step below.
    View root = inflater.inflate(R.layout.grouped_task_layout, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupedTaskLayoutBinding bind(@NonNull View rootView) {
    // This reuses the root itself rather than looking it up by ID, since the lookup below searches
    // only below rootView.
    LinearLayout groupedTaskList = (LinearLayout) rootView;

    int id;
    // id always holds the last ID tried, so the exception names the first view that was not found.
    missingId: {
      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      return new GroupedTaskLayoutBinding((LinearLayout) rootView, groupedTaskList, myRecyclerView);
    }
    // This line is reached only by a break, so id is always a real resource and getResourceName
    // can resolve it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
