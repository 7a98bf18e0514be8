/*
 * Extends PointF, so x, y, set and length come from it. getAngle subtracts the two atan2
 * directions without wrapping, so results run between -360 and 360: 170° to -170° gives -340.
 */
package bramevia.love_photo_frames_greetings_and_messages.gesture;

import android.graphics.PointF;

/**
 * A 2-D vector, such as the span between two fingers, that can tell the angle it turned by.
 */
public class AngleTracker extends PointF {

    public AngleTracker() {
        super();
    }

    /**
     * Degrees from the direction of from to that of to. On screen, where y grows downwards, a
     * clockwise turn is positive: (1,0) to (0,1) gives 90.
     */
    public static float getAngle(AngleTracker from, AngleTracker to) {
        double radians = Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x);
        return (float) Math.toDegrees(radians);
    }
}
