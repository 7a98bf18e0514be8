/*
 * Maps seek-bar progress to a colour: the range is split into equal segments of STEPS, one between
 * each pair of neighbouring COLORS. The progress drawable is a gradient of the same colours, so
 * the thumb sits over the colour it reports. The bar listens to itself and forwards all three
 * callbacks to the one ColorChangeListener, turning progress into a colour on the way; with no
 * listener set they are dropped.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar over a colour range, from black through the rainbow to white; moving it reports the
 * colour at its position.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

	private static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN,
			Color.CYAN, Color.BLUE, Color.MAGENTA, Color.WHITE};
	// steps between two neighbouring colours
	private static final int STEPS = 100;
	private ColorChangeListener listener;

	public ColorPickerSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Eight colours give seven segments, so the range is 0 to 700.
		setMax((COLORS.length - 1) * STEPS);
		setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, COLORS));
		// Another setOnSeekBarChangeListener call would replace this one and stop the colour
		// reports.
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorSeekbarChangeListener(ColorChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * The colour at a position, mixed between the two colours it lies between.
	 */
	private static int colorAt(int progress) {
		// The clamp keeps i + 1 in range at the top end: progress 700 gives i = 6 and f = 1, plain
		// white. Progress 250 gives i = 2 and f = 0.5, halfway from yellow to green, rgb(128, 255,
		// 0).
		int i = Math.min(progress / STEPS, COLORS.length - 2);
		float f = (progress - i * STEPS) / (float) STEPS;
		int from = COLORS[i];
		int to = COLORS[i + 1];
		return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
				Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
				Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (listener != null)
			listener.onColorChanged(seekBar, colorAt(progress), fromUser);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		if (listener != null)
			listener.onStartTrackingTouch(seekBar);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (listener != null)
			listener.onStopTrackingTouch(seekBar);
	}

	public interface ColorChangeListener {
		void onColorChanged(SeekBar seekBar, int color, boolean fromUser);

		void onStartTrackingTouch(SeekBar seekBar);

		void onStopTrackingTouch(SeekBar seekBar);
	}
}
