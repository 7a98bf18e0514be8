/*
 * Records the text size at construction as the ceiling. After every layout it steps down from that
 * ceiling one pixel at a time until a StaticLayout of the text fits the content height and the
 * longest word fits the width. A new size requests another layout, which lands on the same size
 * and stops, so the size settles in two passes.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, from the size it was given down to at most a quarter of it,
 * until the text fits its box.
 */
public class AutoResizeTextView extends TextView {
    private float maxTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pixels, the unit setTextSize is given below, so the two agree.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // An empty box or empty text leaves the size as it is.
        if (width <= 0 || height <= 0 || getText().length() == 0) {
            return;
        }
        // Same paint (font, shader) as the view, tried at ever smaller sizes.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // The floor is a quarter of the ceiling: from 40 px the loop stops at 10 px, which is used
        // even if the text still does not fit.
        while (size > maxTextSize / 4 && !fits(paint, size, width, height)) {
            size -= 1;
        }
        // Skipping an unchanged size avoids another layout pass.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        // Fits when no word is broken and the lines fit the height.
        return layout.getHeight() <= height && paint.measureText(longestWord()) <= width;
    }

    private String longestWord() {
        String longest = "";
        // Longest by character count; leading whitespace gives an empty first token, which never
        // wins.
        for (String word : getText().toString().split("\\s+")) {
            if (word.length() > longest.length()) {
                longest = word;
            }
        }
        return longest;
    }
}
