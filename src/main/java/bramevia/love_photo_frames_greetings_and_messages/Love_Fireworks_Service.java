/*
 * Each engine runs its frames on a Handler: drawFrame locks the canvas, drawFireworks adds,
 * updates, draws and prunes four lists of effects over black, and the next frame is queued while
 * the wallpaper is visible. Visibility changes clear any queued frame before posting one, so only
 * one chain runs. Destroying the engine or its surface clears the queue too. A touch adds a rocket
 * aimed at the touched point.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp.Particle;
import bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp.Petal;
import bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp.Rocket;
import bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp.Spark;

import java.util.ArrayList;
import java.util.Random;

/**
 * Rockets rise from the bottom and burst into a love petal and a ring of particles while sparks
 * twinkle; a touch launches a rocket that bursts at the touched point.
 */
@SuppressLint({"HandlerLeak"})
public class Love_Fireworks_Service extends WallpaperService {
	// Read by the parts: Petal loads its images through appContext and picks them by sparkType,
	// Rocket starts its life from screenHeight. This wallpaper has no settings, so sparkType stays "0".
	public static Context appContext;
	public static String sparkType = "0";
	// Static, so shared by every engine of this service; the last surface change sets it.
	public static int screenHeight;

	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public WallpaperService.Engine onCreateEngine() {
		return new FireworksEngine();
	}

	private class FireworksEngine extends WallpaperService.Engine {
		/**
		 * Starts at -1 so the first frame counts 0, which launches a rocket and a spark at once.
		 */
		private int drawCounter = -1;
		private int screenWidth;
		private boolean visible;
		private Bitmap sparkBitmap;
		private Paint paint = new Paint();
		private Random random = new Random();
		private ArrayList<Rocket> rockets = new ArrayList<Rocket>();
		private ArrayList<Petal> petals = new ArrayList<Petal>();
		private ArrayList<Particle> particles = new ArrayList<Particle>();
		private ArrayList<Spark> sparks = new ArrayList<Spark>();

		// Every frame runs as message 0 and posts the next one while the wallpaper is visible.
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0)
					drawFrame();
			}
		};

		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Decoded once per engine; every Spark shares this bitmap.
			sparkBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_1);
			paint.setAntiAlias(true);
			setTouchEventsEnabled(true);
		}

		public void onDestroy() {
			handler.removeMessages(0);
			super.onDestroy();
		}

		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			screenWidth = width;
			screenHeight = height;
		}

		public void onSurfaceDestroyed(SurfaceHolder holder) {
			visible = false;
			handler.removeMessages(0);
			super.onSurfaceDestroyed(holder);
		}

		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			// Removing first means a repeated visible call never starts a second chain, which
			// would double the frame rate.
			handler.removeMessages(0);
			if (visible)
				handler.sendEmptyMessage(0);
		}

		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			// Only the down action counts, so a drag makes one rocket, not one per move.
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				rockets.add(new Rocket((int) event.getX(), (int) event.getY(), true));
		}

		private void drawFrame() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				// lockCanvas may return null when the surface is not ready; that frame is skipped
				// but the loop still goes on.
				canvas = holder.lockCanvas();
				if (canvas != null)
					drawFireworks(canvas);
			} finally {
				// In finally, so the canvas is posted back even when drawing throws.
				if (canvas != null)
					holder.unlockCanvasAndPost(canvas);
			}
			if (visible)
				handler.sendEmptyMessageDelayed(0, 1L);
		}

		private void drawFireworks(Canvas canvas) {
			this.drawCounter += 1;
			// 10000 is a multiple of 25 and of 5, so the wrap keeps the rhythm. Rocket placement
			// needs screenWidth and screenHeight / 2 above zero, as Random.nextInt rejects other
			// bounds.
			if (this.drawCounter >= 10000)
				this.drawCounter = 0;
			// A rocket every 25th frame, bursting somewhere in the upper half; a spark every 5th.
			if (this.drawCounter % 25 == 0)
				rockets.add(new Rocket(random.nextInt(screenWidth), random.nextInt(screenHeight / 2), true));
			// Growth stops while 40 sparks are alive; at one per 5 frames that takes at least 200
			// frames.
			if (this.drawCounter % 5 == 0 && sparks.size() < 40)
				sparks.add(new Spark(sparkBitmap, screenWidth, screenHeight));

			canvas.drawColor(Color.BLACK);
			// Walking backwards lets remove(i) drop an item without skipping the next one.
			for (int i = sparks.size() - 1; i >= 0; i--) {
				Spark spark = sparks.get(i);
				if (spark.isFinished()) {
					sparks.remove(i);
				} else {
					spark.update();
					spark.draw(canvas, paint);
				}
			}
			for (int i = petals.size() - 1; i >= 0; i--) {
				petals.get(i).draw(canvas);
				// A petal is drawn first and removed once it reports itself not visible.
				if (!petals.get(i).visible)
					petals.remove(i);
			}
			// Particles fade over 45 frames, so the fastest (5 px a frame) reach the 225 px
			// explosion radius as they vanish.
			paint.setColor(Color.WHITE);
			for (int i = particles.size() - 1; i >= 0; i--) {
				Particle particle = particles.get(i);
				particle.move();
				// Alpha is kept as a float so fractional steps add up; only the paint gets the
				// whole number.
				particle.alpha -= 255.0 / 45;
				if (particle.alpha <= 0) {
					particles.remove(i);
				} else {
					paint.setAlpha((int) particle.alpha);
					canvas.drawCircle(particle.drawX, particle.drawY, 3, paint);
				}
			}
			// A rocket is drawn at the height its life has come down to; once that reaches its
			// y, it bursts there.
			paint.setColor(Color.rgb(255, 160, 0));
			for (int i = rockets.size() - 1; i >= 0; i--) {
				Rocket rocket = rockets.get(i);
				rocket.advance();
				// Bursting adds one petal and 40 particles at the rocket's x and y; a rocket not
				// marked visible still climbs but is not drawn.
				if (rocket.life <= rocket.y) {
					rockets.remove(i);
					petals.add(new Petal(rocket.x, rocket.y));
					for (int n = 0; n < 40; n++)
						particles.add(new Particle(rocket.x, rocket.y));
				} else if (rocket.visible) {
					paint.setAlpha(rocket.alpha);
					canvas.drawCircle(rocket.x, rocket.life, 4, paint);
				}
			}
		}
	}
}
