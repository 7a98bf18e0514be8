package bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * Grows from a tiny scale and fades out in steps, then marks itself finished so the caller can
 * drop it.
 */
public class Spark {

	private Paint paint = new Paint();
	int width;
	int height;

	/** The (x,y) position of the sparks. */
	private float startX, startY;
	private float posX, posY;

	/** The scale factor of the particle. */
	private float scale;
	/** The increase in scale as time goes by. */
	private float scaleStep;

	/** Whether or not the particle is dead, aka. invisible. */
	private Boolean finished;

	/** Alpha level. */
	private int alpha;

	/** The scaled bitmap. */
	private Bitmap bitmap;

	public Spark(Bitmap srcBitmap, int w, int h) {

		Random random = new Random();

		// save the size of the explosion
		width = w;
		height = h;

		// initialize the spark
		finished = false;
		alpha = 255;
		scale = 0.01f;
		scaleStep = 0.03f;

		// validate the size of the spark
		if (width == 0 || height == 0) {
			width = srcBitmap.getWidth() / 4;
			height = srcBitmap.getHeight() / 4;
		}

		// scale the bitmap
		bitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth(),
				srcBitmap.getHeight(), true);

		// random position inside the width x height area
		posX = random.nextFloat()
				* width;
		startX = posX;

		posY = random.nextFloat()
				* height;
		startY = posY;
	}

	/** Grows the spark and fades it out as it gets bigger. */
	public void update() {

		// Scale starts at 0.01 and rises 0.03 per call, passing 0.52 after about 17 calls and 0.91
		// after about 30. Each threshold below sits just under a whole number of steps, so each
		// alpha band lasts a fixed number of calls.
		scale += scaleStep;

		if (scale > 0.01 && scale <= 0.52) {
			alpha = 255;
		} else if (scale > 0.52 && scale <= 0.5799999) {
			alpha = 200;
		} else if (scale > 0.5799999 && scale <= 0.63999987) {
			alpha = 100;
		} else if (scale > 0.63999987 && scale <= 0.6999998) {
			alpha = 50;
		} else if (scale > 0.6999998 && scale <= 0.75999975) {
			alpha = 30;
		} else if (scale > 0.75999975 && scale <= 0.8199997) {
			alpha = 20;
		} else if (scale > 0.8199997 && scale <= 0.84999967) {
			alpha = 15;
		} else if (scale > 0.84999967 && scale <= 0.87999964) {
			alpha = 9;
		} else if (scale > 0.87999964 && scale <= 0.9099996) {
			alpha = 3;
		} else if (scale > 0.9099996) {
			alpha = 0;
			finished = true;
		}
	}

	/**
	 * Draws this particle to a given canvas.
	 * 
	 * @param paint
	 *            - Paint object (the spark draws with its own paint)
	 * @param canvas
	 *            - {@link Canvas} to draw upon
	 */

	public void draw(Canvas canvas, Paint paint) {

		Matrix matrix = new Matrix();
		// Preprocess the coordinates.
		float x = (int) posX;
		float y = (int) posY;

		// The order matters: centre the bitmap on the origin, scale around that centre, then move
		// it to the position. This makes the spark grow in place rather than from its corner.
		matrix.postTranslate(-bitmap.getWidth() / 2, -bitmap.getHeight() / 2);
		matrix.postScale(scale, scale);
		matrix.postTranslate(x, y);

		// The paint argument is ignored; the alpha goes on this spark's own paint.
		this.paint.setAlpha(alpha);

		if (!finished) {
			canvas.drawBitmap(bitmap, matrix, this.paint);
		}
	}

	/** Returns whether or not the sprite is finished animating. */
	public boolean isFinished() {
		return finished;
	}
}
