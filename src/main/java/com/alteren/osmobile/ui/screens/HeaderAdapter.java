/*
 * A RecyclerView adapter base that puts one title row above a list of items and leaves the item
 * rows to subclasses. getItemViewType marks only position 0 as the header. onCreateViewHolder and
 * onBindViewHolder build and fill that row here, and send every other position to
 * onCreateViewHolderItem and onBindViewHolderItem unchanged. Subclasses and getItem subtract one
 * to reach the list, since positions count the header. The items list belongs to the caller, so
 * the row count follows its current size on each getItemCount call.
 */
package com.alteren.osmobile.ui.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alteren.osmobile.R;

import java.util.List;

/**
 * Recycler adapter whose first row is a header showing a title; item rows follow, so adapter
 * position n holds items[n-1].
 */
public abstract class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only position 0 gets TYPE_HEADER, so there is exactly one header row however many items
     * there are, none included.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected final Context context;
    protected final OnDataSelected onDataSelected;
    /**
     * Shared with the caller, not copied, so items the caller adds show after a notify.
     */
    protected final List<T> items;

    public HeaderAdapter(Context context, OnDataSelected onDataSelected, List<T> items) {
        this.context = context;
        this.onDataSelected = onDataSelected;
        this.items = items;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType);

    /**
     * Receives the adapter position, header included.
     */
    public abstract void onBindViewHolderItem(RecyclerView.ViewHolder holder, int position);

    public abstract String getHeaderTitle();

    /**
     * The header layout must hold a TextView with id list_header_title (it may be the root).
     */
    public int layoutHeader() {
        return R.layout.list_header_title;
    }

    /**
     * Takes an adapter position, so position 1 is the first item.
     */
    public T getItem(int position) {
        // Position 0 would give index -1, which the list rejects, so callers pass only item
        // positions here.
        return items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(context).inflate(layoutHeader(), parent, false);
            return new ViewHolderHeader(v);
        }
        return onCreateViewHolderItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by the holder's class, not its position, so any holder made by
        // onCreateViewHolderItem reaches the subclass.
        if (holder instanceof ViewHolderHeader) {
            ((ViewHolderHeader) holder).textViewTitle.setText(getHeaderTitle());
        } else {
            onBindViewHolderItem(holder, position);
        }
    }

    /**
     * Items plus the header row, so an empty list still shows the title.
     */
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    static class ViewHolderHeader extends RecyclerView.ViewHolder {
        final TextView textViewTitle;

        ViewHolderHeader(View v) {
            super(v);
            textViewTitle = v.findViewById(R.id.list_header_title);
        }
    }
}
