/*
 * Shows a grid of sticker images and adds the tapped one to the editor that asked for it. An
 * editor marks itself by setting its static stickerMode to 3. addSticker takes the first such
 * editor, clears its mode, places a new sticker view on that editor's layout with a
 * StickerTouchListener driven by a FrameTouchHelper, and finishes. Back clears every mode instead.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bramevia.love_photo_frames_greetings_and_messages.R;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.FrameTouchHelper;
import bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text.StickerTouchListener;
import bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards.Greeting_SecondClass;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe1;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe2;

/**
 * Shows the stickers; a tap adds that sticker to the editor whose stickerMode is 3, where it is
 * selected, moved, scaled and rotated like a text sticker, and finishes.
 */
public class Sticker_frame extends AppCompatActivity {

	/**
	 * Helper for the layout of the editor that opened this screen last.
	 */
	public static FrameTouchHelper textTouchController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker_frame);

		final StickerAdapter stickerAdapter = new StickerAdapter(getApplicationContext());
		GridView gridView = (GridView) findViewById(R.id.stickerGrid);
		gridView.setAdapter(stickerAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// stickerIds holds the drawable ids in grid order, so the position maps straight
				// to a drawable.
				addSticker(stickerAdapter.stickerIds[position]);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving without a sticker sets the modes back as an add does, so a later opening from
		// another editor is not routed to this one.
		Photoframe1.stickerMode = Photoframe2.stickerMode = Greeting_SecondClass.stickerMode = 0;
	}

	/**
	 * Checks the editors in the same order as TextActivity, and sets the chosen editor's
	 * stickerMode back to 0 so later stickers no longer route to it.
	 */
	private void addSticker(int stickerId) {
		// Stays null when no editor has stickerMode 3; then nothing is added and the screen only
		// finishes.
		RelativeLayout layout = null;
		if (Photoframe1.stickerMode == 3) {
			layout = Photoframe1.mainLayout;
			Photoframe1.stickerMode = 0;
		} else if (Photoframe2.stickerMode == 3) {
			layout = Photoframe2.mainLayout;
			Photoframe2.stickerMode = 0;
		} else if (Greeting_SecondClass.stickerMode == 3) {
			layout = Greeting_SecondClass.canvasLayout;
			Greeting_SecondClass.stickerMode = 0;
		}
		if (layout != null) {
			// A fresh helper is made for each added sticker and kept in the static field, bound to
			// the layout the sticker goes into.
			textTouchController = new FrameTouchHelper(Sticker_frame.this, layout);
			// The view is made with the editor layout's context, because this screen finishes
			// right after.
			ImageView sticker = new ImageView(layout.getContext());
			sticker.setImageResource(stickerId);
			sticker.setBackgroundResource(R.drawable.sticker_controls);
			// 350 by 350 pixels, centred in the editor layout until the user moves it.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(350, 350);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			sticker.setLayoutParams(params);
			sticker.setOnTouchListener(new StickerTouchListener(textTouchController));
			layout.addView(sticker);
			layout.invalidate();
		}
		finish();
	}
}
