/*
 * Builds and updates the status-bar notification for one download. createNotification must be
 * called first, because it sets the manager, the base notification and the ID that progressUpdate
 * and completed use. Each call to createNotification takes the next value of the shared counter
 * Constant.NOTIFICATION_ID, so downloads running side by side post separate notifications. Below
 * 100 percent, progressUpdate rewrites the ongoing notification's text. At 100 percent it posts a
 * new, dismissible notification under the same ID, and tapping that one opens PlayVideosActivity
 * with the file path.
 */
package almerex.AFdownloadmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import almerex.AFdownloadmanager.bl.Constant;

/**
 * Owns one status-bar notification per download, from createNotification until it shows
 * "Download Completed!" or completed() removes it.
 */
public class NotificationHelper {

	private NotificationManager mNotificationManager;
	private Notification mNotification;
	private Context mContext;
	private PendingIntent mContentIntent;
	private CharSequence mContentTitle;

	/**
	 * 1 is only the starting value; createNotification replaces it with the value of the shared
	 * counter.
	 */
	private int NOTIFICATION_ID = 1;

	String download_ticker = "Downloading....";
	String content_title = "";
	String pathFile = "";

	public NotificationHelper(Context context, String Download_ticker,
			String Content_title, String PathFile) {
		download_ticker = Download_ticker;
		content_title = Content_title;
		mContext = context;
		// Joins the folder and the content title, e.g. "/sdcard/AFDownload" and "a.mp4" give
		// "/sdcard/AFDownload/a.mp4"; this is the "url" extra sent when the finished notification
		// is tapped.
		pathFile = PathFile + "/" + Content_title;
	}

	public void createNotification() {
		// get the notification manager
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// create the notification
		int icon = android.R.drawable.stat_sys_download;
		CharSequence tickerText = download_ticker;
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		mContentTitle = content_title;

		// Define Notification's message and Intent
		CharSequence contentText = "0% complete";
		Intent notificationIntent = new Intent();
		mContentIntent = PendingIntent.getActivity(mContext, 0,
				notificationIntent, 0);

		mNotification.setLatestEventInfo(mContext, mContentTitle, contentText,
				mContentIntent);

		// An ongoing notification cannot be swiped away while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		// The counter is raised before it is used, so with the counter at 1 the first download
		// gets ID 2 and the next gets ID 3.
		Constant.NOTIFICATION_ID = Constant.NOTIFICATION_ID + 1;
		NOTIFICATION_ID = Constant.NOTIFICATION_ID;

		//pass the notification object to the system
		mNotificationManager.notify(Constant.NOTIFICATION_ID, mNotification);
	}

	public void progressUpdate(int percentageComplete) {
		CharSequence contentText = percentageComplete + "% complete";

		// Any value of 100 or more counts as finished.
		if (percentageComplete > 99) {
			contentText = "Download Completed!";
			Intent myIntent = new Intent(mContext, PlayVideosActivity.class);
			myIntent.putExtra("url", pathFile);
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext,
					0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

			Notification myNotification = new NotificationCompat.Builder(
					mContext).setContentTitle(mContentTitle)
					.setContentText(contentText).setTicker(contentText)
					.setWhen(System.currentTimeMillis())
					.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_SOUND)
					.setAutoCancel(true)
					.setSmallIcon(R.drawable.downloads_metro_icon).build();

			mNotification.setLatestEventInfo(mContext, mContentTitle,
					contentText, mContentIntent);
			// Replacing the notification under the same ID drops the ongoing flag; setAutoCancel
			// removes the new one once the user taps it.
			mNotificationManager.notify(NOTIFICATION_ID, myNotification);

		} else {
			mNotification.setLatestEventInfo(mContext, mContentTitle,
					contentText, mContentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		}

	}

	/**
	 * Cancels whichever notification currently holds this helper's ID, whether that is the
	 * progress one or the finished one.
	 */
	public void completed() {
		// Remove the notification
		mNotificationManager.cancel(NOTIFICATION_ID);
	}
}
