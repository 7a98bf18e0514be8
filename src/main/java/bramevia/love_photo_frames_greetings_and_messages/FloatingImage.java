package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import java.util.Random;

/**
 * Image that drifts slowly up or down and wraps around. It shares one static Paint and never
 * changes its alpha.
 */
public class FloatingImage {

	/**
	 * Current location along the x axis
	 */
	private float x;

	/**
	 * Location along the x axis that we return to when we reach the bottom of
	 * the screen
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
	 * Shared paint used when drawing.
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
	 * Constructs a new floating image
	 * 
	 * @param bitmap
	 *            the bitmap image to use
	 * @param bottomLimit
	 *            the lower bound of the graphics area
	 * @param width
	 *            the width of the graphics area
	 */
	public FloatingImage(Bitmap bitmap, int bottomLimit, int width) {
		final Random r = new Random();
		// Speed per frame is in the range [1, 4).
		fallSpeed = 1 + (r.nextFloat() * 3);

		// Scale the image to 20 percent, or to between 30 and 40 percent of
		// its original size
		float scale = r.nextFloat() * 0.4f;

		// scale starts in [0, 0.4). At or below 0.3 it becomes 0.2. The bitmap is then halved
		// again, giving 10% or 15 to 20% overall; e.g. 400 px at 0.2 gives 80, then 40.
		if (scale <= 0.3) {
			scale = 0.2f;
		}

		// Calculate the width and height
		scaledWidth = (int) (bitmap.getWidth() * scale);
		scaledHeight = (int) (bitmap.getHeight() * scale);

		// If the width and height come back zero
		if (scaledWidth == 0 || scaledHeight == 0) {
			// Make them equal to a quarter the size of the image
			scaledWidth = bitmap.getWidth() / 4;
			scaledHeight = bitmap.getHeight() / 4;
		}

		// Create the scaled image
		image = Bitmap.createScaledBitmap(bitmap, scaledWidth / 2,
				scaledHeight / 2, true);

		// Start somewhere in the middle third of the area
		resetX = (width / 3) + ((r.nextFloat() * width) / 3);

		// resetX lies in [width/3, 2*width/3), e.g. 300 to 600 px for a width of 900.
		x = resetX;

		// Floating images always start above the screen
		y = -image.getHeight();

		// The bottom limit is calculated by adding the image height
		this.bottomLimit = bottomLimit + image.getHeight();

		this.bounceSpeed = 8;

		// By default when created an image is not active
		active = false;

		// Drift ends up in [-1.5, 1.5).
		this.drift = r.nextFloat() * 3;

		if (drift >= 1.5) {
			drift -= 3;
		}

		paint.setAlpha(alpha);
	}

	public float getX() {
		return x;
	}

	/**
	 * Moves the image away from a touch position
	 * 
	 * @param touchX
	 *            x position on screen
	 * @param touchY
	 *            y position on screen
	 */
	public void updatePosition(float touchX, float touchY) {
		// Moves away from the touch with speed decaying by 0.9 per call. After 20 calls it resets
		// to 8 and the image turns inactive.
		float cx = x + image.getWidth() / 2.0f;
		float cy = y + image.getHeight() / 2.0f;

		if (cx <= touchX) {
			x = x - bounceSpeed;

			y = (cy <= touchY) ? y - bounceSpeed : y + bounceSpeed;
		} else {
			x = x + bounceSpeed;

			y = (cy <= touchY) ? y - bounceSpeed : y + bounceSpeed;
		}
		// Reduce the bounce speed
		bounceSpeed *= 0.9;
		// If the bounce speed is less than one we are back in a good place
		if (bounceSpeed < 1) {
			// Reset the bounce speed
			bounceSpeed = 8;
			// No longer active
			active = false;
		}
	}

	/**
	 * Draws the bitmap
	 * 
	 * @param canvas
	 *            canvas to use for drawing
	 * @param paint
	 *            unused, the shared paint is used instead
	 */
	public void draw(Canvas canvas, Paint paint) {
		// Draw the bitmap
		canvas.drawBitmap(image, x - 50, y, FloatingImage.paint);
	}

	/**
	 * Sets whether the image is active or not
	 * 
	 * @param active
	 *            true to mark the image active
	 */
	public void setActive(boolean active) {

		this.active = active;

	}

	/**
	 * Returns the y coordinate for this image
	 * 
	 * @return the y location as a float
	 */
	public float getY() {
		return y;
	}

	/**
	 * Moves the image by its fall speed
	 * 
	 * @param moveDown
	 *            true to move down, false to move up
	 */
	public void advance(boolean moveDown) {

		// Unlike FallingImage, advancing here leaves the alpha unchanged.
		if (moveDown) {
			y += fallSpeed;
			x += drift;

			if (y >= bottomLimit) {
				// Reset the flake to the top of the screen
				y = -image.getHeight();
				// Reset on the x as well
				x = resetX;
			}
		} else {
			y -= fallSpeed;
			x += drift;

			if (y <= -image.getHeight()) {
				// Reset the flake to the bottom of the screen
				y = bottomLimit;
				// Reset on the x as well
				x = resetX;
			}
		}
	}

	/**
	 * Returns whether this image is active or not.
	 * 
	 * @return true if active false otherwise
	 */
	public boolean isActive() {
		return active;
	}

	public Bitmap getImage() {
		return image;
	}

	/**
	 * set slider's value of one particular instance's scale
	 */
	public void applySettingsScale(){
		// Copies the value once; later slider changes need another call.
		settingsScale = Love_Photo_Frames_Settings_Activity.scaleValue;
	}
}
