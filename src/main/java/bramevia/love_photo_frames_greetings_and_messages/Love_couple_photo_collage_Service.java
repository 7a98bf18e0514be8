package bramevia.love_photo_frames_greetings_and_messages;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Particle;

import java.util.ArrayList;
import java.util.Random;

/**
 * The handler is an anonymous inner class holding the engine, which is what this suppression
 * covers.
 */
@SuppressLint({"HandlerLeak"})
public class Love_couple_photo_collage_Service extends WallpaperService{
	// Only the most recently created engine is kept here.
	private CollageEngine engine;
	static int frameResId = 0;
	static int bitmapInfo;
	static int debugValue;
	
	public void onCreate() {
		super.onCreate();
	}

	public WallpaperService.Engine onCreateEngine() {
		this.engine = new CollageEngine();
		return this.engine;
	}
	
	// This one engine owns all sprite lists, reads the preferences and runs the self-scheduled
	// draw loop through handler.
	private class CollageEngine extends WallpaperService.Engine
	implements SharedPreferences.OnSharedPreferenceChangeListener, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener
	{
		private int drawCounter;
		private final int displayHeight;
		private final int displayWidth;
		private GestureDetector gestureDetector;
		private String heartDirectionPref;
		boolean doubleTapEnabled;
		
		
		int frameResId =0;
		  private int surfaceHeight ;
		  private int surfaceWidth ;
		  private int heartStyle;
		  Bitmap bitmap1;
			Bitmap bitmap2;
			Bitmap bitmap3;
			Bitmap bitmap4;
		  private ArrayList<FallingImage> dropSprites;

		  Bitmap sparkBitmap = null;
		  Bitmap dropBitmap = null;
		  FloatingImage lastBubble = null;
		  private int effectMode;
			private Bitmap loveBitmap6;
			private Bitmap loveBitmap5;
			private Bitmap loveBitmap4;
			private Bitmap loveBitmap3;
			private Bitmap loveBitmap2;
			private Bitmap loveBitmap1;
			private String dropSelection;
		 
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			this.photoFrames = new ArrayList<FallingFlower>();

			
		    this.dropSprites = new ArrayList<FallingImage>();
		  

			
			
			this.bitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
			this.bitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.love6_btm);
			this.bitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.love2_btm);
			this.bitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.love4_btm);
			
			this.loveBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
			this.loveBitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.love2_btm);
			this.loveBitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.love3_btm);
			this.loveBitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.love4_btm);
			this.loveBitmap5 = BitmapFactory.decodeResource(getResources(),R.drawable.love5_btm);
			this.loveBitmap6 = BitmapFactory.decodeResource(getResources(),R.drawable.love6_btm);
			
			this.sparkleBitmaps[0] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_1);
			this.sparkleBitmaps[1] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_2);
			this.sparkleBitmaps[2] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_3);
			this.sparkleBitmaps[3] =  BitmapFactory.decodeResource(getResources(), R.drawable.sparkle_stars_galaxy_s4_4);

			// The background bitmap is static and shared. It is decoded only when nothing has set
			// it yet, so a bitmap stored there earlier is kept.
			if (BackgroundData.backgroundBitmap == null) {

				BackgroundData.backgroundBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bg1);
				
			}
			
			
			this.heartParticles = new ArrayList<HeartParticle>();
			this.symbolSprites = new ArrayList<ButterflyHeartSprite>();
			this.bubbles = new ArrayList<FloatingImage>();
			this.snowflakes = new ArrayList<FloatingImage>();
			this.rainbowSprites = new ArrayList<AlphaFallingBitmap>();
			this.heartSprites = new ArrayList<FallingBitmap>();
			this.heartBitmap = BitmapFactory.decodeResource(
					getResources(), R.drawable.heartupp);
			
			
			
			this.paint = new Paint();
			this.paint.setAntiAlias(true);



			// Starting at -1 makes the first drawFrame run with counter 0.
			this.drawCounter = -1;
			this.gestureDetector = new GestureDetector(this);
			// -1 marks that no touch has happened yet; sprites that follow the touch point receive
			// these values until the first onDown.
			this.touchX = -1.0F;
			this.touchY = -1.0F;
			this.bubbleBitmap = BitmapFactory.decodeResource(
					getResources(), R.mipmap.waterbubble_2);
			
			
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			prefs
					.registerOnSharedPreferenceChangeListener(this);
			this.sparkleEnabled = prefs.getBoolean("sparkle",
					true);
			this.doubleTapEnabled = prefs.getBoolean(
					"double_tap", true);
			 prefs.getString("wq","0");
			
			 this.heartDirectionPref = prefs.getString(
						"Heart_direction", "0");
				// Same integer-string rule as on change. Here a bad value would throw during
				// engine creation.
				this.effectMode = Integer
						.parseInt(this.heartDirectionPref);

			this.symbolHeartEnabled = prefs.getBoolean(
					"symbolheart", true);
			
			this.dropSelection = prefs.getString("static_drop_selection", "0");
			
			
			setTouchEventsEnabled(true);
			
		}
		 private ArrayList<ScaleFadeSprite> sparks = new ArrayList<ScaleFadeSprite>();
			private final ArrayList<Particle> sparkleParticles = new ArrayList<Particle>();
			private ArrayList<Particle> spentParticles = new ArrayList<Particle>();
			private Bitmap[] sparkleBitmaps = new Bitmap[4];
			public void onDestroy()
			{
				// Removing message 0 stops the self-posting frame loop before the engine goes
				// away.
				this.handler.removeMessages(0);
				// The listener is unregistered so a destroyed engine no longer receives preference
				// changes.
				PreferenceManager.getDefaultSharedPreferences(
						getApplicationContext())
						.unregisterOnSharedPreferenceChangeListener(this);
				super.onDestroy();
			}

			public boolean onDoubleTap(MotionEvent ev)
			{
				if (this.doubleTapEnabled) {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					// The intent is started from the service context, which has no activity task,
					// so NEW_TASK is required.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				// Returning false lets the detector continue its normal handling after the
				// activity is started.
				return false;
			}

			public boolean onDoubleTapEvent(MotionEvent ev)
			{
				return false;
			}

			public boolean onDown(MotionEvent ev)
			{
				// For each effect list, this checks only the first min(defaultCount, size)
				// sprites, the same ones that get drawn. A sprite whose centre lies within 80 px
				// on both axes (100 px for hearts) is switched into its touched state. Sprites
				// already in that state, and any whose centre x equals the touch x exactly, are
				// left alone.
				this.touchX = ev.getX();
				this.touchY = ev.getY();
				int dropCount = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.dropSprites.size());
				for (int i = 0; i < dropCount; i++) {
					FallingImage drop = this.dropSprites
							.get(i);
					float centreX = drop.getX()
							+ (drop.getImage().getWidth() / 2.0F);
					float centreY = drop.getY()
							+ (drop.getImage()
									.getHeight() / 2.0F);
					if ((drop.isActive())
							|| (Math.abs(centreX - this.touchX) > 80.0F)
							|| (Math.abs(centreY - this.touchY) > 80.0F)
							|| (centreX == this.touchX))
						continue;
					drop.setActive(true);
				}
				int frameCount = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.photoFrames.size());
				for (int i = 0; i < frameCount; i++) {
					FallingFlower frame = this.photoFrames.get(i);
					float centreX = frame.getX()
							+ (frame.getBitmap().getWidth() / 2.0F);
					float centreY = frame.getY()
							+ (frame.getBitmap().getHeight() / 2.0F);
					if ((frame.isSwapped())
							|| (Math.abs(centreX - this.touchX) > 80.0F)
							|| (Math.abs(centreY - this.touchY) > 80.0F)
							|| (centreX == this.touchX))
						continue;
					frame.setSwapped(true);
				}
				int heartCount = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.heartSprites.size());
				for (int i = 0; i < heartCount; i++) {
					FallingBitmap heart = this.heartSprites
							.get(i);
					float centreX = heart.getX()
							+ (heart.getBitmap()
									.getWidth() / 2.0F);
					float centreY = heart.getY()
							+ (heart.getBitmap()
									.getHeight() / 2.0F);
					if ((heart.isPaused())
							|| (Math.abs(centreX - this.touchX) > 100.0F)
							|| (Math.abs(centreY - this.touchY) > 100.0F)
							|| (centreX == this.touchX))
						continue;
					heart.setPaused(true);
				}
				int bubbleCount = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.bubbles.size());
				for (int i = 0; i < bubbleCount; i++) {
					FloatingImage bubble = this.bubbles
							.get(i);
					float centreX = bubble.getX()
							+ (bubble.getImage().getWidth() / 2.0F);
					float centreY = bubble.getY()
							+ (bubble.getImage()
									.getHeight() / 2.0F);
					if ((bubble.isActive())
							|| (Math.abs(centreX - this.touchX) > 80.0F)
							|| (Math.abs(centreY - this.touchY) > 80.0F)
							|| (centreX == this.touchX))
						continue;
					bubble.setActive(true);
				}
				int snowflakeCount = Math.min(
						Love_Photo_Frames_Settings_Activity.defaultCount,
						this.snowflakes.size());
				for (int i = 0; i < snowflakeCount; i++) {
					FloatingImage snowflake = this.snowflakes
							.get(i);
					float centreX = snowflake.getX()
							+ (snowflake.getImage().getWidth() / 2.0F);
					float centreY = snowflake.getY()
							+ (snowflake.getImage()
									.getHeight() / 2.0F);
					if ((snowflake.isActive())
							|| (Math.abs(centreX - this.touchX) > 80.0F)
							|| (Math.abs(centreY - this.touchY) > 80.0F)
							|| (centreX == this.touchX))
						continue;
					snowflake.setActive(true);
				}
				return true;
			}

			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY)
			{
				return false;
			}

			public void onLongPress(MotionEvent ev)
			{
			}

			public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
					float yOffsetStep, int xPixelOffset, int yPixelOffset)
			{
				super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
						yPixelOffset);
			}

			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY)
			{
				return false;
			}

			public void onSharedPreferenceChanged(SharedPreferences prefs,
					String key) {
				
					if (key.equals("double_tap")) {
					this.doubleTapEnabled = prefs.getBoolean(key, true);
				} else if (key.equals("symbolheart")) {
					this.symbolHeartEnabled = prefs.getBoolean(key, true);
					// Turning the effects off empties the spawned lists so they restart from
					// nothing when re-enabled. heartSprites and symbolSprites are not cleared
					// here.
					if (this.symbolHeartEnabled)
						return;
					this.bubbles.removeAll(this.bubbles);
					this.rainbowSprites.removeAll(this.rainbowSprites);
					this.snowflakes.removeAll(this.snowflakes);
					this.heartParticles.removeAll(this.heartParticles);
					this.photoFrames.removeAll(this.photoFrames);
					this.dropSprites.removeAll(this.dropSprites);
					this.sparks.removeAll(this.sparks);
					return;
					
				} else if (key.equals("static_drop_selection")) {
					this.dropSelection = prefs.getString(key, "0");
					
					return;
				}else if (key.equals("sparkle")) {
					this.sparkleEnabled = prefs.getBoolean(key, true);
					if (this.sparkleEnabled)
						return;
					// Clearing drops live particles; spentParticles keeps the recycled ones.
					this.sparkleParticles.removeAll(this.sparkleParticles);
				} 
				
				else if (key.equals("Heart_direction")) {
					this.heartDirectionPref = prefs.getString(key, "0");
					// The preference must hold a decimal integer string; parseInt throws
					// NumberFormatException on anything else.
					this.effectMode = Integer
							.parseInt(this.heartDirectionPref);
				}

				else if (key.equals("bubblenumber")) {
					// This re-applies current settings to existing sprites instead of recreating
					// them, so spawned counts are unchanged.
					refreshSprites();
				}
				else if (key.equals("wq")) {
					prefs.getString(key,"0");
					
				}
			}

			public void onShowPress(MotionEvent ev)
			{
			}

			public boolean onSingleTapConfirmed(MotionEvent ev)
			{
				return false;
			}

			public boolean onSingleTapUp(MotionEvent ev)
			{
				return false;
			}

			public void onSurfaceChanged(SurfaceHolder holder,
					int format, int width, int height)
			{
				super.onSurfaceChanged(holder, format, width,
						height);
			}

			public void onSurfaceCreated(SurfaceHolder holder)
			{
				super.onSurfaceCreated(holder);
				try {
					// The surface is locked once only to learn its size. surfaceWidth and
					// surfaceHeight are the bounds handed to every sprite, so they must be set
					// before the first drawFrame. Any failure here is swallowed, and the render
					// loop is then never started.
					Canvas canvas = holder.lockCanvas();
					this.surfaceHeight = canvas.getHeight();
					this.surfaceWidth = canvas.getWidth();
					holder.unlockCanvasAndPost(canvas);
					// This starts the render loop. onSurfaceChanged does not re-read the size, so
					// sprites keep the size seen at creation.
					this.handler.sendEmptyMessage(0);
					return;
				} catch (Exception e) {
				}
			}

			public void onSurfaceDestroyed(SurfaceHolder holder)
			{
				super.onSurfaceDestroyed(holder);
			}

			public void onTouchEvent(MotionEvent ev)
			{
				super.onTouchEvent(ev);
				// reuse at most two spent sparkle particles, create the rest
				int reuseCount;
				if (this.spentParticles.size() > 1)
					reuseCount = 2;
				else
					reuseCount = this.spentParticles.size();
				for (int index = 0; index < reuseCount; index++) {
					Particle particle = this.spentParticles.remove(0);
					particle.reset((int) ev.getX(), (int) ev.getY(), 225);
					this.sparkleParticles.add(particle);
				}
				for (int index = 0; index < 2 - reuseCount; index++) {
					this.sparkleParticles.add(new Particle((int) ev.getX(),
							(int) ev.getY()));
				}
				// Sparkles are added for every raw touch event before the gesture detector sees
				// it, so drags produce sparkles as well as taps.
				this.gestureDetector.onTouchEvent(ev);
			}

			public void onVisibilityChanged(boolean visible)
			{
				super.onVisibilityChanged(visible);
			}

			private int visibleCount;
			private ArrayList<FloatingImage> bubbles;
			private Bitmap bubbleBitmap;
			private ArrayList<HeartParticle> heartParticles;
			private ArrayList<AlphaFallingBitmap> rainbowSprites;
			private Paint paint;
			 private float touchX;
				private float touchY;
				
				
				
				private Random random = new Random();
				boolean symbolHeartEnabled;
				private FloatingImage currentSnowflake;
				private ArrayList<FloatingImage> snowflakes;
				
				private AlphaFallingBitmap currentRainbow;


				
				boolean sparkleEnabled;

				  private FallingBitmap currentHeart;
				  private ArrayList<FallingBitmap> heartSprites;
				 private Bitmap heartBitmap;

			/**
			 * Every frame runs on this handler as message 0. drawFrame re-posts itself, so there
			 * is at most one pending message 0 at a time, and onDestroy removes it to end the
			 * loop. A NullPointerException ends only that frame and leaves no follow-up message.
			 */
			private Handler handler = new Handler() {
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == 0) {
						try {
							drawFrame();
						} catch (NullPointerException np) {

						}
					}
				}

			};
			private FloatingImage currentBubble;
			private ScaleFadeSprite currentSpark;

			  private ArrayList<FallingFlower> photoFrames;

			private ArrayList<ButterflyHeartSprite> symbolSprites;

			CollageEngine() {
				super();
				// The display size is read once from DisplayMetrics at construction. It is final,
				// so it is not updated later and can differ from the surface size in surfaceWidth
				// and surfaceHeight.
				DisplayMetrics metrics = getResources().getDisplayMetrics();

				displayHeight = metrics.heightPixels;
				displayWidth = metrics.widthPixels;

			}
			
			
			
			private void drawFrame() {
				// drawCounter starts at -1, so the first frame sees 0 and passes every spawn check
				// (multiples of 2, 5 and 25). It wraps at 10000, which is itself a multiple of 2,
				// 5 and 25, so the spawn cadence does not skip a beat at the wrap: 9995 spawns,
				// then 0 spawns five frames later.
				this.drawCounter += 1;
				if (this.drawCounter >= 10000)
					this.drawCounter = 0;
		
				if (symbolHeartEnabled){

					 if (this.drawCounter % 5 == 0 && sparks.size()< 40)
		         {
				     // "0" picks one of six bitmaps at random per spawn. "1" to "6" pin one
				     // bitmap. Any other value keeps the previous sparkBitmap, which is null
				     // before the first pick.
				     if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(6)) {
									case 0:
									default:
										sparkBitmap = loveBitmap1;
										
										break;
									case 1:
										sparkBitmap = loveBitmap2;
										
										break;
									case 2:
										sparkBitmap = loveBitmap3;
								
										break;
									case 3:
										sparkBitmap = loveBitmap4;
							
										break;
									case 4:
										sparkBitmap = loveBitmap5;
			
										break;
									case 5:
										sparkBitmap = loveBitmap6;
			
										break;
									}
							
						}

				     else if (dropSelection.equals("1")) {
							sparkBitmap = loveBitmap1;
							
						}
						else if (dropSelection.equals("2")) {
							sparkBitmap = loveBitmap2;
							

						}
						else if (dropSelection.equals("3")) {
							sparkBitmap = loveBitmap3;
								

						}
						else if (dropSelection.equals("4")) {
							sparkBitmap = loveBitmap4;
				
						}
						else if (dropSelection.equals("5")) {
							sparkBitmap = loveBitmap5;
	
						}
						else if (dropSelection.equals("6")) {
							sparkBitmap = loveBitmap6;
	
						}

			             sparks.add(new ScaleFadeSprite(
			            		 sparkBitmap, surfaceWidth, surfaceHeight));
			         }
				     
		 // The bitmap argument order differs between sprite classes: FallingImage takes height
		 // before width, ScaleFadeSprite width before height. Swapping them changes the area a
		 // sprite moves in.
		 if (this.drawCounter % 5 == 0 && dropSprites.size() < 40) {

						if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(4)) {
									case 0:
									default:
										dropBitmap = bitmap1;
										
										break;
									case 1:
										dropBitmap = bitmap2;
										
										break;
									case 2:
										dropBitmap = bitmap3;
								
										break;
									case 3:
										dropBitmap = bitmap4;
							
										break;
								
									}
							
						}

				     else  if (dropSelection.equals("1")) {
							dropBitmap = bitmap1;
							
						}
						else if (dropSelection.equals("2")) {
							dropBitmap = bitmap2;
							

						}
						else  if (dropSelection.equals("3")) {
							dropBitmap = bitmap3;
								

						}
						else if (dropSelection.equals("4")) {
							dropBitmap = bitmap4;
				
						}
		       
		             dropSprites.add(new FallingImage(dropBitmap, surfaceHeight, surfaceWidth));
		    
		         }
			
				 // Photo frames spawn every second frame, but only while the drop selection is
				 // "0". Other selections add no frames.
				 if (this.drawCounter % 2 == 0 && photoFrames.size()< Love_Photo_Frames_Settings_Activity.defaultCount)
			         {
						Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.love1_btm);
						if (dropSelection.equals("0")) {
				    	 switch (random
									.nextInt(4) + 1) {
									case 1:
			 						        sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love1_btm);
			 						       // This assigns the engine's own frameResId field, which
			 						       // hides the static field of the same name in the
			 						       // service.
			 						       frameResId = 
			 			 			            R.drawable.lo4;
							
										break;
									case 2:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love2_btm);
							            frameResId = 
				 			 			            R.drawable.lo3;
										break;
									case 3:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love3_btm);
									           frameResId = 
					 			 			            R.drawable.lo2;
										break;
									case 4:
							            sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.love4_btm);
							  		       frameResId = 
					 			 			            R.drawable.lo1;
							 			
										break;
									
									}

							photoFrames.add(new FallingFlower(sourceBitmap, frameResId,getResources(),surfaceHeight,surfaceWidth));
					
						}
			     }
		
				 // Heart particles and symbol sprites spawn every 25th frame and are capped at 10 each,
				 // independent of defaultCount.
				 if (this.drawCounter % 25== 0  && heartParticles.size() < 10)  {
					 heartParticles.add(new HeartParticle(getResources(), this.surfaceWidth,this.surfaceHeight));
			             
						
					}
				 
				 if (this.drawCounter % 25== 0  && symbolSprites.size() < 10)  {
					 symbolSprites.add(new ButterflyHeartSprite(getResources(), this.surfaceWidth,this.surfaceHeight));
			             
						
					}
				if ((this.drawCounter % 5 == 0)
						&& (this.bubbles.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
					this.lastBubble = new FloatingImage(this.bubbleBitmap, this.surfaceHeight,
							this.surfaceWidth);
					this.bubbles.add(lastBubble);
				}
				
				 if (this.drawCounter % 5 == 0  && this.heartSprites.size() < Love_Photo_Frames_Settings_Activity.defaultCount)  {
					 heartSprites.add(new FallingBitmap(heartBitmap,this.surfaceHeight,this.surfaceWidth,this.heartStyle));
			             
					}
				 
				 if ((this.drawCounter % 5 == 0)
							&& (this.snowflakes.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
						this.snowflakes.add(new FloatingImage(BitmapFactory.decodeResource(getResources(), R.mipmap.snowflake0), this.surfaceHeight,
								this.surfaceWidth));
					}

					if ((this.drawCounter % 5 == 0)
							&& (this.rainbowSprites.size() < Love_Photo_Frames_Settings_Activity.defaultCount)) {
						this.rainbowSprites.add(new AlphaFallingBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.rainbig), this.surfaceWidth,
								this.surfaceHeight));
						
					}	
		
				}
				
				SurfaceHolder holder = getSurfaceHolder();
				Canvas canvas = null;
				try {
					holder = getSurfaceHolder();
					canvas = holder.lockCanvas();
					// The canvas is cleared to black first, so any area not covered by the scaled
					// background shows black.
					canvas.drawRGB(0, 0, 0);
					drawBackground(canvas);
					
					if (this.sparkleEnabled) {
						synchronized (sparkleParticles) {
							for (int index = 0; index < sparkleParticles.size(); index++) {
								Particle particle = sparkleParticles.get(index);
								particle.update();
								// particle.kind indexes sparkleBitmaps, so it must stay within
								// 0..3. The -10 offset shifts each bitmap up and to the left of
								// the particle's point.
								canvas.drawBitmap(sparkleBitmaps[particle.kind],
										particle.x - 10, particle.y - 10, paint);
								// These bounds are fixed pixel limits, not the surface size. A
								// particle is recycled only once it leaves a 1600 x 2560 box, and
								// index-- keeps the element shifted into this slot from being
								// skipped.
								if (particle.x < 0 || particle.x > 1600 ||
										particle.y < 0 || particle.y > 2560) {
									spentParticles.add(sparkleParticles.remove(index));
									index--;
								}
							}
						}
					}
					if (symbolHeartEnabled) {

						// Every list is still spawned into above regardless of effectMode; only
						// the list chosen here is advanced and drawn. Values outside 0..8 draw
						// only the background and sparkles.
						switch (effectMode) {

						case 8:
			            	this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.rainbowSprites.size());
			            	int rainbowIndex = 0;
			            	while (true)
			            	{
			            		if (rainbowIndex >= this.visibleCount)
			            			break;
			            		this.currentRainbow = this.rainbowSprites.get(rainbowIndex);
			            		if (this.currentRainbow.isFinished())
			            			this.currentRainbow.move(this.touchX, this.touchY);
			            		else
			            			this.currentRainbow.advance(true);
			            		this.currentRainbow.draw(canvas, this.paint);
			            		rainbowIndex++;
			            		
			            	}
			            	break;

						case 4:
			            	this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount,  this. photoFrames .size());
			            	int frameIndex = 0;
			            	while (true)
			                {
			                    if (frameIndex >= this.visibleCount)
			                      break;
			                   FallingFlower frame = this. photoFrames .get(frameIndex);
								frame.advance(false);
			                        frame.draw(canvas, paint);
			                        frameIndex++;
			                    
			                }
			            	break;

				            		case 7:
		                            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.bubbles.size());
		                            int bubbleIndex = 0;
		                            while (true)
		                            {
		                                if (bubbleIndex >= this.visibleCount)
		                                    break;
		                                this.currentBubble = this.bubbles.get(bubbleIndex);
		                                if (this.currentBubble.isActive())
		                                    this.currentBubble.updatePosition(this.touchX, this.touchY);
		                                else
		                                    this.currentBubble.advance(false);
		                                this.currentBubble.draw(canvas, this.paint);
		                                bubbleIndex++;
		                            }
		                            break;

					case 3:
		                            int sparkCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.sparks.size());
		                            int sparkIndex = 0;
		                            while (true)
		                            {
		                                if (sparkIndex >= sparkCount)
		                                    break;
		                                // Finished sparks are removed from the list here. This is
		                                // the only place in drawing where a sprite list shrinks,
		                                // which is what lets the cap of 40 admit new sparks. sparkIndex--
		                                // and sparkCount-- keep the spark shifted into this slot and the
		                                // end of the shrunken list in step.
		                                this.currentSpark = this.sparks.get(sparkIndex);
		                                if (this.currentSpark.isFinished())
		                                {
		                                	this.sparks.remove(sparkIndex);
		                                	sparkIndex--;
		                                	sparkCount--;
		                                }
		                                else
		                                {
		                                	     currentSpark.update();
		                                	     currentSpark.draw(canvas, this.paint);
		                                }
		                                sparkIndex++;
		                            }
		                            break;

						case 1:

			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.heartParticles.size());
			            for (int i = 0; i < this.visibleCount; i++)
			            {
			                HeartParticle heartParticle = heartParticles.get(i);
			                if (heartParticle.isActive())
			                    heartParticle.updatePosition(this.touchX, this.touchY);
			                else
			                    heartParticle.advance(true);
			                heartParticle.draw(canvas, this.paint);
			            }
			            break;
	                    
						case 2:
			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.symbolSprites.size());
			            for (int i = 0; i < this.visibleCount; i++)
			            {
			                ButterflyHeartSprite butterfly = symbolSprites.get(i);
			                if (butterfly.isFinished())
			                    butterfly.move(this.touchX, this.touchY);
			                else
			                    butterfly.advance(true);
			                butterfly.draw(canvas, this.paint);
			            }
			            break;
					
						case 0:
						      this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.heartSprites.size());
					            for (int i = 0; i < this.visibleCount; i++)
					            {
					                this.currentHeart = this.heartSprites.get(i);
					                // Paused hearts, set by onDown, follow the last touch point
					                // instead of falling.
					                if (this.currentHeart.isPaused())
					                    this.currentHeart.move(this.touchX, this.touchY);
					                else
					                    this.currentHeart.advance(true);
					                this.currentHeart.draw(canvas, this.paint);
					            }
					            break;
					
				            case 5:
	                                int dropCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.dropSprites.size());
	                                int dropIndex = 0;
	                                while (true)
	                                {
	                                    if (dropIndex >= dropCount)
	                                        break;
	                                	   FallingImage dropEffect = this.dropSprites.get(dropIndex);
	                                    if (dropEffect.isActive())
	                                    	dropEffect.updatePosition(this.touchX, this.touchY);
	                                    else
	                                    	dropEffect.advance(false);
	                                    dropEffect.draw(canvas, this.paint);
	                                    dropIndex++;
	                                }
	                                break;
			            
			            case 6:
	
			            this.visibleCount = Math.min(Love_Photo_Frames_Settings_Activity.defaultCount, this.snowflakes.size());
			            for (int i = 0; i < this.visibleCount; i++)
			            {
			                this.currentSnowflake = this.snowflakes.get(i);
			                if (this.currentSnowflake.isActive())
			                    this.currentSnowflake.updatePosition(this.touchX, this.touchY);
			                else
			                    this.currentSnowflake.advance(true);
			                this.currentSnowflake.draw(canvas, this.paint);
			            }
			            break;
					}
					}  
				} 
				    catch (Exception e) {
				    	// drawing errors only end this frame; the canvas is still posted below
				}
				finally {
				      if (canvas != null)
				        try {
				          holder.unlockCanvasAndPost(canvas);
				          // The next frame is queued only after a canvas was locked and posted. If
				          // lockCanvas returned null or threw, canvas stays null, nothing is
				          // queued and the loop stays stopped until onSurfaceCreated sends message
				          // 0 again.
				          this.handler.sendEmptyMessageDelayed(0, 1L);
				        } catch (IllegalArgumentException e) {
				          e.printStackTrace();
				        }
				}
			}
			
				private void drawBackground(Canvas canvas)
				{
					Bitmap source ;
					Bitmap background;
					
					// The background is rescaled from the shared bitmap on every frame. On
					// 720x1184 the height is stretched to (int)(1184 * 1.09) = 1290 px; on 540x888
					// to (int)(888 * 1.08) = 959 px. Any other size is scaled to exactly the
					// display size.
					if (displayWidth == 720 && displayHeight == 1184)
					{
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								(int) (displayHeight * 1.09), true);
						canvas.drawBitmap(background, 0, 0, paint);
					}
					
					else if(displayWidth == 540 && displayHeight == 888){
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								(int) (displayHeight * 1.08), true);
						canvas.drawBitmap(background, 0, 0, paint);
					}
					
					
					else {
						source = BackgroundData.backgroundBitmap;
						background = Bitmap.createScaledBitmap(source,
								displayWidth,
								displayHeight, true);
						canvas.drawBitmap(background, 0, 0, paint);
					}

				}

				private void refreshSprites()
				{
					for (FallingBitmap heart : this.heartSprites)
						heart.applySettings();
					for (FloatingImage bubble : this.bubbles)
						bubble.applySettingsScale();
					for (AlphaFallingBitmap rainbow : this.rainbowSprites)
						rainbow.applySettings();
					for (FloatingImage snowflake : this.snowflakes)
						snowflake.applySettingsScale();
					// The bubbles list is passed through applySettingsScale a second time here.
					for (FloatingImage bubble : this.bubbles)
						bubble.applySettingsScale();
					for (FallingFlower frame : this.photoFrames)
						frame.applySettings();
					for (FallingImage drop : this.dropSprites)
						drop.applySettingsScale();
				}
}
}
