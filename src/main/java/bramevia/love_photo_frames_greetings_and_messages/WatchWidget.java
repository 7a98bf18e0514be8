/*
 * Makes each widget in appWidgetIds open MainActivity when its image view is tapped. onUpdate
 * builds one RemoteViews from the widget layout, attaches the click PendingIntent and pushes it to
 * all of those ids in a single call.
 */
package bramevia.love_photo_frames_greetings_and_messages;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class WatchWidget extends AppWidgetProvider
{

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

		RemoteViews    views = new RemoteViews(context.getPackageName(), R.layout.widget);
		Intent intent = new Intent(context, MainActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);

		views.setOnClickPendingIntent(R.id.image, pendingIntent);

		appWidgetManager.updateAppWidget(appWidgetIds,
				views);
	}

}
