package bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp;

import bramevia.love_photo_frames_greetings_and_messages.Love_Fireworks_Service;

/**
 * A launch point whose life counts down from the screen height.
 */
public class Rocket {
	// definition des variables
	// alpha = variable pour la transparence
	public int alpha = 255;
	// visible = permet d'afficher le particule ou non
	public boolean visible = true;
	// speed = valeur retirée à life à chaque mise à jour
	public int speed = 60;
	// x : position en x du point de départ
	public int x;
	// startX
	public int startX;
	// y : position en y du point de départ
	public int y;
	// life : part de la hauteur de l'écran et diminue de speed
	public int life;

	// constructeur de ma classe
	// les points x et y sont passés en argument
	public Rocket(int x, int y, boolean visible) {
		this.visible = visible;
		this.x = x;
		this.y = y;
		startX = x;
		// With a screen height of 1920 and speed 60, life reaches 0 after 32 calls to advance().
		life = Love_Fireworks_Service.screenHeight;
	}

	// fonction qui met à jour life
	public void advance() {
		// on soustrait la vitesse à life
		life -= speed;
	}

}
