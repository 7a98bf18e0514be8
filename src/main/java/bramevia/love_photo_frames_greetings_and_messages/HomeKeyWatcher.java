package bramevia.love_photo_frames_greetings_and_messages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

/**
 * Detects home and recent-apps presses from the "reason" extra of ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcasts.
 */
public class HomeKeyWatcher {

    private Context context;
    private IntentFilter filter;
    private HomeKeyCallback callback;
    private SystemDialogReceiver receiver;

    HomeKeyWatcher(Context context){
        this.context = context;
        filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    /** Start watching for the home key */
    public void register(){
        // Does nothing until setCallback has created the receiver, so setCallback must run first.
        if(receiver != null){
            context.registerReceiver(receiver, filter);
        }
    }

    /** Stop watching: the host calls it when it is destroyed, after register */
    public void unregister(){
        if(receiver != null){
            context.unregisterReceiver(receiver);
        }
    }


    /** Set the callback to call when home is pressed. */
    public void setCallback(HomeKeyCallback callback){
        // Each call creates a new receiver. One that is already registered stays registered and
        // still reads this callback field.
        this.callback = callback;
        receiver = new SystemDialogReceiver();
    }


    /** A callback to run when the home button is pressed */
    public static class HomeKeyCallback {
        /**
         * Both methods are empty by default; subclasses override only the events they need.
         */
        public void onHomeKey(){}
        public void onRecentApps(){}
    }

    class SystemDialogReceiver extends BroadcastReceiver {
        final String reasonExtra = "reason";
        final String globalActionsReason = "globalactions";
        final String recentAppsReason = "recentapps";
        final String homeKeyReason = "homekey";
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Only react to system dialogs being closed
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                final String reason = intent.getStringExtra(reasonExtra);
                // Broadcasts without a reason extra are ignored.
                if(reason == null){
                    // Do nothing
                }else{
                    // Else fire the callbacks
                    Log.e("hg","action:"+action+",reason:"+reason);
                    if(callback != null){
                        // Other reasons, such as "globalactions", trigger neither callback.
                        if(reason.equals(homeKeyReason)){
                            callback.onHomeKey();
                        }else
                        if(reason.equals(recentAppsReason)){
                            callback.onRecentApps();
                        }
                    }
                }
            }
        }
    }
}
