/*
 * Turns touch events into changes of an ImageView's image matrix. Each stage of a gesture
 * snapshots the current matrix into savedMatrix, together with the starting finger positions.
 * Every move rebuilds matrix from that snapshot plus the total change since it was taken, rather
 * than adding small steps. twoFingers chooses between a drag and a scale-rotate.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the picture of an ImageView whose scale type is matrix: one finger drags it, two fingers
 * scale and rotate it about their midpoint. Each gesture starts from the image matrix as it stands.
 */
public class MatrixTouchListener implements View.OnTouchListener {
    private final Matrix savedMatrix = new Matrix();
    private final Matrix matrix = new Matrix();
    private float startX, startY;
    private float startSpan, startAngle;
    private boolean twoFingers;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts as a one-finger drag from the matrix already on the view.
                savedMatrix.set(view.getImageMatrix());
                startX = event.getX();
                startY = event.getY();
                twoFingers = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                savedMatrix.set(view.getImageMatrix());
                // The span and angle of the first two pointers are the reference that later moves
                // are measured against.
                startSpan = span(event);
                startAngle = angle(event);
                twoFingers = true;
                break;
            case MotionEvent.ACTION_MOVE:
                matrix.set(savedMatrix);
                if (twoFingers && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    // For example, a start span of 100 px and a current span of 150 px gives a
                    // scale of 1.5, applied to the snapshot and not to the last frame.
                    float scale = span(event) / startSpan;
                    matrix.postScale(scale, scale, midX, midY);
                    // The angle difference in degrees turns the picture by as much as the line
                    // between the fingers has turned, about their midpoint.
                    matrix.postRotate(angle(event) - startAngle, midX, midY);
                } else if (!twoFingers) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                view.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the picture drags on from where the picture now stands.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                savedMatrix.set(view.getImageMatrix());
                startX = event.getX(remaining);
                startY = event.getY(remaining);
                twoFingers = false;
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
