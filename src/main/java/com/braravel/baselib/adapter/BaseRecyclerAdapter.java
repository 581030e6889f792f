/*
 * Keeps the list behind a RecyclerView and sends the matching notify call for each change. Every
 * row inflates the one layout and is bound by convert. Click handlers are attached when a holder
 * is created, and they read the listener and the row's position only at click time.
 */
package com.braravel.baselib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.braravel.baselib.mvp.impl.OnChildItemClickListener;
import com.braravel.baselib.mvp.impl.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One layout per row: subclasses bind a row in convert. A row's click goes to the item
 * listener; clicks on the child views named in addChildClickViewIds go to the child listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final int layoutId;
    /**
     * setNewData swaps this list for a new one; the add and remove methods change it in place.
     */
    private List<T> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnChildItemClickListener onChildItemClickListener;
    private int[] childClickViewIds = new int[0];

    public BaseRecyclerAdapter(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public abstract void convert(Context context, ViewHolder viewHolder, T item, int position);

    public List<T> getData() {
        // Returns the live list, so changes made through it send no notify call and rows already
        // shown keep their old binding.
        return data;
    }

    public T getItem(int position) {
        // An index outside 0..size-1, including RecyclerView.NO_POSITION, gives null instead of
        // throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> newData) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter;
        // null becomes an empty list.
        data = newData == null ? new ArrayList<>() : new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(Collection<? extends T> items) {
        int start = data.size();
        data.addAll(items);
        // Notifies from the old size for the number added; e.g. 4 items plus 3 more inserts
        // positions 4 to 6.
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows after the removed one so convert sees their new positions; e.g.
        // removing 1 of 5 rebinds positions 1 to 3.
        notifyItemRangeChanged(position, data.size() - position);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void addChildClickViewIds(OnChildItemClickListener listener, int... viewIds) {
        onChildItemClickListener = listener;
        // Only holders created after this call get child handlers, because onCreateViewHolder
        // reads these ids; a later call replaces both the listener and the ids.
        childClickViewIds = viewIds;
    }

    /** The view with this id in the row shown at this position, or null when the row is not shown. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getViewByPostion(RecyclerView recyclerView, int position, @IdRes int viewId) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : (V) holder.itemView.findViewById(viewId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(v -> {
            // The position is read when the click happens, so a row that inserts or removals have
            // moved reports where it is now; NO_POSITION is ignored.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        for (int id : childClickViewIds) {
            View child = view.findViewById(id);
            // An id that is not in this layout is skipped.
            if (child == null) continue;
            child.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                if (onChildItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onChildItemClickListener.onItemChildClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder.itemView.getContext(), holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
