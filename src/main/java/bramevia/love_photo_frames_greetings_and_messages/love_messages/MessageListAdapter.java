/*
 * Binds each string of StateInfo.messages to a freshly inflated authors_list row and wires up that
 * row's tap, share, copy and favorite controls. getView reads the text by position, cleans it and
 * shows it. Favorite changes go through updateFavorite, which maps the position to a row id via
 * StateInfo.messageIds and writes favval in the messages table. The checkbox's starting state
 * comes from queryFavoriteFlags, which reads the whole table on every getView call. The database
 * handle and the position and text fields are static, so all instances share them and the last row
 * built sets them.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_messages;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import bramevia.love_photo_frames_greetings_and_messages.R;

import java.util.ArrayList;

/**
 * Each row shows one entry of StateInfo.messages with open, share, copy and a favorite
 * checkbox that writes straight to the "messages" table.
 */
public class MessageListAdapter extends ArrayAdapter<String> {
    /**
     * Static, so these are overwritten on every getView call and hold the text of the most
     * recently built row, not of any tapped row.
     */
    public static String rawText;
    public static String cleanText;
    private final Activity activity;
    /**
     * position is overwritten by getView with the last built row's index; clickedPosition is set
     * only when a row's layout is tapped, just before TopQuotesActivity starts.
     */
    public static int position;
    public static int clickedPosition;
    /**
     * Static, so each constructor call replaces the handle shared by all instances with the one
     * from its own DatabaseHelper.
     */
    static SQLiteDatabase database;
    DatabaseHelper dbHelper;
    /**
     * fullItems is only handed to ArrayAdapter, which takes its count from it. The rows read
     * StateInfo.messages by the same index, so that list must hold at least as many entries, in
     * the same order.
     */
    public MessageListAdapter(Activity activity,ArrayList<String> fullItems) {
        super(activity,R.layout.authors_list,fullItems);
        this.activity=activity;

        dbHelper = new DatabaseHelper(activity);
        database = dbHelper.getDatabase();

    }

    @SuppressWarnings("deprecation")
    private void copyToClipboard(Context context, String text)
    {
        // Below Honeycomb only the text ClipboardManager exists, so plain setText is used. From
        // Honeycomb on, the text is wrapped in a plain-text ClipData labelled "Copied Text".
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }else{
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Unboxes each element in order. A null element throws NullPointerException, and an empty list
     * gives a zero-length array.
     */
    public static int[] toIntArray(final ArrayList<Integer> integers)
    {
        final int[] ret = new int[integers.size()];
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = integers.get(i);
        }
        return ret;
    }
    /**
     * listPosition is a list position, not a row id: it is mapped through StateInfo.messageIds, so
     * positions 0..size-1 are valid. Returns how many rows were updated, 0 if no row has that id.
     */
    public int updateFavorite(int favoriteValue, int listPosition) {
        String messageId=String.valueOf(StateInfo.messageIds.get(listPosition));
        String updateQuery = "id=?";
        String[] updateArg = new String[]{messageId};
        ContentValues values = new ContentValues();
        values.put("favval", favoriteValue);

        return database.update("messages", values, updateQuery, updateArg);
    }
    /**
     * Runs the given SQL as is and collects the integer in column index 2 of every row, in cursor
     * order. On an empty result moveToFirst leaves isAfterLast true, so the loop is skipped and an
     * empty array comes back. The finally block closes the cursor even if getInt throws.
     */
    public int[] queryFavoriteFlags(final String query)
    {
        final ArrayList<Integer> list = new ArrayList<Integer>();
        ArrayList<String> result = new ArrayList<String>();
        final Cursor cursor = database.rawQuery(query, null);
        cursor.moveToFirst();
        try {
            while (!cursor.isAfterLast()) {
                list.add(cursor.getInt(2));
                cursor.moveToNext();
                Log.i("Excuted", "Excuted");
            }
        } finally {

            cursor.close();
        }

        return toIntArray(list);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater=activity.getLayoutInflater();
        // Writes the static field, so every instance sees the index of the last row built.
        this.position=position;
        // convertView is ignored, so every call inflates a new row. With a null root the
        // attachToRoot flag has no effect.
        View rowView=inflater.inflate(R.layout.authors_list, null,true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.item);
        ImageButton share = (ImageButton) rowView.findViewById(R.id.shareimage);
        ImageButton copy = (ImageButton) rowView.findViewById(R.id.copytoclip);
        CheckBox favorite = (CheckBox) rowView.findViewById(R.id.favorite_item);
        RelativeLayout layout = (RelativeLayout) rowView.findViewById(R.id.rel);

        rawText = StateInfo.messages.get(position);
        cleanText = rawText.replaceAll("\ufffd","");
        cleanText = cleanText.trim();
        txtTitle.setText(cleanText);
        layout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Start new activity
                Intent intent = new Intent(activity,TopQuotesActivity.class);
                // Passes the shown, cleaned text under POSITION_KEY rather than an index. The
                // index travels through the static clickedPosition instead.
                intent.putExtra("POSITION_KEY", txtTitle.getText().toString());
                clickedPosition = position;
                activity.startActivity(intent);
            }

        });
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String text = txtTitle.getText().toString();

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Subject Here");
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
                // The chooser title comes from the string resource R.string.second.
                activity.startActivity(android.content.Intent.createChooser(shareIntent,activity.getString(R.string.second)));

            }

        });

        copy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The toast is shown before the copy runs.
                Toast.makeText(activity, "Text copied", Toast.LENGTH_SHORT).show();
                copyToClipboard(activity, txtTitle.getText().toString());
            }

        });
        // Attached before the stored flag is applied below, so the setChecked calls there also
        // fire this listener and write the same value back to the database.
        favorite.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    updateFavorite(1,position);

                }else{
                    updateFavorite(0,position);
                }
            }
        });
        // Re-reads the whole messages table for every row built, and takes favoriteFlags[position]
        // on the assumption that query order matches StateInfo.messages order. An empty table
        // skips the loop and leaves the box unchecked. A table with fewer than position+1 rows
        // throws ArrayIndexOutOfBoundsException.
        final int [] favoriteFlags=queryFavoriteFlags("Select * from messages");
        for(int i =0;i<favoriteFlags.length;i++){
            if(favoriteFlags[position]==0){
                favorite.setChecked(false);
            }else{
                favorite.setChecked(true);
            }
        }
        return rowView;


    }
}
