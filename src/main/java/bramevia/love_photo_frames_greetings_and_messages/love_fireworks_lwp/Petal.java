/*
 * Animates one heart image that grows from 5x5 pixels toward its full bitmap size, then fades out
 * and hides itself. The image is chosen from static settings on Love_Fireworks_Service, which must
 * already hold appContext and a non-null sparkType. draw() advances the animation by one step and
 * then paints it, so each draw call is one frame.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.Love_Fireworks_Service;
import bramevia.love_photo_frames_greetings_and_messages.R;

import java.util.Random;

public class Petal {
	public int posX, posY;
	public double alpha = 255;
	private int drawX, drawY;
	private Paint paint = new Paint();
	private Bitmap scaledBitmap, sourceBitmap;
	private int frame = 0;
	public boolean visible = true;
	private int width = 5, height = 5, maxWidth, maxHeight;
	private boolean fading = false;

	public Petal(int startX, int startY) {
		setPosition(startX, startY);
		sourceBitmap = BitmapFactory.decodeResource(
				Love_Fireworks_Service.appContext.getResources(),
				R.drawable.love1);
		// sparkType "0" picks one of the six images at random, and "1" to "6" each pick a fixed
		// image; any other value keeps the love1 bitmap decoded above.
		if (Love_Fireworks_Service.sparkType.equals("0")) {
			loadImage(new Random().nextInt(6));
		} else if (Love_Fireworks_Service.sparkType.equals("1")) {
			loadImage(0);
		} else if (Love_Fireworks_Service.sparkType.equals("2")) {
			loadImage(1);
		} else if (Love_Fireworks_Service.sparkType.equals("3")) {
			loadImage(2);
		} else if (Love_Fireworks_Service.sparkType.equals("4")) {
			loadImage(3);
		} else if (Love_Fireworks_Service.sparkType.equals("5")) {
			loadImage(4);
		} else if (Love_Fireworks_Service.sparkType.equals("6")) {
			loadImage(5);
		}
		// The full-size bitmap sets the upper bound for the growth in step().
		maxWidth = sourceBitmap.getWidth();
		maxHeight = sourceBitmap.getHeight();
		visible = true;
	}

	private void loadImage(int imageNumber) {
		if (imageNumber == 0) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love1);
		} else if (imageNumber == 1) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love2);

		} else if (imageNumber == 2) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love3);
		} else if (imageNumber == 3) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love4);
		} else if (imageNumber == 4) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love5);
		} else if (imageNumber == 5) {
			sourceBitmap = BitmapFactory.decodeResource(
					Love_Fireworks_Service.appContext.getResources(),
					R.drawable.love6);
		}
	}

	public void setPosition(int x, int y) {
		posX = x;
		posY = y;
	}

	private void step() {
		frame++;

		// Size grows by 10 px on every second frame, so width goes 5, 15, 25 and reaches 105 at
		// frame 20.
		if (frame % 2 == 0) {
			if (width < maxWidth)
				width += 10;
			if (height < maxHeight)
				height += 10;
		}

		// Fading starts once either side is within 100 px of its maximum; a bitmap under 100 px on
		// a side starts fading on the first frame.
		if ((width >= (maxWidth - 100)) || (height >= (maxHeight - 100))) {
			fading = true;
		}

		if (width >= maxWidth) {
			width = maxWidth;
		}

		if (height >= maxHeight) {
			height = maxHeight;
		}

		if (fading) {
			// Alpha falls by 12.75 per frame, so 255 reaches 0 after 20 fading frames, and the
			// 21st frame makes it negative and hides the petal.
			alpha -= 255.0 / 20;
			if (alpha < 0) {
				visible = false;
				fading = false;
			}
		}
		// A new scaled copy is made from the source bitmap on every frame.
		scaledBitmap = Bitmap
				.createScaledBitmap(sourceBitmap, width, height, true);
		// The image is centered 15 px right of posX and 5 px above posY.
		drawX = posX + 15 - scaledBitmap.getWidth() / 2;
		drawY = posY - 5 - scaledBitmap.getHeight() / 2;
	}

	public void draw(Canvas canvas) {
		// The step runs before the visibility check, so the frame that hides the petal is also not
		// drawn.
		step();
		if (visible) {
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setFilterBitmap(true);
			paint.setAlpha((int) alpha);
			canvas.drawBitmap(scaledBitmap, drawX, drawY, paint);
		}
	}
}
