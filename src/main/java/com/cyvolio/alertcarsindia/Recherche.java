/*
 * Polls a listings page in the background and posts a notification when the title after a marker
 * line changes. Each pass builds the URL from a base (system property "site", with a default) plus
 * MainActivity's region, brand and query fragments, reads lines until the marker, and takes the
 * next line up to "</span>" as the title. A title that differs from the stored Titre replaces it
 * and is posted under one fixed ID with a tap intent that opens the URL, then the thread sleeps 40
 * seconds. If the title is unchanged there is no sleep, so the next fetch follows at once.
 */
package com.cyvolio.alertcarsindia;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

// detection des nouvelles voitures

class Recherche extends AsyncTask<String, Void, Void> {
	Notification.Builder myNotification;
	private Context mContext;

	public Recherche(Context context) {
		this.mContext = context;
		notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	String url, line;
	HttpURLConnection connection;
	BufferedReader reader;

	private Intent resultIntent;
	// Title of the last notified listing
	private String Titre = null;
	NotificationManager notificationManager;
	/**
	 * A fixed ID, so each new post replaces the last, and MainActivity cancels the notification by
	 * it.
	 */
	public static final int MY_NOTIFICATION_ID1 = 1;
	public static final String NOTIFICATION_CHANNEL_ID = "10001";

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
	@Override
	protected Void doInBackground(String... params) {

		// Refetches the results page until MainActivity.polling is false or the task is cancelled.
		while (MainActivity.polling && !isCancelled()) {
			try {
				// Example: params ("cars", "", "/?search[filter_float_year%3Afrom]=2015", "",
				// "stateofdelhi") give base +
				// "stateofdelhi/cars/?search[filter_float_year%3Afrom]=2015".
				url = System.getProperty("site", "https://www.olx.in/") +params[4]+"/"+ params[0] + params[1] + params[2] + params[3] ;

				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.getContent();
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

				line = reader.readLine();

				while (line != null) {
					if (line.contains("<span class=\"fright icon i2-verified-icon-list\">"))
						break;
					line = reader.readLine();
				}

				// If the marker is never found, this read returns null and no notification is
				// sent; neither is one for a title line without "</span>".
				String titreLigne = reader.readLine();

				// Titre starts null, so the first title found always triggers a notification;
				// after that, only a change in the text before "</span>" does.
				if (titreLigne != null && titreLigne.contains("</span>") && !titreLigne.substring(0, titreLigne.indexOf("</span>")).equals(this.Titre)) {

					this.Titre = titreLigne.substring(0, titreLigne.indexOf("</span>"));

					resultIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					final PendingIntent resultPendingIntent = PendingIntent
							.getActivity(mContext, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
					myNotification = new Notification.Builder(mContext);
					myNotification.setContentTitle("Notification!").setContentText(this.Titre).setTicker("Notification!")
							.setWhen(System.currentTimeMillis()).setContentIntent(resultPendingIntent).setDefaults(Notification.DEFAULT_SOUND)
							.setAutoCancel(true).setSmallIcon(R.drawable.notif);


					// Channels exist from API 26 on; re-creating one with the same ID and settings
					// has no effect.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
						NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
						notificationChannel.enableLights(true);
						notificationChannel.enableVibration(true);

						myNotification.setChannelId(NOTIFICATION_CHANNEL_ID);

						notificationManager.createNotificationChannel(notificationChannel);
					}
					notificationManager.notify(MY_NOTIFICATION_ID1, myNotification.build());
					// The only pause in the loop; cancel(true) interrupts it and ends the loop
					// early.
					Thread.sleep(40000);

				}
			}

			catch (InterruptedException e)
			{
				// The error is logged and polling continues, unless the task was cancelled.
				e.printStackTrace();
			}
			catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally {
				// Each pass, even a failed one, closes its reader and connection.
				try {
					if (reader != null) reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (connection != null) connection.disconnect();
			}
		}

		return null;
	}

	@Override
	protected void onProgressUpdate(Void... progress) {

	}

	@Override
	protected void onPostExecute(Void result) {

	}
}
