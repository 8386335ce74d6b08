/*
 * Runs MainActivity under Robolectric against a local ListingsSite server that serves a temporary
 * copy of the stub listings file. Each test picks spinner labels and presses "add". It then polls
 * the NotificationManager shadow for the notification with Recherche.MY_NOTIFICATION_ID1 and
 * checks its text and its tap URL. Some tests append to or rewrite the listings file while polling
 * runs, then wait for the notification to change. Teardown clears MainActivity.polling and waits
 * for the loop to leave AsyncTask's serial executor before it closes the server and deletes the
 * file.
 */
package com.cyvolio.alertcarsindia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import site.ListingsSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A per-test copy, so that appending or rewriting lines never alters stubs/site/listings.txt.
     */
    private Path listings;
    private ServerSocket site;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        listings = Files.createTempFile("listings", ".txt");
        Files.copy(Paths.get("stubs/site/listings.txt"), listings, StandardCopyOption.REPLACE_EXISTING);
        site = ListingsSite.start(listings.toString(), 0);
        // Set before the activity is built; each tap URL the tests expect begins with this
        // address.
        System.setProperty("site", "http://localhost:" + site.getLocalPort() + "/");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() throws Exception {
        // The loop must have left the executor before the socket is closed and the file deleted,
        // or it would still request them.
        MainActivity.polling = false;
        assertTrue(pollingEnds());
        site.close();
        Files.delete(listings);
    }

    @Test
    public void opensMainScreenWithFilledSpinners() {
        // Pairs of spinner view id and the string-array resource its items must equal, in order.
        int[][] spinners = {{R.id.region, R.array.region}, {R.id.marque, R.array.marque}, {R.id.km, R.array.km},
                {R.id.an, R.array.an}, {R.id.prix, R.array.prix}};
        for (int[] spinner : spinners) {
            Spinner view = activity.findViewById(spinner[0]);
            CharSequence[] items = new CharSequence[view.getCount()];
            for (int i = 0; i < items.length; i++) items[i] = (CharSequence) view.getItemAtPosition(i);
            assertArrayEquals(activity.getResources().getTextArray(spinner[1]), items);
        }
        for (int button : new int[] {R.id.add_notification, R.id.del_notification}) {
            assertFalse(((Button) activity.findViewById(button)).getText().toString().isEmpty());
        }
        for (int banner : new int[] {R.id.banner, R.id.banner2, R.id.banner3, R.id.banner4}) {
            assertTrue(activity.findViewById(banner) instanceof AdView);
        }
    }

    @Test
    public void alertNotifiesNewestMatchingListingWithAllFilters() throws Exception {
        // The picked labels map to path "stateofdelhi/hyundai" with three limits: price at most
        // 500000, year from 2015 and mileage at most 50000; "%3A" is the encoded colon that
        // ListingsSite decodes before it compares keys.
        Notification notification = alert("delhi", "hyundai", "50000", "2015", "500000", "stateofdelhi/hyundai"
                + "/?search[filter_float_price%3Ato]=500000&search[filter_float_year%3Afrom]=2015"
                + "&search[filter_float_mileage%3Ato]=50000");
        assertEquals("Notification!", shadowOf(notification).getContentTitle());
        assertEquals("Hyundai i20 Asta 2016", shadowOf(notification).getContentText());
        assertEquals(Recherche.NOTIFICATION_CHANNEL_ID, notification.getChannelId());
    }

    @Test
    public void yearFilterWithoutPriceOpensTheQuery() throws Exception {
        // The "km_driven_to" and "Price_to" labels add no filter, so the query keeps only the
        // year.
        Notification notification = alert("All India", "All", "km_driven_to", "2018", "Price_to",
                "/cars/?search[filter_float_year%3Afrom]=2018");
        assertEquals("Toyota Innova Crysta 2018", shadowOf(notification).getContentText());
    }

    @Test
    public void newerListingReplacesAlertAndUnchangedTitlePostsNothing() throws Exception {
        Notification first = alert("All India", "other", "50000", "Year_from", "Price_to",
                "/cars-other/?search[filter_float_mileage%3Ato]=50000");
        assertEquals("Kia Seltos HTX 2020", shadowOf(first).getContentText());
        // Ends the pause so the loop polls again within the sleep; assertSame then shows that an
        // unchanged newest title posts no new notification.
        interruptPause();
        Thread.sleep(500);
        assertSame(first, notification());

        // Fields are region, brand segment, price 800000, year 2021, mileage 30000 and title. The
        // line is appended last, so it is served first and fits the 50000 mileage limit.
        Files.write(listings, "chennai cars-other 800000 2021 30000 MG Hector 2021\n".getBytes(),
                StandardOpenOption.APPEND);
        assertEquals("MG Hector 2021", shadowOf(notificationOtherThan(first)).getContentText());
    }

    @Test
    public void pageWithoutMarkerPostsNothing() throws Exception {
        pick(activity, "mumbai", "toyota", "km_driven_to", "Year_from", "Price_to");
        activity.findViewById(R.id.add_notification).performClick();
        Thread.sleep(500);
        assertNull(notification());
    }

    @Test
    public void titleLineWithoutClosingSpanPostsNothingAndPollingGoesOn() throws Exception {
        // The title sits on its own line, with the closing span on the next line.
        Files.write(listings, "<span class=\"fright icon i2-verified-icon-list\">\nHonda Jazz 2019\n</span>\n".getBytes());
        // Answers every path with the raw file, so the page is exactly what the test wrote.
        HttpServer page = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(listings);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        page.start();
        // Repointed after the activity is built but before "add" is pressed; the search started by
        // the click uses this server.
        System.setProperty("site", "http://localhost:" + page.getAddress().getPort() + "/");
        pick(activity, "mumbai", "All", "km_driven_to", "Year_from", "Price_to");
        activity.findViewById(R.id.add_notification).performClick();
        Thread.sleep(500);
        assertNull(notification());
        // Title and closing span now share a line; a notification appearing later shows that the
        // loop kept polling after the bad page.
        Files.write(listings, "<span class=\"fright icon i2-verified-icon-list\">\nHonda Jazz 2019</span>\n".getBytes());
        assertEquals("Honda Jazz 2019", shadowOf(notificationOtherThan(null)).getContentText());
        page.stop(0);
    }

    @Test
    public void secondSearchReplacesTheFirst() throws Exception {
        // Brand "All" becomes the "cars" segment, which ListingsSite reads as every brand.
        Notification first = alert("mumbai", "All", "km_driven_to", "Year_from", "Price_to", "mumbai/cars");
        pick(activity, "chennai", "toyota", "km_driven_to", "Year_from", "Price_to");
        activity.findViewById(R.id.add_notification).performClick();
        // The second search reuses ID1, so waiting for a notification other than the first one
        // shows the replacement.
        assertEquals("Toyota Innova Crysta 2018", shadowOf(notificationOtherThan(first)).getContentText());
    }

    @Test
    public void deleteRemovesAlertAndStopsPolling() throws Exception {
        alert("mumbai", "All", "km_driven_to", "Year_from", "Price_to", "mumbai/cars");
        activity.findViewById(R.id.del_notification).performClick();
        assertNull(notification());
        assertEquals("Notification supprimée!", ShadowToast.getTextOfLatestToast());
        // Passes only once the delete click has let the loop leave the executor.
        assertTrue(pollingEnds());
    }

    /**
     * Labels follow the ids order. A label that no item equals, such as a null, leaves that
     * spinner's selection unchanged. A label held by two items selects the later one. Fewer than
     * five labels throws ArrayIndexOutOfBoundsException.
     */
    static void pick(MainActivity activity, String... labels) {
        int[] ids = {R.id.region, R.id.marque, R.id.km, R.id.an, R.id.prix};
        for (int s = 0; s < ids.length; s++) {
            Spinner spinner = activity.findViewById(ids[s]);
            for (int i = 0; i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(labels[s])) spinner.setSelection(i);
            }
        }
    }

    /** Picks the labels, presses "add", waits for notification 1 and checks that its tap opens the search. */
    private Notification alert(String region, String marque, String km, String an, String prix, String search)
            throws Exception {
        pick(activity, region, marque, km, an, prix);
        activity.findViewById(R.id.add_notification).performClick();
        Notification notification = notificationOtherThan(null);
        assertNotNull(notification);
        // The tap's saved intent must carry the site address plus the expected search path and
        // query.
        assertEquals(System.getProperty("site") + search,
                shadowOf(notification.contentIntent).getSavedIntent().getDataString());
        return notification;
    }

    /** Waits up to five seconds for notification 1 to differ from the given one. */
    private Notification notificationOtherThan(Notification previous) throws InterruptedException {
        // Up to 100 checks 50 ms apart, comparing by identity. After the limit it returns whatever
        // is current, which may still be the previous notification.
        for (int i = 0; i < 100 && notification() == previous; i++) Thread.sleep(50);
        return notification();
    }

    private Notification notification() {
        return notification(activity);
    }

    static Notification notification(MainActivity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the ID1 slot is read; null when nothing is posted there.
        return shadowOf(manager).getNotification(Recherche.MY_NOTIFICATION_ID1);
    }

    /** Cuts short the 40-second pause that follows a notification. */
    private static void interruptPause() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Interrupts every thread named AsyncTask*, idle pool threads included, not just the
            // one that is pausing.
            if (thread.getName().startsWith("AsyncTask")) thread.interrupt();
        }
    }

    /** True once the Recherche loop has left AsyncTask's serial executor. */
    private static boolean pollingEnds() throws Exception {
        interruptPause();
        // SERIAL_EXECUTOR runs one task at a time, so this marker runs only after the polling task
        // returns. If it has not run within 10 s, get throws TimeoutException, so the method never
        // returns false.
        FutureTask<Boolean> after = new FutureTask<>(() -> true);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        return after.get(10, TimeUnit.SECONDS);
    }
}
