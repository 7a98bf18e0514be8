/*
 * A point that moves outward in a straight line from its origin. The constructor picks a random
 * direction from 400 even steps around the circle and a random kind of 0, 1 or 2. Each update adds
 * 2 to age and puts the point age pixels from the origin along that direction, so reset starts the
 * point again from a new origin at distance 0.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import java.util.Random;

public class Particle
{
    public int age = 0;
    private double angle;
    private double cosAngle;
    public int kind;
    private int originX;
    private int originY;
    private double sinAngle;
    public int x;
    public int y;

    public Particle(int x, int y)
    {
        reset(x, y, 225);
        // Example: nextInt(400) returning 100 gives 2π·100/400 = π/2, so cos is 0 and sin is 1 and
        // the point moves only along increasing y.
        this.angle = ((6.283185307179586D * new Random().nextInt(400)) / 400.0D);
        this.cosAngle = Math.cos(this.angle);
        this.sinAngle = Math.sin(this.angle);
        Random random = new Random();
        this.kind = random.nextInt(3);
    }

    public void reset(int x, int y,int lifeTime)
    {
        this.age = 0;
        this.originX = x;
        this.x = x;
        this.originY = y;
        this.y = y;
    }

    public void update()
    {
        synchronized (this)
        {


            this.age = (2 + this.age);
            this.x = ((int)(this.originX + this.age * this.cosAngle));
            this.y = ((int)(this.originY + this.age * this.sinAngle));


        }
    }
}
