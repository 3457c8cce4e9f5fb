/*
 * Keeps the header frames in one list that this grid and its inner wrapper adapter both read on
 * every call, so headers added before or after setAdapter are counted. Adding or removing a header
 * refreshes the wrapper, and onMeasure hands it the measured column count. The wrapper turns each
 * grid position into a header, a filler or an item of the caller's adapter, shifted past the
 * header positions.
 */
package to.done.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above its items. Each header fills a whole row: the adapter given to
 * setAdapter is wrapped so that a header row takes numColumns positions, the header first and
 * invisible fillers after it, none of them clickable, and the items start on the row after the
 * headers. parent.getAdapter().getItem(position) in a click listener therefore gives the item.
 */
public class HeaderGridView extends GridView {

    /**
     * Frames are kept in the order added; the header at grid row r is the frame at index r.
     */
    private final List<FrameLayout> headerRows = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // As wide as the grid, not as one column.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                // Only the width is forced; the height spec passes through, so the frame keeps its
                // header's height, which the fillers in its row copy.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        // A view that already has a parent, such as a header added twice, makes addView throw
        // IllegalStateException.
        row.addView(v);
        headerRows.add(row);
        notifyHeadersChanged();
    }

    public int getHeaderViewCount() {
        return headerRows.size();
    }

    public boolean removeHeaderView(View v) {
        for (int i = 0; i < headerRows.size(); i++) {
            // Views are matched by identity against the frame's first child; false means v is not
            // a header of this grid.
            if (headerRows.get(i).getChildAt(0) == v) {
                headerRows.remove(i).removeView(v);
                notifyHeadersChanged();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // getNumColumns() can be below 1 before the first measure, hence the floor of 1; onMeasure
        // then sets the real count. Afterwards getAdapter() returns the wrapper, not the caller's
        // adapter.
        super.setAdapter(adapter == null ? null : new HeaderViewGridAdapter(adapter, Math.max(1, getNumColumns())));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once the grid is measured.
        if (getAdapter() instanceof HeaderViewGridAdapter && getNumColumns() > 0) {
            ((HeaderViewGridAdapter) getAdapter()).setNumColumns(getNumColumns());
        }
    }

    private void notifyHeadersChanged() {
        if (getAdapter() instanceof HeaderViewGridAdapter) {
            ((HeaderViewGridAdapter) getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Puts numColumns positions per header in front of the wrapped adapter's items.
     */
    private class HeaderViewGridAdapter extends BaseAdapter {

        private final ListAdapter adapter;
        private int numColumns;

        HeaderViewGridAdapter(ListAdapter adapter, int numColumns) {
            this.adapter = adapter;
            this.numColumns = numColumns;
        }

        void setNumColumns(int numColumns) {
            if (this.numColumns != numColumns) {
                this.numColumns = numColumns;
                // An unchanged count skips the refresh, so measuring does not keep requesting new
                // layouts.
                notifyDataSetChanged();
            }
        }

        /**
         * With 2 headers and 3 columns this gives 6 positions: header 0 at 0 with fillers at 1 and
         * 2, header 1 at 3 with fillers at 4 and 5, and item 0 at 6.
         */
        private int headerPositions() {
            return headerRows.size() * numColumns;
        }

        @Override
        public int getCount() {
            return headerPositions() + adapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // With any header present, the grid asks isEnabled for each position, which keeps
            // header cells from being clicked.
            return headerRows.isEmpty() && adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerPositions() && adapter.isEnabled(position - headerPositions());
        }

        @Override
        public Object getItem(int position) {
            return position < headerPositions() ? null : adapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : adapter.getItemId(position - headerPositions());
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // This negative type is not recycled, so header frames and fillers never come back as
            // convertView to the caller's adapter, and the type count stays the wrapped adapter's.
            return position < headerPositions() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
                    : adapter.getItemViewType(position - headerPositions());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerPositions()) {
                return adapter.getView(position - headerPositions(), convertView, parent);
            }
            // Integer division picks the header: position 4 with 3 columns is header 1, and 4 % 3
            // = 1 makes it a filler.
            final FrameLayout row = headerRows.get(position / numColumns);
            if (position % numColumns == 0) {
                return row;
            }
            // A grid row is as high as its last cell, so a filler is as high as its header.
            View filler = new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Takes the offered width and the frame's last measured height, which is 0
                    // until the frame has been measured.
                    setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), row.getMeasuredHeight());
                }
            };
            filler.setVisibility(INVISIBLE);
            return filler;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // The observer goes on both adapters, so changes in the caller's adapter and header
            // changes made here both refresh the grid.
            super.registerDataSetObserver(observer);
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
