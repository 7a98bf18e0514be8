/*
 * Builds the rows of a single-choice list in which each entry shows an icon from a parallel
 * resource-id array beside a checked text label. The row at the index given to the constructor
 * starts checked.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_fireworks_lwp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import bramevia.love_photo_frames_greetings_and_messages.R;

public class ImageListAdapter extends ArrayAdapter<CharSequence> {
	private int selected = 0;
	private int[] imageIds = null;

	public ImageListAdapter(Context context, int textViewResourceId,
			CharSequence[] objects, int images[], int selectedIndex) {
		super(context, textViewResourceId, objects);
		selected = selectedIndex;
		imageIds = images;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity, because its layout inflater is used; any other Context
		// fails this cast.
		Activity activity = (Activity) getContext();
		View row = activity.getLayoutInflater().inflate(R.layout.listitem,
				parent, false);
		// The images array needs an entry for every position in objects, or the lookup below
		// throws.
		row.setBackgroundResource(R.color.LightBlack);
		((ImageView) row.findViewById(R.id.image))
				.setImageResource(imageIds[position]);
		CheckedTextView text = (CheckedTextView) row.findViewById(R.id.check);
		text.setTextColor(Color.WHITE);
		text.setText(getItem(position));
		// Only the preselected row is checked; every other row stays in the layout's default state
		// because each row is freshly inflated.
		if (position == selected)
			text.setChecked(true);
		return row;
	}

}
