/*
 * Drives a view's translation, scale and rotation from touch. With one finger, onTouch tracks a
 * single active pointer and moves the view by the drift from where that finger went down.
 * Two-finger gestures go to MultiTouchDetector, whose ScaleListener builds a TransformInfo from
 * the change since the gesture began and hands it to applyTransform. A double tap shows
 * Greeting_SecondClass.settingsDialog. The public flags and scale limits are read on every event,
 * and lastView statically records the view most recently handled.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import bramevia.love_photo_frames_greetings_and_messages.gesture.AngleTracker;
import bramevia.love_photo_frames_greetings_and_messages.gesture.MultiTouchDetector;

public class FrameTouchListener  implements GestureDetector.OnGestureListener, View.OnTouchListener
{ public boolean rotationEnabled = true;
    public boolean translationEnabled = true;
    public boolean scalingEnabled = true;
    public float minScale = 0.1f;
    public float maxScale = 10.0f;
    /**
     * Id of the pointer that drives single-finger dragging; -1 means none.
     */
    private int activePointerId = -1;
    /**
     * Position of the active pointer at its down, in the view's own coordinates; move deltas are
     * measured from here.
     */
    private float lastX;
    private float lastY;
    private MultiTouchDetector scaleDetector;
    private GestureDetector gestureDetector;


    public FrameTouchListener()
    {
        scaleDetector = new MultiTouchDetector(new ScaleListener());
        gestureDetector = new GestureDetector(this);
        gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener()
        {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent)
            {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent motionEvent)
            {
                // Shows a shared static dialog; a double tap reaches this only while the
                // multi-touch detector is idle, since onTouch skips gestureDetector otherwise.
                Greeting_SecondClass.settingsDialog.show();
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e)
            {
                switch (e.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }

                return false;
            }
        });
    }


    static View lastView;


    /**
     * Measures a two-finger gesture against its starting state: onTransformBegin stores the focus
     * point and span vector, and each onTransformUpdate compares the current ones with them.
     */
    private class ScaleListener extends MultiTouchDetector.MultiTouchListener
    {
        private float startX, startY;
        private AngleTracker startVector = new AngleTracker();


        @Override
        public boolean onTransformBegin(View view, MultiTouchDetector detector)
        {
            lastView = view;
            startX = detector.getFocusX();
            startY = detector.getFocusY();
            startVector.set(detector.getCurrentSpanVector());
            return true;
        }



        @Override
        public boolean onTransformUpdate(View view, MultiTouchDetector detector)
        {
            lastView = view;
            TransformInfo info = new TransformInfo();
            // A disabled channel gets its neutral value: scale factor 1, rotation 0, movement 0.
            info.scaleFactor = scalingEnabled ? detector.getScaleFactor() : 1.0f;
            info.rotationDelta = rotationEnabled ? AngleTracker.getAngle(startVector, detector.getCurrentSpanVector()) : 0.0f;
            // Focus drift since the gesture began. For example, a start focus of (100,200) and a
            // current focus of (130,190) give deltaX 30 and deltaY -10.
            info.deltaX = translationEnabled ? detector.getFocusX() - startX : 0.0f;
            info.deltaY = translationEnabled ? detector.getFocusY() - startY : 0.0f;
            // The pivot stays at the starting focus for the whole gesture.
            info.pivotX = startX;
            info.pivotY = startY;
            info.minScale = minScale;
            info.maxScale = maxScale;
           applyTransform(view, info);

            return false;
        }
    }

    /**
     * Carries one transform step from ScaleListener to applyTransform; the scale limits travel
     * with it because the static applyTransform cannot read the instance fields.
     */
    private class TransformInfo
    {
        public float deltaX;
        public float deltaY;
        public float scaleFactor;
        public float pivotX;
        public float pivotY;
        public float minScale;
        public float maxScale;
        public float rotationDelta;
    }

    /**
     * Wraps by a single 360 step into -180..180: 190 becomes -170, and -200 becomes 160. Inputs
     * more than one turn outside the range stay outside.
     */
    private static float normalizeAngle(float angle)
    {
        if (angle > 180) {
            angle -= 360;
        } else if (angle < -180) {
            angle += 360;
        }
        return angle;
    }

    private static void translateView(View view, float deltaX, float deltaY)
    {
        // mapVectors applies the view's scale and rotation but not its translation, turning a
        // delta in the view's own coordinates into one in the parent's. At scale 2 with no
        // rotation, a local delta of 10 becomes a translation of 20.
        float[] vector = new float[]{deltaX, deltaY};
        Matrix matrix = view.getMatrix();
        matrix.mapVectors(vector);
        view.setTranslationX(view.getTranslationX() + vector[0]);
        view.setTranslationY(view.getTranslationY() + vector[1]);
    }

    private static void setPivotKeepPosition(View view, float pivotX, float pivotY)
    {
        // Returns early when the pivot is unchanged, skipping both matrix reads.
        if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
            return;
        }
        // Changing the pivot moves where a scaled or rotated view appears. The local origin is
        // mapped to parent coordinates before and after the change, and the difference is taken
        // off the translation so the view stays in place on screen.
        float[] pointsOld = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(pointsOld);
        view.setPivotX(pivotX);
        view.setPivotY(pivotY);
        float[] pointsNew = new float[]{0.0f, 0.0f};
        view.getMatrix().mapPoints(pointsNew);
        float diffX = pointsNew[0] - pointsOld[0];
        float diffY = pointsNew[1] - pointsOld[1];
        view.setTranslationX(view.getTranslationX() - diffX);
        view.setTranslationY(view.getTranslationY() - diffY);
    }

    private static void applyTransform(View view, TransformInfo info)
    {
        lastView = view;
        // The pivot is moved first, so the later scale and rotation turn about the gesture's
        // starting focus.
        setPivotKeepPosition(view, info.pivotX, info.pivotY);
        translateView(view, info.deltaX, info.deltaY);
        // Scale is uniform, taken from scaleX and clamped. For example, scaleX 8 with factor 1.5
        // gives 12, which is clamped to maxScale 10.
        float scale = view.getScaleX() * info.scaleFactor;
        scale = Math.max(info.minScale, Math.min(info.maxScale, scale));
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setRotation(normalizeAngle(view.getRotation() + info.rotationDelta));
    }
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        lastView = v;

        // The multi-touch detector sees every event first; while it is in progress the gesture
        // detector is not fed, so a pinch cannot register as taps.
        scaleDetector.onTouchEvent(v, event);
        boolean scaleDetectorProcessing = scaleDetector.isInProgress();
        boolean gestureDetectorProcessing = scaleDetectorProcessing ? false : gestureDetector.onTouchEvent(event);



        // With translation off, the event is consumed before any pointer tracking, so lastX, lastY
        // and activePointerId are not updated.
        if (!translationEnabled) return true;

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                activePointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                // findPointerIndex gives -1 when the tracked pointer is not in this event, and
                // then the move is ignored.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1 )
                {
                    float currentX = event.getX(pointerIndex);
                    float currentY = event.getY(pointerIndex);


                    if (!scaleDetector.isInProgress())
                    {
                        // lastX and lastY are not advanced here. The event's coordinates are in
                        // the view's own frame, which moves with the view, so the offset from the
                        // down point is the drift to apply.
                        translateView(v, currentX - lastX, currentY - lastY);
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // No finger is tracked until the next down.
                activePointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts the index of the lifting pointer from the action bits.
                int pointerIndexLeaving = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndexLeaving);
                if (pointerId == activePointerId)
                {
                    // If the tracked finger lifts, dragging passes to index 1 or 0, and lastX and
                    // lastY restart from that finger so the view does not jump.
                    int pointerIndexNew = pointerIndexLeaving == 0 ? 1 : 0;
                    lastX = event.getX(pointerIndexNew);
                    lastY = event.getY(pointerIndexNew);


                    activePointerId = event.getPointerId(pointerIndexNew);
                }
                break;
        }
        // Reports the event as handled if either detector was working; otherwise the event is
        // passed to scaleDetector a second time and its result is returned.
        return scaleDetectorProcessing || gestureDetectorProcessing ? true : scaleDetector.onTouchEvent(v, event);
    }

    /**
     * Each OnGestureListener callback returns false or does nothing; only the double-tap listener
     * set in the constructor acts.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }






}
