/*
 * Reuses the single-frame picker and changes only what a tap does. The tapped page index goes to
 * the static savedPosition, and Photoframe2 starts with the extra single set to 1.
 */
package bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.double_phtfrms;

import android.content.Intent;

import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Pht_BackgroundSelection;
import bramevia.love_photo_frames_greetings_and_messages.photo_frame.Photoframe2;

/**
 * The frame picker of the double editor: the single picker's pager, whose tap keeps the page in
 * savedPosition and opens Photoframe2 on it.
 */
public class Pht_double_BackgroundSelection extends Pht_BackgroundSelection {

    public static int savedPosition;

    @Override
    protected void openEditor(int position, int frameId) {
        savedPosition = position;
        Intent intent = new Intent(getApplicationContext(), Photoframe2.class);
        intent.putExtra("single", 1);
        startActivity(intent);
        // Finishing here means back from Photoframe2 does not return to this picker.
        finish();
    }
}
