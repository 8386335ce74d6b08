package com.cyvolio.alertcarsindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: opens MainActivity in its host, Robolectric, picks the labels given as
 * -Dregion, -Dmarque, -Dkm, -Dan and -Dprix, presses "add", prints each notification posted in
 * the next -Dseconds (100 by default), then presses "delete". Not a test: Maven runs it only
 * when asked with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] names = {"region", "marque", "km", "an", "prix"};
        int[] ids = {R.id.region, R.id.marque, R.id.km, R.id.an, R.id.prix};
        String[] labels = new String[names.length];
        for (int s = 0; s < names.length; s++) labels[s] = System.getProperty(names[s]);
        MainActivityTest.pick(activity, labels);
        for (int s = 0; s < names.length; s++) {
            System.out.println(names[s] + ": " + ((Spinner) activity.findViewById(ids[s])).getSelectedItem());
        }
        activity.findViewById(R.id.add_notification).performClick();
        Notification shown = null;
        long end = System.currentTimeMillis() + 1000 * Long.getLong("seconds", 100);
        while (System.currentTimeMillis() < end) {
            Notification notification = MainActivityTest.notification(activity);
            if (notification != shown && notification != null) {
                System.out.println("Notification " + Recherche.MY_NOTIFICATION_ID1 + ": " + shadowOf(notification).getContentText()
                        + " (tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getDataString() + ")");
            }
            shown = notification;
            Thread.sleep(200);
        }
        activity.findViewById(R.id.del_notification).performClick();
        System.out.println("Delete: toast \"" + ShadowToast.getTextOfLatestToast() + "\", notification "
                + (MainActivityTest.notification(activity) == null ? "removed" : "still there"));
    }
}
