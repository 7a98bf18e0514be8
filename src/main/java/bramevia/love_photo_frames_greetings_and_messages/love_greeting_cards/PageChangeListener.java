package bramevia.love_photo_frames_greetings_and_messages.love_greeting_cards;

import android.support.v4.view.ViewPager;

/**
 * Declares no members of its own, so implementers take every method from
 * ViewPager.OnPageChangeListener.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener
{
}
