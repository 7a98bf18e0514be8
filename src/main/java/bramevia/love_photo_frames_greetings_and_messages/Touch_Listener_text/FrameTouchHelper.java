/*
 * Holds one layout. select clears the selected flag on every child, then sets it on the given
 * view; deselect and clearSelection only clear.
 */
package bramevia.love_photo_frames_greetings_and_messages.Touch_Listener_text;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Keeps which sticker on one editor's layout is selected; a selected sticker shows its controls.
 * The layout is null when that editor is not open.
 */
public class FrameTouchHelper {

	private RelativeLayout layout;

	public FrameTouchHelper(Context context, RelativeLayout layout) {
		this.layout = layout;
	}

	/**
	 * Selects the touched sticker, so its controls show and those of the others on the layout hide.
	 */
	public void select(View sticker) {
		// Cleared first, so exactly one child ends up selected when the sticker is on this layout.
		hideControls();
		sticker.setSelected(true);
	}

	/**
	 * Drops the selection on the whole layout, also of stickers added while an earlier helper was
	 * current.
	 */
	public void hideControls() {
		// With no layout nothing is cleared, but select still marks the sticker.
		if (layout == null)
			return;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i).isSelected())
				layout.getChildAt(i).setSelected(false);
		}
	}

	public void deselect() {
		hideControls();
	}

	public void clearSelection() {
		hideControls();
	}
}
