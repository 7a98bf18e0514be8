/*
 * Adds only a constructor, which takes the helper from the sticker so selection stays within its
 * layout.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

/**
 * Moves, scales and rotates a text sticker on Greeting_SecondClass's layout.
 */
public class GreetingTouchListener extends StickerTouchListener {

	public GreetingTouchListener(TextStickerView textSticker) {
		super(textSticker.helper);
	}
}
