/*
 * Lets the user place a photo inside its frame by touch. Unlike MatrixTouchListener, it keeps one
 * matrix and applies each move as a step from the previous event: lastX and lastY carry the drag,
 * and lastDistance carries the pinch. The editors read and set the public flags; while matrixSaved
 * is false, the next touch first copies the current placement.
 */
package bramevia.love_photo_frames_greetings_and_messages.photo_frame;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The picked photo inside a frame. A new photo shows centre-cropped (matrixSaved false); the first
 * touch takes over that placement as the image matrix, and then one finger moves the photo and two
 * fingers zoom it around their midpoint.
 */
public class MyImageView extends ImageView {

    public boolean imageSet;
    public boolean matrixSaved;

    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastDistance;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!matrixSaved) {
            // This is the matrix the view drew with before the switch to MATRIX, so the photo does
            // not jump on the first touch.
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(matrix);
            matrixSaved = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Sets the pinch reference when the second finger lands, so the first two-finger
                // move scales by about 1.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the drag from where it is.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // lastDistance stays 0 until two fingers are down, and this check keeps the
                    // first step from dividing by zero. For example, 100 px and then 120 px gives
                    // a scale of 1.2 for that step.
                    if (lastDistance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2,
                                (event.getY(0) + event.getY(1)) / 2);
                    }
                    lastDistance = distance;
                } else {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                setImageMatrix(matrix);
                break;
        }
        return true;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
