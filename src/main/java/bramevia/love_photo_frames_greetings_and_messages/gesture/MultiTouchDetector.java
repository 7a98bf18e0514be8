/*
 * onTouchEvent steps the state. A second finger asks onTransformBegin whether to track, moves with
 * two or more fingers re-measure and call onTransformUpdate, and any finger lifting, up or cancel
 * ends the transform. The listener reads the getters during those calls; currentSpanVector is one
 * object overwritten on each measure.
 */
package bramevia.love_photo_frames_greetings_and_messages.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view and reports their transform: focus (the midpoint), the
 * span vector from the first to the second finger and the scale of the span since the last update
 * the listener accepted (an update answering false keeps measuring from the earlier span).
 */
public class MultiTouchDetector {

    public static abstract class MultiTouchListener {
        public abstract boolean onTransformBegin(View view, MultiTouchDetector detector);

        public abstract boolean onTransformUpdate(View view, MultiTouchDetector detector);
    }

    private final MultiTouchListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    private float previousSpan;
    private float currentSpan;
    private final AngleTracker currentSpanVector = new AngleTracker();

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
    }

    /** Answers true to every event, so the first finger down keeps the moves that follow. */
    public boolean onTouchEvent(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger during a transform does not restart it.
                if (!inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    // Starting from the same span makes the first scale factor 1.
                    previousSpan = currentSpan;
                    inProgress = listener.onTransformBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (inProgress && event.getPointerCount() >= 2) {
                    measure(event);
                    // Begun at span 100, an update at 110 answering false keeps 100 as the base.
                    // At 120, answering true, the factor is 1.2 and 120 becomes the base.
                    if (listener.onTransformUpdate(view, this)) {
                        previousSpan = currentSpan;
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Any lift ends the transform, even with two fingers left; another finger must
                // come down to start again.
                inProgress = false;
                break;
        }
        return true;
    }

    private void measure(MotionEvent event) {
        // Indexes 0 and 1 are the first two pointers in the event, not fixed pointer ids.
        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float x1 = event.getX(1);
        float y1 = event.getY(1);
        focusX = (x0 + x1) / 2;
        focusY = (y0 + y1) / 2;
        currentSpanVector.set(x1 - x0, y1 - y0);
        currentSpan = currentSpanVector.length();
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        // A zero span, both fingers on one point, gives 1 instead of a float division by zero.
        return previousSpan > 0 ? currentSpan / previousSpan : 1.0f;
    }

    public AngleTracker getCurrentSpanVector() {
        return currentSpanVector;
    }
}
