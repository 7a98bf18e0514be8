/*
 * Shows a SeekBar in the preference dialog. It starts at the stored value, or at
 * Love_Photo_Frames_Settings_Activity.defaultCount when nothing is stored.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

/**
 * A dialog with a SeekBar; OK stores its progress under the preference key.
 */
public class SeekBarDialogPreference extends DialogPreference {

	private SeekBar seekBar;

	public SeekBarDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		// A new SeekBar is made each time the dialog opens, and onDialogClosed reads the one from
		// the latest opening.
		seekBar = new SeekBar(getContext());
		seekBar.setProgress(getPersistedInt(Love_Photo_Frames_Settings_Activity.defaultCount));
		return seekBar;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Cancel or dismissal leaves the stored value unchanged.
		if (positiveResult)
			persistInt(seekBar.getProgress());
	}
}
