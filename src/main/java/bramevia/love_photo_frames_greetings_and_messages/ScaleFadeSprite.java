package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

/**
 * Grows a bitmap from 1% scale while stepping its alpha down, until it reports finished and stops
 * drawing.
 */
public class ScaleFadeSprite
{
    private Bitmap bitmap;
    // Pivot point, defaults to centre of Bitmap.
    int pivotX;
    int pivotY;
    // Current screen coords.
    private float posX;
    private float posY;
    // Start position.
    private float startX;
    private float startY;

    private Paint paint = new Paint();
    // Current alpha.
    private int alpha;
    // Current scale.
    private float scale;
    // Amount of scale change per frame.
    private float scaleStep;
    // Track if action is finished.
    private Boolean finished;

    public ScaleFadeSprite(Bitmap bitmap, int areaWidth, int areaHeight)
    {
        Random rand = new Random();
        // Set the initial pivot.
        pivotX = areaWidth;
        pivotY = areaHeight;

        // Flag used to check if sprite has finished.
        finished = false;

        // Set initial values.
        alpha = 255;
        scale = 0.01f;
        scaleStep = 0.01f;

        // Fall back to the centre of the bitmap.
        if(pivotX == 0 || pivotY == 0) {
            // If either pivot coordinate is 0, both reset to the bitmap centre; for example, a
            // 200x100 bitmap gives 100,50.
            pivotX = bitmap.getWidth()/2;
            pivotY = bitmap.getHeight()/2;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
        // Set initial randomized position.
        posX = rand.nextFloat() * areaWidth + 1;
        // posX falls in [1, areaWidth + 1) and posY in [1, areaHeight + 1), so an areaWidth of 0
        // always gives posX 1.
        startX = posX;
        posY = rand.nextFloat() * areaHeight + 1;
        startY = posY;
    }

    // Update the bitmap scale and alpha.
    public void update()
    {
        // Scale gains 0.01 per call, so it passes 0.91 after about 90 calls from its start of
        // 0.01, which sets finished.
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
            // Once finished, draw paints nothing.
            finished = true;
        } else {
            // This branch runs only while scale is at or below 0.01, and alpha keeps its value.
            return;
        }

    }

    public void draw(Canvas canvas, Paint paint)
    {
        // Scale around the bitmap centre, then move to the position.
        Matrix matrix = new Matrix();
        int centerX = (int) posX;
        int centerY = (int) posY;

        // The translate comes before the scale so that scaling pivots on the bitmap centre.
        // posX/posY then become that centre on screen.
        matrix.postTranslate(-bitmap.getWidth()/2, -bitmap.getHeight()/2);
        matrix.postScale(scale, scale);
        matrix.postTranslate(centerX, centerY);
        // Alpha is set on the sprite's own paint field.
        this.paint.setAlpha(alpha);

        if(!finished) {
            canvas.drawBitmap(bitmap, matrix, this.paint);
        }
    }

    public boolean isFinished()
    {
        return finished;
    }

}
