/*
 * Keeps an expanded flag. While it is set, onMeasure replaces the height spec with an AT_MOST spec
 * of the largest size, so GridView sizes itself to all its rows and the parent does the scrolling.
 * Unset, it measures like any GridView.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that, when expanded, measures all its rows, so it shows every cell inside a
 * scrolling parent instead of scrolling itself.
 */
public class MyGridView extends GridView {
    private boolean expanded;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Asks for a new measure so the new mode takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // The largest height a measure spec can carry, so every row is measured.
            int allRows = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, allRows);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
