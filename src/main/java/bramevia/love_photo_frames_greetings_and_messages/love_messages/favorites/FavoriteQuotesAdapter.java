/*
 * Lists the favorite messages as plain text rows. A tap records the row index in the static
 * position field and starts FavoriteSwipe, which opens at that index.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages.favorites;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per favorite message; a tap opens FavoriteSwipe at that row.
 */
public class FavoriteQuotesAdapter extends ArrayAdapter<String> {
    /**
     * The row last tapped; FavoriteSwipe opens at it.
     */
    public static int position;
    private final FavoriteQuotesActivity activity;

    public FavoriteQuotesAdapter(FavoriteQuotesActivity activity, ArrayList<String> quotes, ArrayList<Integer> ids, ArrayList<String> authors) {
        super(activity, android.R.layout.simple_list_item_1, quotes);
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The base ArrayAdapter fills the row with the message text; a fresh click listener is
        // attached on every bind, replacing the one a recycled view carried.
        View rowView = super.getView(position, convertView, parent);
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteQuotesAdapter.position = position;
                activity.startActivity(new Intent(activity, FavoriteSwipe.class));
            }
        });
        return rowView;
    }
}
