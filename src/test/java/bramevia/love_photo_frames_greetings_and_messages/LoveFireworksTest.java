/*
 * Drives the fireworks wallpaper engine by hand, in the order a host would: create, surface
 * created, sized to 320 x 480, then visible. The WallpaperSurface shadow keeps the last drawn
 * frame in its screen bitmap for the tests to read. Each frame posts the next one 1 ms later, so
 * frames() advances the main looper 1 ms per frame. Things on screen are found by colour. Rockets
 * are exactly ROCKET, burst particles are bright near-grey pixels, and the petal from a touched
 * burst is the strongly coloured pixels.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Job 13: the love fireworks live wallpaper, driven through its engine as the host drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoveFireworksTest {
    /**
     * centre() matches this colour exactly, so blended edge pixels of a rocket are not counted.
     */
    private static final int ROCKET = Color.rgb(255, 160, 0);

    @Test
    public void rocketsRiseAndBurst() throws Exception {
        showEngine();
        // Frame 0 launches a rocket from the bottom: one advance puts it 60 px up.
        int[] rocket = centre(ROCKET);
        assertTrue("a rocket is drawn over the background", rocket[2] > 0);
        int x = rocket[0];
        int y = rocket[1];
        // The first rocket starts 60 px above the bottom of the 480 px screen.
        assertEquals(420, y);
        // While the rocket is visible, each frame must move it exactly 60 px up at the same x. The
        // loop ends on the first frame with no orange pixel.
        while (rocket[2] > 0) {
            frames(1);
            rocket = centre(ROCKET);
            if (rocket[2] > 0) {
                assertEquals(x, rocket[0]);
                assertEquals(y - 60, rocket[1]);
                y = rocket[1];
            }
        }
        // It burst within 60 px above its last height: its particles show there.
        frames(2);
        int bright = 0;
        // A box 80 px wide, from 100 px above the last rocket height to 20 px below it, clamped to
        // the screen's top, left and right.
        for (int py = Math.max(y - 100, 0); py < y + 20; py++)
            for (int px = Math.max(x - 40, 0); px < Math.min(x + 40, 320); px++)
                if (white(WallpaperSurface.screen.getPixel(px, py)))
                    bright++;
        // More than 20 bright pixels, so a few stray ones cannot pass.
        assertTrue("a burst shows where the rocket was", bright > 20);
    }

    @Test
    public void aTouchLaunchesARocketAtItsXThatBurstsIntoAPetal() throws Exception {
        WallpaperService.Engine engine = showEngine();
        frames(10);  // the first rocket has burst; the next is due on frame 25
        // A single down event is enough to launch; no up is sent.
        touch(engine, 100, 200);
        frames(1);
        int[] rocket = centre(ROCKET);
        assertEquals(100, rocket[0]);
        // A touched rocket takes its x from the touch but always starts at 420, whatever the
        // touched height.
        assertEquals(420, rocket[1]);
        frames(1);
        rocket = centre(ROCKET);
        assertEquals(100, rocket[0]);
        assertEquals(360, rocket[1]);
        // 300, 240, then 180 passes the touched height: the rocket bursts there.
        frames(3);
        // No orange pixel left, so the rocket has burst.
        assertEquals(0, centre(ROCKET)[2]);
        // Six frames on, the petal has grown, centred 15 px right of and 5 px above the burst.
        frames(6);
        long sx = 0, sy = 0;
        int n = 0;
        // A 90 x 90 window around the burst at (100, 200).
        for (int py = 150; py < 240; py++)
            for (int px = 70; px < 160; px++) {
                int p = WallpaperSurface.screen.getPixel(px, py);
                int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
                // strongly coloured: a love image, not a white particle, the orange or a yellow spark
                if (b > 5 && Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 100) {
                    sx += px;
                    sy += py;
                    n++;
                }
            }
        assertTrue("a petal shows", n > 200);
        // The centroid must be within 3 px of (115, 195), that is (100 + 15, 200 − 5).
        assertEquals(115, sx / (double) n, 3);
        assertEquals(195, sy / (double) n, 3);
    }

    @Test
    public void particlesOfABurstMoveOutward() throws Exception {
        WallpaperService.Engine engine = showEngine();
        frames(10);
        // Low enough that the rocket bursts on its first step, at the touched point, far below
        // the automatic bursts (upper half) and their bright particles.
        touch(engine, 200, 440);
        frames(2);  // burst, then the particles' first step
        // The first measure allows particles anywhere. The later one requires none still within 9
        // px of the centre.
        double before = meanParticleDistance(200, 440, 0);
        frames(7);
        double after = meanParticleDistance(200, 440, 9);
        assertTrue("near the centre at first: " + before, before > 0 && before < 8);
        // Over seven frames the mean distance must grow by more than 12 px.
        assertTrue("spread outward: " + after, after > before + 12);
    }

    private static WallpaperService.Engine showEngine() throws Exception {
        Love_Fireworks_Service service = Robolectric.setupService(Love_Fireworks_Service.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        // Called before the surface callbacks, so that every frame from frame 0 is captured.
        WallpaperSurface.allowDrawing(engine);
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 1, 320, 480);
        // Visibility comes last. The idle below then draws frame 0.
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();  // frame 0
        return engine;
    }

    private static void frames(int n) {
        for (int i = 0; i < n; i++)  // each frame posts the next 1 ms on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static void touch(WallpaperService.Engine engine, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, as for a fresh tap.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Centre {x, y, count} of the pixels of exactly this colour. */
    private static int[] centre(int colour) {
        long sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 320; x++)
                if (WallpaperSurface.screen.getPixel(x, y) == colour) {
                    sx += x;
                    sy += y;
                    n++;
                }
        // Rounds the float mean. An absent colour gives {0, 0, 0}, so callers test index 2, the
        // count.
        return n == 0 ? new int[] {0, 0, 0} : new int[] {Math.round((float) sx / n), Math.round((float) sy / n), n};
    }

    /** A bright white particle, also where it covers a petal (not the orange, a spark or a petal). */
    private static boolean white(int p) {
        int lo = Math.min(Color.red(p), Math.min(Color.green(p), Color.blue(p)));
        int hi = Math.max(Color.red(p), Math.max(Color.green(p), Color.blue(p)));
        // Bright and nearly grey. For example (200, 190, 180) gives lo 180 and spread 20, so it
        // passes. The rocket's (255, 160, 0) has lo 0, so it fails.
        return lo > 120 && hi - lo < 60;
    }

    /** Mean distance from (cx, cy) of the bright white particle pixels within 50 px; none may lie within minimum. */
    private static double meanParticleDistance(int cx, int cy, int minimum) {
        double sum = 0;
        int n = 0;
        // Only the bottom edge is clamped. The callers' centre, (200, 440), keeps the other edges
        // on screen.
        for (int y = cy - 50; y < Math.min(cy + 50, 480); y++)
            for (int x = cx - 50; x < cx + 50; x++) {
                double d = Math.hypot(x - cx, y - cy);
                // d ≤ 50 turns the square scan into a disc of radius 50.
                if (white(WallpaperSurface.screen.getPixel(x, y)) && d <= 50) {
                    assertTrue("no particle left at the centre", d >= minimum);
                    sum += d;
                    n++;
                }
            }
        // More than 40 pixels, so the mean is not taken from a handful of stray ones.
        assertTrue("particles are drawn", n > 40);
        return sum / n;
    }
}
