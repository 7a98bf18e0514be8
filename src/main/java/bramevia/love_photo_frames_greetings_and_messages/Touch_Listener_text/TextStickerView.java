/*
 * A TextView that carries the helper its touch listeners are built from; the helper is
 * package-private and final, so those listeners read the one fixed at construction.
 * setTextSize(30) is in sp.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import bramevia.love_photo_frames_greetings_and_messages.R;

/**
 * A text sticker: its text centred in its box, with a frame around it (its controls) while its
 * helper has it selected.
 */
public class TextStickerView extends TextView {

	final FrameTouchHelper helper;

	public TextStickerView(Context context, FrameTouchHelper helper) {
		super(context);
		this.helper = helper;
		setGravity(Gravity.CENTER);
		setTextSize(30);
		setBackgroundResource(R.drawable.sticker_controls);
	}

	public void applyTextColor(int color) {
		setTextColor(color);
	}
}
