package bramevia.love_photo_frames_greetings_and_messages;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Random;

/**
 * Heart that rises and shows the next of eight frames on every advance. It wraps to the bottom
 * after leaving the top.
 */
public class HeartParticle {

	/**
	 * Current location along the x axis
	 */
	private float x;

	/**
	 * Location along the x axis that we return to when we reach the top of
	 * the screen
	 */
	private float startX;

	/**
	 * Location along the y axis
	 */
	private float y;

	/**
	 * Bottom limit of the screen
	 */
	private int bottomLimit;
	/**
	 * Holds the scaled bitmap
	 */
	private Bitmap bitmap;

	private float fallSpeed;

	int[] heartDrawables;
           /**
            * scale keeps its default of 0 here. The scaled size is therefore always 0 and the
            * half-size fallback applies, e.g. 120x100 becomes 60x50.
            */
           float scale;
	/**
	 * Shared paint, not used for drawing.
	 */


	static Paint paint = new Paint();

	/**
	 * Amount to move away from a touch each frame
	 */
	private float bounceSpeed;

	/**
	 * Width of scaled heart
	 */
	private int width;

	/**
	 * Height of scaled heart
	 */
	private int height;

	Resources resources;

	public int elapsedFrames = 0;
	public int frameCounter = 0;

	private Random random = new Random();
	int baseFrame = 0;
	public int heartFrame = 0;

	private float drift;

	/**
	 * Whether this heart particle is active or not.
	 */
	private boolean active;

	/**
	 * Constructs a new heart particle
	 * 
	 * @param res
	 *            resources to load the heart images from
	 * @param width
	 *            the width of the graphics area
	 * @param screenHeight
	 *            the lower bound of the graphics area
	 */
	public HeartParticle(Resources res, int width, int screenHeight) {
		this.resources = res;

		heartDrawables = new int[] { R.drawable.heart_1, R.drawable.heart_2,
				R.drawable.heart_3, R.drawable.heart_4, R.drawable.heart_5,
				R.drawable.heart_6, R.drawable.heart_7, R.drawable.heart_8 };

		// baseFrame is 0, so heart_1 sets the size. Every frame is scaled to that size in draw.
		Bitmap firstFrame = BitmapFactory.decodeResource(this.resources,
				heartDrawables[getBaseFrame()]);

		Log.d("bit",""+ Love_couple_photo_collage_Service.debugValue);

		this.width = (int) (firstFrame.getWidth() * scale);
		this.height = (int) (firstFrame.getHeight() * scale);

		// If the width and height come back zero
		if (this.width == 0 || this.height == 0) {
			// Make them equal to half the size of the image
			this.width = firstFrame.getWidth() / 2;
			this.height = firstFrame.getHeight() / 2;
		}

		// Rise speed per frame is in the range [5, 11).
		fallSpeed = random.nextFloat() * 6 + 5;

		// Create the scaled image
		bitmap = Bitmap.createScaledBitmap(firstFrame, this.width,
				this.height, true);

		// Start somewhere across the width of the area
		startX = 10 + random.nextFloat() * width;

		x = startX;

		y = -bitmap.getHeight();

		// The bottom limit is calculated by adding the screen height and the bitmap height
		bottomLimit = screenHeight + bitmap.getHeight();

		// Starts at 8, so the first updatePosition moves away from the touch, as later ones do.
		this.bounceSpeed = 8;

		// By default when created an image is not active
		active = false;

		// Drift is fixed at 3, which the check turns into 0, so x stays at startX.
		this.drift = 3;

		if (drift >= 1.5) {
			drift -= 3;
		}
	}

	public int getBaseFrame() {
		return baseFrame;
	}

	/**
	 * Moves the heart away from a touch position
	 * 
	 * @param touchX
	 *            x position on screen
	 * @param touchY
	 *            y position on screen
	 */
	public void updatePosition(float touchX, float touchY) {
		float cx = x + bitmap.getWidth() / 2.0f;
		float cy = y + bitmap.getHeight() / 2.0f;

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
	 * Draws the current heart frame
	 * 
	 * @param canvas
	 *            canvas to use for drawing
	 * @param paint
	 *            unused
	 */
	public void draw(Canvas canvas, Paint paint) {
		// Get the bitmap for this heart to draw
		Bitmap frameBitmap = BitmapFactory.decodeResource(this.resources,
				heartDrawables[heartFrame]);

		// Scale the bitmap we are drawing
		frameBitmap = Bitmap.createScaledBitmap(frameBitmap, width,
				height, true);

		// Draw the bitmap
		canvas.drawBitmap(frameBitmap, x - 50, y - 100, null);
	}

	/**
	 * Moves the heart particle up by its fall speed
	 */
	public void advance(boolean moveDown) {
		// Always moves up, whatever moveDown is.
		y -= fallSpeed;
		x += drift;

		if (y <= -bitmap.getHeight()) {
			// Reset at the bottom
			y = bottomLimit;
			// Reset on the x as well
			x = startX;
		}

		elapsedFrames++;

		// show the next heart image each frame
		if (elapsedFrames > 0) {
			++heartFrame;

			if (heartFrame >= heartDrawables.length) {
				heartFrame = 0;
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
}
