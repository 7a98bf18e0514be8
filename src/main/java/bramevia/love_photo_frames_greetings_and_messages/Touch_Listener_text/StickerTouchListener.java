/*
 * Works as a small state machine per listener. Down selects the view and records the point, a
 * second finger starts a pinch with its span and angle, and moves either pinch or drag. Any finger
 * lifting ends the pinch and re-anchors on the finger left. Returning true keeps the whole gesture
 * coming to this view.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

import android.view.MotionEvent;
import android.view.View;

/**
 * The body shared by the editors' sticker listeners: a touch selects the sticker through its
 * helper, one finger moves it, two fingers scale and rotate it about its centre.
 */
public class StickerTouchListener implements View.OnTouchListener {

	private FrameTouchHelper helper;
	private float lastX;
	private float lastY;
	private float startSpan;
	private float startAngle;
	private boolean pinching = false;

	public StickerTouchListener(FrameTouchHelper helper) {
		this.helper = helper;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				helper.select(view);
				lastX = event.getX();
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Only the second finger starts a pinch; a third leaves the start values alone.
				if (event.getPointerCount() == 2) {
					startSpan = span(event);
					startAngle = angle(event);
					pinching = true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// Event points are in the sticker's own scaled and rotated space, so the start
				// span and angle are kept for the whole gesture and each change is applied once.
				if (pinching && event.getPointerCount() >= 2) {
					// Guards against dividing by zero when both fingers start at one point.
					if (startSpan > 0) {
						float scale = view.getScaleX() * span(event) / startSpan;
						view.setScaleX(scale);
						view.setScaleY(scale);
					}
					view.setRotation(view.getRotation() + angle(event) - startAngle);
				} else if (!pinching) {
					// The local delta is mapped through the view's matrix into parent space, so
					// the sticker follows the finger when it is scaled or rotated. lastX is not
					// updated, as the view moving with the finger keeps it at the same local
					// point.
					float[] vector = {event.getX() - lastX, event.getY() - lastY};
					view.getMatrix().mapVectors(vector);
					view.setTranslationX(view.getTranslationX() + vector[0]);
					view.setTranslationY(view.getTranslationY() + vector[1]);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
				pinching = false;
				// The finger left on the sticker carries on the move from where it is now.
				int remaining = event.getActionIndex() == 0 && event.getPointerCount() > 1 ? 1 : 0;
				lastX = event.getX(remaining);
				lastY = event.getY(remaining);
				break;
		}
		return true;
	}

	private static float span(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	private static float angle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
