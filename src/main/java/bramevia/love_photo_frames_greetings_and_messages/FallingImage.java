package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import java.util.Random;

/**
 * Image that falls or rises with a sideways drift and wraps around at either end. Its alpha lives
 * in a static Paint shared by every instance.
 */
public class FallingImage {

    /**
     * Current location along the x axis
     */
    private float x;
    /**
     * Location along the x axis that we return to when we reach the bottom of the screen
     */
    private float resetX;
    /**
     * Location along the y axis
     */
    private float y;

    private int bottomLimit;
    /**
     * Holds the scaled bitmap
     */
    private Bitmap image;

    private float fallSpeed;
    /**
     * Shared paint that carries the alpha used when drawing.
     */
    static Paint paint = new Paint();

    /**
     * Amount to move away from a touch each frame
     */
    private float bounceSpeed;


    private int scaledWidth;

    private int scaledHeight;

    /**
     * The amount to "drift" to the left or right each frame
     */
    private float drift;

    /**
     * Whether this falling image is active or not.
     */
    private boolean active;

    /**
     * The starting alpha value
     */
    int alpha = 255;

    float settingsScale;

    /**
     * Constructs a new falling image
     * @param bitmap the bitmap image to use
     * @param bottomLimit the lower bound of the graphics area
     * @param width the width of the graphics area
     */
    public FallingImage(Bitmap bitmap, int bottomLimit, int width) {
        final Random r = new Random();
        // Fall speed per frame is in the range [1, 9).
        fallSpeed = 1 + (r.nextFloat() * 8);

        //Scale the image to half of its original size
        float scale = r.nextFloat() * 0.5f;

        // nextFloat() * 0.5 is always below 0.5, so scale always ends up 0.5; e.g. a 200x100
        // bitmap becomes 100x50.
        if (scale <= .5) {
            scale = 0.5f;
        }

        //Calculate the width and height
        scaledWidth = (int) (bitmap.getWidth() * scale);
        scaledHeight = (int) (bitmap.getHeight() * scale);

        //If the width and height come back zero
        if (scaledWidth == 0 || scaledHeight == 0) {
            //Make them equal to a quarter the size of the image
            scaledWidth = bitmap.getWidth() / 4;
            scaledHeight = bitmap.getHeight() / 4;
        }

        //Create the scaled image
        image = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);

        //Start in the horizontal middle of the area
        resetX = width / 2;

        // width / 2 is integer division, e.g. 1081 gives 540.
        x = resetX;

        //Falling images always start above the screen
        y = -image.getHeight();

        //The bottom limit is calculated by adding the image height
        this.bottomLimit = bottomLimit + image.getHeight();

        this.bounceSpeed = 8;

        //By default when created an image is not active
        active = false;

        // Drift ends up in [-10, 10): values of 10 or more are shifted down by 20, e.g. 14 becomes
        // -6.
        this.drift = r.nextFloat() * 20;

        if (drift >= 10) {
            drift -= 20;
        }


        // The paint is static, so this sets the alpha for every instance.
        paint.setAlpha(alpha);
    }


    public float getX() {
        return x;
    }

    /**
     * Moves the image away from a touch position
     * @param touchX x position on screen
     * @param touchY y position on screen
     */
    public void updatePosition(float touchX, float touchY) {
        // Each call moves 8, 7.2, 6.48 ... px away from the touch on both axes. After 20 calls, 8
        // * 0.9^20 is about 0.97, so the speed resets to 8 and the image turns inactive.
        float cx = x + image.getWidth() / 2.0f;
        float cy = y + image.getHeight() / 2.0f;

        if (cx <= touchX) {
            x = x - bounceSpeed;

            y = (cy <= touchY) ? y - bounceSpeed : y + bounceSpeed;
        } else {
            x = x + bounceSpeed;

            y = (cy <= touchY) ? y - bounceSpeed : y + bounceSpeed;
        }
        //Reduce the bounce speed
        bounceSpeed *= 0.9;
        //If the bounce speed is less than one we are back in a good place
        if (bounceSpeed < 1) {
            //Reset the bounce speed
            bounceSpeed = 8;
            //No longer active
            active = false;
        }
    }


    /**
     * Draws the bitmap
     * @param canvas canvas to use for drawing
     * @param paint unused, the shared paint is used instead
     */
    public void draw(Canvas canvas, Paint paint) {
        //Draw the bitmap
        canvas.drawBitmap(image, x - 50, y, FallingImage.paint);
    }


    /**
     * Sets whether the image is active or not
     * @param active true to mark the image active
     */
    public void setActive(boolean active) {

        this.active = active;

    }

    /**
     * Returns the y coordinate for this image
     * @return the y location as a float
     */
    public float getY() {
        return y;
    }

    /**
     * Moves the image by its fall speed
     * @param moveDown true to move down, false to move up
     */
    public void advance(boolean moveDown)
    {

    	// Moving down wraps to the top once y reaches bottomLimit. Moving up wraps to bottomLimit
    	// once the image is fully above the top.
    	if(moveDown) {
    		y += fallSpeed;
            x += drift;

            updateAlpha();

            if (y >= bottomLimit) {
                //Reset the flake to the top of the screen
                y = -image.getHeight();
                //Reset on the x as well
                x = resetX;
            }
    	}
    	else
    	{
    	    y -= fallSpeed;
            x += drift;

            updateAlpha();

            if (y <= -image.getHeight()) {
                //Reset the flake to the bottom of the screen
                y = bottomLimit;
                //Reset on the x as well
                x = resetX;
            }
    	}
    }



    /**
     * Returns whether this image is active or not.
     * @return true if active false otherwise
     */
    public boolean isActive() {
        return active;
    }

    public Bitmap getImage() {
        return image;
    }

     /**
     * Hides the image while it is in the upper half of the area
     */
    public void updateAlpha() {

        // The lower-half branch applies the previous alpha before restoring 255, so the first
        // frame after crossing stays hidden. Because the paint is shared, the last call on any
        // instance decides the alpha.
        if (y <=  bottomLimit/2) {
            alpha = 0;
            paint.setAlpha(alpha);
        } else {
            paint.setAlpha(alpha);
            alpha = 255;
        }
    }
    /**
     * set slider's value of one particular instance's scale
     */
    public void applySettingsScale(){
        // Copies the value once; later slider changes are only picked up by calling again.
        settingsScale = Love_Photo_Frames_Settings_Activity.scaleValue;
    }
}
