/*
 * Keeps one in-memory list of group items for an expandable list, while subclasses supply child
 * counts, child objects and the group and child views. Each mutator either calls
 * notifyDataSetChanged so the attached list view redraws, or, in the NotNotify variants, leaves
 * that call to the caller, so a batch of changes can end with a single refresh. Group and child
 * ids are just their positions, and hasStableIds reports false.
 */
package com.android.third.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base ExpandableListAdapter backed by a list of group items.
 */
public abstract class  BaseExpandableAdapter<T>  extends BaseExpandableListAdapter{

    private Context context;

    private List<T> datas;

    public BaseExpandableAdapter(Context context) {
        this.datas=new ArrayList<T>();
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live backing list, not a copy, so edits made through it skip
     * notifyDataSetChanged and need a manual refresh.
     */
    public List<T> getDatas() {
        return datas;
    }

    /**
     * Clears and refills with a single notify, made by appendDatas, so the view never redraws in
     * the empty state in between.
     */
    public void clearAndAppendData(List<T> datas){
        this.datas.clear();
        appendDatas(datas);
    }

    public void removeData(T data){
        this.datas.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Removes by value after the lookup, so with duplicate items the first equal element is
     * removed, which may not be the one at position; an out-of-range position throws from get.
     */
    public void removeData(int position){
        T data=this.datas.get(position);
        this.datas.remove(data);
        notifyDataSetChanged();
    }

    public void appendData(T data){
        this.datas.add(data);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.addAll throws NullPointerException on a null list, and the list is then left
     * unchanged.
     */
    public void appendDatas(List<T> data){
        this.datas.addAll(data);
        notifyDataSetChanged();
    }

    public void appendDatasNotNotify(List<T> data){
        this.datas.addAll(data);
    }

    public void clearAndAppendDataNotNotify(List<T> datas){
        this.datas.clear();
        appendDatasNotNotify(datas);
    }

    public void appendDataNotNotify(T data){
        this.datas.add(data);
    }

    public void clearDatasNotNotify(){
        this.datas.clear();
    }

    public void clearDatas(){
        clearDatasNotNotify();
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return datas==null?0:datas.size();
    }

    /**
     * Sums the subclass's getChildrenCount over every group, making one call per group; for
     * example, groups with 2 and 3 children give 5.
     */
    public int getAllChildrenCount(){
        int _ret=0;
        for(int i=0;i<getGroupCount();++i){
            _ret+=getChildrenCount(i);
        }
        return _ret;
    }

    @Override
    public T getGroup(int groupPosition) {
        // An empty list yields null instead of throwing, but a non-empty list with an out-of-range
        // position still throws IndexOutOfBoundsException.
        if (this.datas == null || this.datas.size() == 0) {
            return null;
        }
        return this.datas.get(groupPosition);
    }

    @Override
    public abstract Object getChild(int groupPosition, int childPosition);

    /**
     * The child id is only the position within its group, so children of different groups share
     * ids.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public abstract View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

    @Override
    public abstract int getChildrenCount(int groupPosition);

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public abstract View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
