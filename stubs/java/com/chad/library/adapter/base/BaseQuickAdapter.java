/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad), whose support-library
 * versions are not served: a RecyclerView adapter over a list of items, each bound by convert()
 * into a row inflated from a layout id; item, item-child and long clicks go to listeners with the
 * row's position; an empty view is shown for an empty list; a load-more row at the end asks the
 * RequestLoadMoreListener for the next page; expandable items show their children below them.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /* View types of the rows that are not items, far from any type an app gives its items. */
    private static final int TYPE_EMPTY = Integer.MIN_VALUE + 0x555;
    private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 0x222;

    /* What the load-more row shows. */
    private static final int LOAD_IDLE = 0;
    private static final int LOAD_RUNNING = 1;
    private static final int LOAD_FAILED = 2;
    private static final int LOAD_NO_MORE = 3;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    protected int mLayoutResId;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private FrameLayout emptyLayout;

    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView loadMoreRecyclerView;
    private boolean loadMoreEnabled;
    /** False after loadMoreEnd: no further page is asked for. */
    private boolean hasNextPage = true;
    /** loadMoreEnd(true) hides the load-more row instead of showing "no more". */
    private boolean hideRowAtEnd;
    private int loadState = LOAD_IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    /** Binds one item into its row. */
    protected abstract void convert(K helper, T item);

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        return mData;
    }

    /** The item at this position of the list, or null past either end. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Replaces the whole list (null gives an empty one) and lets a new page be loaded again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            hasNextPage = true;
            hideRowAtEnd = false;
            loadState = LOAD_IDLE;
        }
        notifyDataSetChanged();
    }

    public void addData(int position, T data) {
        int shape = rowShape();
        mData.add(position, data);
        if (!reshaped(shape)) {
            notifyItemInserted(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        int shape = rowShape();
        int start = mData.size();
        mData.addAll(newData);
        if (!reshaped(shape)) {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void remove(int position) {
        int shape = rowShape();
        mData.remove(position);
        if (!reshaped(shape)) {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    /** The list is shown as: the empty view alone, or the items and then perhaps the load-more row. */
    private int rowShape() {
        return (isEmptyViewShown() ? 2 : 0) + loadMoreRowCount();
    }

    /** After a change of the list: when the kind of rows changed, redraws everything. */
    private boolean reshaped(int shapeBefore) {
        if (rowShape() != shapeBefore) {
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- rows

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return mData.size() + loadMoreRowCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return TYPE_EMPTY;
        }
        if (position >= mData.size()) {
            return TYPE_LOAD_MORE;
        }
        return getDefItemViewType(position);
    }

    /** The view type of the item at this position; one type unless a subclass says otherwise. */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mContext == null) {
            mContext = recyclerView.getContext();
            mLayoutInflater = LayoutInflater.from(mContext);
        }
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType == TYPE_EMPTY) {
            if (emptyLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyLayout.getParent()).removeView(emptyLayout);
            }
            holder = newHolder(emptyLayout);
        } else if (viewType == TYPE_LOAD_MORE) {
            holder = newHolder(createLoadMoreView(parent.getContext()));
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            listenForItemClicks(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    /** A holder for a row of the item type given; inflates the adapter's layout id. */
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return newHolder(mLayoutInflater.inflate(mLayoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    K newHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_EMPTY) {
            return;
        }
        if (viewType == TYPE_LOAD_MORE) {
            bindLoadMoreRow(holder);
            return;
        }
        convert(holder, getItem(position));
    }

    // ---------------------------------------------------------------- clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    private void listenForItemClicks(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemLongClickListener != null && position != RecyclerView.NO_POSITION) {
                    return onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, v, position);
                }
                return false;
            }
        });
    }

    /** Called by a holder when a view given to addOnClickListener is clicked. */
    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---------------------------------------------------------------- empty view

    /** Shown, alone and in place of the rows, while the list is empty. */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewGroup.LayoutParams given = emptyView.getLayoutParams();
            if (given != null) {
                params.width = given.width;
                params.height = given.height;
            }
            emptyLayout.setLayoutParams(params);
        }
        emptyLayout.removeAllViews();
        if (emptyView.getParent() instanceof ViewGroup) {
            ((ViewGroup) emptyView.getParent()).removeView(emptyView);
        }
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private boolean isEmptyViewShown() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty();
    }

    // ---------------------------------------------------------------- load more

    /**
     * Turns on the load-more row: when it comes into view the listener is asked, once, for the
     * next page, until loadMoreComplete, loadMoreFail or loadMoreEnd is called.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        loadMoreRecyclerView = recyclerView;
        loadMoreEnabled = true;
        hasNextPage = true;
        hideRowAtEnd = false;
        loadState = LOAD_IDLE;
        if (!mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int before = loadMoreRowCount();
        loadMoreEnabled = enable;
        int after = loadMoreRowCount();
        if (before == 1 && after == 0) {
            notifyItemRemoved(mData.size());
        } else if (before == 0 && after == 1) {
            loadState = LOAD_IDLE;
            notifyItemInserted(mData.size());
        }
    }

    /** The page asked for has arrived; the next one is asked for when the row shows again. */
    public void loadMoreComplete() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        hasNextPage = true;
        loadState = LOAD_IDLE;
        notifyItemChanged(mData.size());
    }

    /** There are no more pages; gone hides the load-more row, else it says there is no more. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreRowCount() == 0) {
            return;
        }
        hasNextPage = false;
        hideRowAtEnd = gone;
        if (gone) {
            loadState = LOAD_IDLE;
            notifyItemRemoved(mData.size());
        } else {
            loadState = LOAD_NO_MORE;
            notifyItemChanged(mData.size());
        }
    }

    /** The page could not be loaded; a tap on the load-more row asks again. */
    public void loadMoreFail() {
        if (loadMoreRowCount() == 0) {
            return;
        }
        loadState = LOAD_FAILED;
        notifyItemChanged(mData.size());
    }

    private int loadMoreRowCount() {
        if (loadMoreListener == null || !loadMoreEnabled || mData.isEmpty()) {
            return 0;
        }
        return hasNextPage || !hideRowAtEnd ? 1 : 0;
    }

    /**
     * A plain centred TextView with fixed texts, unlike the library's LoadMoreView, which inflates
     * a layout with a progress indicator.
     */
    private View createLoadMoreView(Context context) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private void bindLoadMoreRow(K holder) {
        TextView view = (TextView) holder.itemView;
        if (loadState == LOAD_IDLE && hasNextPage) {
            requestNextPage();
        }
        switch (loadState) {
            case LOAD_FAILED:
                view.setText("加载失败，请点我重试");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadState == LOAD_FAILED) {
                            requestNextPage();
                            notifyItemChanged(mData.size());
                        }
                    }
                });
                break;
            case LOAD_NO_MORE:
                view.setText("没有更多数据");
                view.setOnClickListener(null);
                break;
            default:
                view.setText("正在加载中...");
                view.setOnClickListener(null);
                break;
        }
    }

    /** Asks the listener after the current layout pass, as binding must not change the list. */
    private void requestNextPage() {
        loadState = LOAD_RUNNING;
        final RequestLoadMoreListener listener = loadMoreListener;
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                listener.onLoadMoreRequested();
            }
        };
        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.post(ask);
        } else {
            new Handler(Looper.getMainLooper()).post(ask);
        }
    }

    // ---------------------------------------------------------------- expandable items

    /**
     * Shows the children of the expandable item at this position right below it (and, under a
     * child that is itself expanded, that child's children). Returns how many rows were added.
     */
    public int expand(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        expandable.setExpanded(true);
        List<T> rows = new ArrayList<>();
        collectShownChildren(expandable, rows);
        mData.addAll(position + 1, rows);
        notifyItemChanged(position);
        if (!rows.isEmpty()) {
            notifyItemRangeInserted(position + 1, rows.size());
        }
        return rows.size();
    }

    /** Hides the rows shown below the expandable item at this position. Returns how many. */
    public int collapse(int position) {
        T item = getItem(position);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        List<T> rows = new ArrayList<>();
        collectShownChildren(expandable, rows);
        int count = 0;
        while (count < rows.size() && position + 1 + count < mData.size()
                && mData.get(position + 1 + count) == rows.get(count)) {
            count++;
        }
        mData.subList(position + 1, position + 1 + count).clear();
        expandable.setExpanded(false);
        notifyItemChanged(position);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    private void collectShownChildren(IExpandable parent, List<T> out) {
        List<?> children = parent.getSubItems();
        if (children == null) {
            return;
        }
        for (Object child : children) {
            out.add((T) child);
            if (child instanceof IExpandable && ((IExpandable) child).isExpanded()) {
                collectShownChildren((IExpandable) child, out);
            }
        }
    }

    /**
     * The list index of the expandable item this item is shown under: the nearest row above it
     * with a lower level (an item that is not expandable counts as deeper than any level).
     * -1 when the item is not in the list or has no parent.
     */
    public int getParentPosition(T item) {
        int position = -1;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i) == item) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return -1;
        }
        int level = item instanceof IExpandable ? ((IExpandable) item).getLevel() : Integer.MAX_VALUE;
        for (int i = position - 1; i >= 0; i--) {
            T above = mData.get(i);
            if (above instanceof IExpandable) {
                int aboveLevel = ((IExpandable) above).getLevel();
                if (aboveLevel >= 0 && aboveLevel < level) {
                    return i;
                }
            }
        }
        return -1;
    }
}
