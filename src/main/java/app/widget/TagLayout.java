/*
 * A custom ViewGroup that builds one child view per adapter item and flows the children like words
 * in a paragraph. setAdapter moves the data-set observer from the old adapter to the new one and
 * rebuilds, and every later onChanged rebuilds again from scratch. onMeasure and onLayout use the
 * same wrap rule, so the measured height matches the rows that are placed. Taps are forwarded with
 * the item position captured when the children were built.
 */
package app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays an adapter's views out as tags, left to right and wrapping onto new rows, and reports taps
 * on them. The tags follow the adapter's changes; a null adapter clears them.
 */
public class TagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(TagLayout parent, View view, int position);
    }

    /**
     * A rule an adapter can give on which tags it applies to, by position.
     */
    public interface SpanRule {
        boolean appliesTo(int position);
    }

    ListAdapter adapter;
    OnTagClickListener listener;
    /**
     * 0: tags are not checked on a tap.
     */
    int checkedMode;

    /**
     * Kept in a final field so the same instance can be unregistered from the previous adapter in
     * setAdapter.
     */
    final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            addTags();
        }
    };

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagCheckedMode(int mode) {
        checkedMode = mode;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering first keeps a replaced adapter from rebuilding this layout later.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        addTags();
    }

    private void addTags() {
        // Every rebuild discards all children and calls getView with a null convertView, so no
        // views are reused between rebuilds.
        removeAllViews();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Copying i into a final local lets the lambda capture the position. The listener is
            // read at tap time, so it can be set before or after the adapter.
            final int position = i;
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(this, v, position);
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps only when the row already holds something (x > 0), so a child wider
            // than the whole row still sits alone on its own row. Example: a width of 300 with
            // children 120, 120 and 120 gives rows of 240 and 120.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                height += rowHeight;
                x = rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added after the loop, because the wrap branch adds only the
        // rows it closes.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // The width always takes the full spec size; the height is the sum of the rows, fitted to
        // the parent's constraint by resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The same wrap rule as onMeasure, in padded coordinates: x starts at paddingLeft and
            // the limit is the inner right edge, r - l - paddingRight.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > r - l - getPaddingRight()) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
