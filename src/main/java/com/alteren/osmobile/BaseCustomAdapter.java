/*
 * Base for list adapters. The count, items and row ids are read straight from the list the caller
 * passed in, and row ids are the positions.
 */
package com.alteren.osmobile;

import android.app.Activity;
import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of items owned by the caller; subclasses only build the row views.
 */
public abstract class BaseCustomAdapter<T> extends BaseAdapter {

    protected final Activity activity;
    /**
     * The caller's list itself, not a copy, so changes to it show after notifyDataSetChanged.
     */
    protected final List<T> data;

    public BaseCustomAdapter(Activity activity, List<T> data) {
        this.activity = activity;
        this.data = data;
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public int getCount() {
        // A null list shows as empty. getItem does no such check, so it must only be called with
        // positions below getCount.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
