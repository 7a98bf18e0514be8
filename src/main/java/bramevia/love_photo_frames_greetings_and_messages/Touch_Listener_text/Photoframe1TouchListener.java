/*
 * Adds only a constructor, which takes the helper from the sticker so selection stays within its
 * layout.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

/**
 * Moves, scales and rotates a text sticker on Photoframe1's layout.
 */
public class Photoframe1TouchListener extends StickerTouchListener {

	public Photoframe1TouchListener(TextStickerView textSticker) {
		super(textSticker.helper);
	}
}
