/*
 * setTags rebuilds one TextView per tag. arrange runs in both passes: in onMeasure it measures the
 * children to find the total height, and in onLayout it places them using the same wrapping rule.
 * Because both passes share that code, rows always break at the same tags.
 */
package ir.ixrevel.ixrevel.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/** A group of tags laid out in rows that wrap; tapping a tag reports its text. */
public class TagGroup extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener listener;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTags(List<String> tags) {
        // Old tags are removed first, so each call shows exactly the given list; an empty list
        // leaves no children and a content height of 0.
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (6 * density);
        for (String tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag);
            view.setPadding(2 * padding, padding, 2 * padding, padding);
            view.setBackgroundColor(0x22000000);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTagClick(tag);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Takes the full offered width, and only as much height as the rows need within the
        // parent's limit.
        setMeasuredDimension(width, resolveSize(arrange(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrange(r - l, true);
    }

    /** Measures (or places) the tags in wrapping rows; returns the height they take. */
    private int arrange(int width, boolean place) {
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            if (!place) {
                // Children are measured only in the measure pass, and the layout pass reuses those
                // sizes. The AT_MOST width keeps any single tag from exceeding the row width.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            }
            // A tag that does not fit starts a new row, unless it is first in the row (x is 0), so
            // a lone wide tag still gets a row of its own. At width 300 with gap 4, tags of width
            // 120 and 150 go at x 0 and 124, and a third tag of 80 would end at 358, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here because that row never triggers a wrap; no gap is
        // added after it.
        return y + rowHeight;
    }
}
