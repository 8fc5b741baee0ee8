package com.calratro.iot.widget.hfgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * A GridView with a header that spans its first row; the grid's items follow it. The header is
 * added before the adapter is set, which this grid then wraps: the header row's cells are not
 * items (they give no item and take no taps).
 */
public class HeaderFooterGridView extends GridView {

    private View header;
    private FrameLayout headerRow;

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are not clipped to their bounds, so the header row, wider than one column,
        // draws in full.
        setClipChildren(false);
    }

    public void addHeaderView(View view) {
        header = view;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Wrapped only when a header was added first; a header added later shows only after
        // setAdapter is called again.
        super.setAdapter(header == null || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        // At least 1, as getNumColumns can be AUTO_FIT (-1) before the first layout.
        return Math.max(1, getNumColumns());
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            // Registered on the wrapped adapter too, so its changes reach the grid.
            items.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            items.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            // One whole header row first: 3 columns and 10 items give 13 positions, with items
            // from position 3.
            return columns() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < columns() ? null : items.getItem(position - columns());
        }

        @Override
        public long getItemId(int position) {
            // The position, not the wrapped id; ids change when the column count does, so
            // hasStableIds must stay false.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= columns();
        }

        @Override
        public int getViewTypeCount() {
            // The header type lies outside this count and is not recycled.
            return items.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells are never recycled, so the one header row stays where the grid laid it out.
            return position < columns() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : items.getItemViewType(position - columns());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= columns()) {
                return items.getView(position - columns(), convertView, parent);
            }
            // Position 0 is the header itself.
            if (position > 0) {
                // The rest of the header row: empty cells as tall as the header.
                View spacer = new View(getContext());
                // The header's last measured height; 0 before the header is first measured.
                spacer.setMinimumHeight(header.getMeasuredHeight());
                return spacer;
            }
            // Built once and reused, so the header keeps a single parent.
            if (headerRow == null) {
                headerRow = new FrameLayout(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // The whole grid's width, not one column's.
                        int width = HeaderFooterGridView.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                    }
                };
                // A view can have only one parent; addView throws if the header still has another.
                if (header.getParent() instanceof ViewGroup) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                headerRow.addView(header);
            }
            return headerRow;
        }
    }
}
