package bramevia.love_photo_frames_greetings_and_messages;

import android.view.Choreographer;
import bramevia.love_photo_frames_greetings_and_messages.love_pht_frames.Love_Photo_Frames_Settings_Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class H10ProbeTest {
    @Test
    public void probe() {
        ActivityController<Love_Photo_Frames_Settings_Activity> c = Robolectric.buildActivity(Love_Photo_Frames_Settings_Activity.class);
        System.err.println("PROBE create"); c.create();
        System.err.println("PROBE start"); c.start();
        System.err.println("PROBE postCreate"); c.postCreate(null);
        System.err.println("PROBE resume"); c.resume();
        System.err.println("PROBE visible"); c.visible();
        System.err.println("PROBE done");
    }
}
