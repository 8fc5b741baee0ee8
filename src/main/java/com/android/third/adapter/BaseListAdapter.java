package com.android.third.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ListAdapter backed by a list of items; the list-side twin of BaseExpandableAdapter.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private Context context;

    private List<T> datas;

    public BaseListAdapter(Context context) {
        this.datas = new ArrayList<T>();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void clearAndAppendData(List<T> datas) {
        this.datas.clear();
        appendDatas(datas);
    }

    public void appendData(T data) {
        this.datas.add(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        this.datas.remove(position);
        notifyDataSetChanged();
    }

    public void appendDatas(List<T> data) {
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    public void appendDatasNotNotify(List<T> data) {
        this.datas.addAll(data);
    }

    public void clearAndAppendDataNotNotify(List<T> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
    }

    public void clearDatasNotNotify() {
        this.datas.clear();
    }

    public void clearDatas() {
        clearDatasNotNotify();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    /**
     * The item at the position, or null past either end of the list.
     */
    @Override
    public T getItem(int position) {
        return position >= 0 && position < datas.size() ? datas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A plain one-line row with the item's text; the adapters override it with their own rows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
