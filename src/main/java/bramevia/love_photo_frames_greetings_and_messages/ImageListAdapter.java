/*
 * Builds list rows that each pair a text label with an icon resource. ArrayAdapter is given the
 * labels, so it takes its row count from them, and getView fills each row by indexing both arrays
 * at the same position.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row i shows labels[i] with iconIds[i]. The row count comes from labels, so iconIds must be at least as
 * long.
 */
public class ImageListAdapter extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] labels;
    private final Integer[] iconIds;

    public ImageListAdapter(Activity context,
                            String[] labels, Integer[] iconIds) {
        super(context, R.layout.list_single, labels);
        this.context = context;
        this.labels = labels;
        this.iconIds = iconIds;
    }

    /**
     * Every call inflates a new row from list_single rather than reusing the view argument, then
     * fills the txt and img children for this position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.list_single, null, true);
        TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);

        ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

        txtTitle.setText(labels[position]);

        imageView.setImageResource(iconIds[position]);
        return rowView;
    }


}
