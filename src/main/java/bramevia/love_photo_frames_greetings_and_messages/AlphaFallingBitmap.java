/*
 * Scales a bitmap to a random size and moves it up or down the screen in a loop, fading it by
 * height. The sprite starts fully above the top edge. advance moves it by fallSpeed and wraps it
 * between one bitmap height above the top and resetY. move pushes it away from a touch point with
 * a decaying step. Both advance and move call updateAlpha, which writes to a Paint that is static
 * and so shared by every instance. draw always uses that shared paint, so the alpha set by the
 * last instance updated applies to each sprite drawn after it.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;

import java.util.Random;

public class AlphaFallingBitmap
{
    private Bitmap bitmap; // the actual bitmap

    private float x;   // the X coordinate
    private float y;   // the Y coordinate
    private float startX;
    private float moveSpeed; // The speed to move x and y in the direction
    private float drift;
    private float fallSpeed;
    private int resetY;
    private int width;
    private int height;
    private boolean finished;
	float speedFactor;

	private boolean movingUp;
	int minSpeed = 60;
	int maxSpeed = 150;


	static Paint paint = new Paint();

     public AlphaFallingBitmap(Bitmap bitmap, int screenWidth, int screenHeight)
     {
		Random random = new Random();
		// nextInt(150 - 60 + 1) yields 0 to 90, so fallSpeed ends up between 61 and 151 pixels per
		// advance.
		this.fallSpeed = random.nextInt((maxSpeed - minSpeed) + 1) + 1 + minSpeed;
		// scale starts in [0, 0.5) and is raised to at least 0.1, so a roll of 0.05 becomes 0.1.
		float scale = random.nextFloat() * 0.5F;

		if(scale <= 0.1){
			scale = 0.1F;
		}

    	this.width = (int) (bitmap.getWidth() * scale);
        this.height = (int) (bitmap.getHeight() * scale);
        // Truncation can give 0 for a tiny source, for example 5 pixels at scale 0.1, and
        // createScaledBitmap needs positive sizes, so this falls back to a quarter size.
        if(this.width == 0 || this.height == 0){
        	this.width = bitmap.getWidth()/4;
            this.height = bitmap.getHeight()/4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // Set initial randomized position.

        this.startX = random.nextFloat() * screenWidth + 1;
        // startX falls in [1, screenWidth + 1).
        this.x = this.startX;
        this.y = -1 * this.bitmap.getHeight();
        // resetY is one bitmap height below the bottom edge, so a sprite reset there starts fully
        // off screen.
        this.resetY = screenHeight + this.bitmap.getHeight();
		
        this.moveSpeed = 8;

		// drift ranges over [0, 3) and is folded into [-1.5, 1.5).
		this.drift = random.nextFloat() * 3.0f;
		
		if(drift >= 1.5f){
			drift = drift - 3.0f;
		}

		finished = false;

		 // Each new instance resets the shared paint to fully opaque.
		 paint.setAlpha(255);
    }
	
	// Move relative to the given point, with decaying speed.
    public void move(float touchX, float touchY){

    	// The step is away from the touch point: a sprite whose centre is left of or at touchX
    	// moves further left. Starting from 8, the 0.9 decay drops the step below 1 on the 20th
    	// call (8 × 0.9^20 ≈ 0.97), and then it resets to 8.
    	float halfWidth = bitmap.getWidth() / 2.0F;
        float center = this.x + halfWidth;
        float halfHeight = bitmap.getHeight() / 2.0F;
        float centerVert = y + halfHeight;

        if (center <= touchX) {
            this.x -= this.moveSpeed;
        } else {
            this.x += this.moveSpeed;
        }

        // Same for y axis.
        if (centerVert <= touchY) {
            this.y -= this.moveSpeed;
        } else {
            this.y += this.moveSpeed;
        }

        //update alpha with move function
        updateAlpha();

        //update movespeed
        double loss = 0.9;
        this.moveSpeed = (float) (this.moveSpeed * loss);

        if(this.moveSpeed < 1){
        	this.moveSpeed = 8f;
        	finished = false;
        }
        
    }
	
    public void draw(Canvas canvas, Paint paint){
        canvas.drawBitmap(this.bitmap, this.x, this.y, AlphaFallingBitmap.paint);
    }
    
    /**
     * With up false, y shrinks and the sprite rises until it is fully above the top, then jumps to
     * resetY. With up true, it sinks to resetY and jumps back above the top.
     */
    public void advance(boolean up){
		this.movingUp = up;
		if (!up) {

			y -= fallSpeed;
			updateAlpha();
			if (y <= -bitmap.getHeight()) {
				y = resetY;
			}
		} else {
			y += fallSpeed;
			updateAlpha();
			if (y >= resetY) {
				y = -this.bitmap.getHeight();
			}
		}
    }
    
    public boolean isFinished() {
    	return this.finished;
    }


	/**
	 * The bands are integer fractions of resetY. For resetY 2000 while sinking, alpha is 255 up to
	 * y 1000, then steps down until it reaches 0 past 1777. While rising, alpha is 255 from y 1000
	 * down and reaches 0 below 200.
	 */
	public void updateAlpha() {
		// UP
		if (movingUp) {
			// 255 to 25
			if (y <= resetY / 2) {
				paint.setAlpha(255);
			} else if (y > resetY / 2 && y <= resetY * 2 / 3) {
				paint.setAlpha(190);
			} else if (y > resetY * 2 / 3 && y <= resetY * 3 / 4) {
				paint.setAlpha(150);
			} else if (y > resetY * 3 / 4 && y <= resetY * 4 / 5) {
				paint.setAlpha(125);
			} else if (y > resetY * 4 / 5 && y <= resetY * 5 / 6) {
				paint.setAlpha(100);
			} else if (y > resetY * 5 / 6 && y <= resetY * 6 / 7) {
				paint.setAlpha(75);
			} else if (y > resetY * 6 / 7 && y <= resetY * 7 / 8) {
				paint.setAlpha(50);
			} else if (y > resetY * 7 / 8 && y <= resetY * 8 / 9) {
				paint.setAlpha(25);
			} else {
				paint.setAlpha(0);
			}
		} else {
			// DOWN
			// 25 to 255
			if (y >= resetY / 2) {
				paint.setAlpha(255);
			} else if (y <resetY / 2 && y >= resetY / 3) {
				paint.setAlpha(190);
			} else if (y < resetY / 3 && y >= resetY / 4) {
				paint.setAlpha(170);
			} else if (y < resetY / 4 && y >= resetY / 5) {
				paint.setAlpha(150);
			} else if (y < resetY / 5 && y >= resetY / 6) {
				paint.setAlpha(125);
			} else if (y < resetY / 6 && y >= resetY / 7) {
				paint.setAlpha(100);
			} else if (y < resetY / 7 && y >= resetY / 8) {
				paint.setAlpha(75);
			} else if (y < resetY / 8 && y >= resetY / 9) {
				paint.setAlpha(50);
			} else if (y < resetY / 9 && y >= resetY / 10) {
				paint.setAlpha(25);
			} else {
				paint.setAlpha(0);
			}
		}
	}

	/**
	 * Copies the settings screen's static speedFactor into this instance. It must be called again
	 * to pick up later changes.
	 */
	public void applySettings() {
		this.speedFactor = Love_Photo_Frames_Settings_Activity.speedFactor;
	}
}
