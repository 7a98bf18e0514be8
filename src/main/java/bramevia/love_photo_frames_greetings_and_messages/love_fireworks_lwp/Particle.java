package bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp;

import java.util.Random;

/**
 * A point that moves away from its start by distance times its per-axis step.
 */
public class Particle {
	/** Horizontal position of the particle. */
	public int drawX;
	/** Vertical position of the particle. */
	public int drawY;
	private int startX;
	private int startY;
	/** Distance from the center. */
	public int distance = 0;
	/** Opacity of the pixel, between 0 (invisible) and 255 (solid). */
	public double alpha = 255;
	/** The speed of the particle. */
	public int speedLevel;
	private double stepX;
	private double stepY;

	public Particle(int x, int y) {
		reset(x, y, 225);
		Random random = new Random();
		// speedLevel is 0 to 3, so move() adds 2 to 5 to distance per call. The fastest particles
		// travel 2.5 times as far as the slowest.
		speedLevel = 0 + random.nextInt(4);
	}

	/**
	 * Moves the particle forward.
	 * 
	 */
	public void move() {

		if (speedLevel == 3) {
			distance = distance + 5;
		} else if (speedLevel == 2) {
			distance = distance + 4;
		} else if (speedLevel == 1) {
			distance = distance + 3;
		} else if (speedLevel == 0) {
			distance = distance + 2;
		}

		drawX = (int) (startX + distance * stepX);
		drawY = (int) (startY + distance * stepY);
	}

	/**
	 * Rewinds the particle to its starting point.
	 * 
	 * @param x
	 *            - The x coordinate.
	 * @param y
	 *            - The y coordinate.
	 * @param explosionRadius
	 *            - The radius of the explosion.
	 */
	public void reset(int x, int y, int explosionRadius) {
		// The next move() then measures distance from this new point.
		distance = 0;
		drawX = x;
		startX = x;
		drawY = y;
		startY = y;
		// A random direction on the unit circle, so the burst spreads as a ring.
		double angle = Math.random() * 2 * Math.PI;
		stepX = Math.cos(angle);
		stepY = Math.sin(angle);
	}
}
