/*
 * Holds the item list behind a RecyclerView adapter and offers list edits in two groups. setData,
 * addItem, addItems, removeItem, insertItem and the removeAt methods change the list and notify
 * the view, while appendItems, appendItem, resetItems and clearItems only change the list and
 * leave the notify call to the caller. Subclasses create and bind holders and may call the stored
 * click listener.
 */
package com.calratro.iot.producter.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Never reassigned: setData and resetItems copy into this list instead of replacing it.
     */
    private List<T> items = new ArrayList<T>();

    private Context context;

    protected OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the internal list itself, so edits made through it skip the notify calls.
     */
    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    /**
     * A position at or past the end gives null, while a negative position reaches List.get and
     * throws.
     */
    public T getItem(int position) {
        if (items.size() <= position) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Clears first and then copies the given list in, so later changes to the argument do not
     * reach the adapter.
     */
    public void setData(List<T> items) {
        this.items.clear();
        addItems(items);
    }

    public void removeItem(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void removeItemAt(int position) {
        // List.remove(int) shifts the later items down one place, and notifyItemRemoved updates
        // only that row.
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<T> items) {
        this.items.addAll(items);
    }

    public void resetItems(List<T> items) {
        this.items.clear();
        appendItems(items);
    }

    public void appendItem(T item) {
        this.items.add(item);
    }

    public void clearItems() {
        this.items.clear();
    }

    public void clearAll() {
        clearItems();
        notifyDataSetChanged();
    }

    public void insertItem(T item, int position) {
        this.items.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItemAtPosition(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    @Override
    public abstract void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i);

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i);
}
