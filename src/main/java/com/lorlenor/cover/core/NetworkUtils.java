package com.lorlenor.cover.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorlenor.cover.util.Constants;

public class NetworkUtils {

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Posts notification id; tapping it starts the intent. flags are added to the notification's
	 * own, defaults are the sound, light and vibration defaults (-1 all).
	 */
	public static void showNotification(Context context, int icon, String text, int id, int flags, Intent intent, String title, int defaults) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.createNotificationChannel(new NotificationChannel(Constants.appTitle, Constants.appTitle, NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, Constants.appTitle)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setDefaults(defaults)
				.setContentIntent(PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		notification.flags |= flags;
		nm.notify(id, notification);
	}
}
