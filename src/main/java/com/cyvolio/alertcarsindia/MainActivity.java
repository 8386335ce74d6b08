/*
 * Builds a search form of five spinners (region, brand, mileage, year, price) from string-array
 * resources and turns the chosen values into URL path and query fragments for a Recherche
 * background task, which polls the results page and notifies. The add button sets the shared
 * static polling flag, cancels any earlier task and starts a new one. The delete button clears the
 * flag and removes the notification, which ends that task's loop. Four banners and two
 * interstitials load alongside, and the banners are paused, resumed and destroyed with the
 * activity. The location callbacks do nothing.
 */
package com.cyvolio.alertcarsindia;

import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements LocationListener {

    private AdView adView;
    private AdView adView2;
    private AdView adView3;
    private AdView adView4;

    Spinner marque, km, an, prix, region;
    /**
     * Read by Recherche's loop on a background thread, and volatile so a write made here is seen
     * there; set true before each search and false by deleteNotification.
     */
    public static volatile boolean polling=true;
    /** The last search started; a new one cancels it, as they run one at a time. */
    static Recherche recherche;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);




        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

        }

        Button btn_add_notification = findViewById(R.id.add_notification);
        Button btn_del_notification = findViewById(R.id.del_notification);

        region = findViewById(R.id.region);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.region, R.layout.spinner_item);
        region.setAdapter(adapter);

        marque = findViewById(R.id.marque);
        adapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.marque, R.layout.spinner_item);
        marque.setAdapter(adapter);



        km = findViewById(R.id.km);
        adapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.km, R.layout.spinner_item);
        km.setAdapter(adapter);

        an = findViewById(R.id.an);
        adapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.an, R.layout.spinner_item);
        an.setAdapter(adapter);

        prix = findViewById(R.id.prix);
        adapter = ArrayAdapter.createFromResource(MainActivity.this, R.array.prix, R.layout.spinner_item);
        prix.setAdapter(adapter);


        btn_add_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String st;
                st=region.getSelectedItem().toString();
                // An empty region leaves the region out of the URL, and "delhi" becomes
                // "stateofdelhi"; any other region name is used unchanged as the first path
                // segment.
                if(st.equals("All India")) st="";
                else if(st.equals("delhi")) st="stateofdelhi";


                String pr;
                // The placeholder "Price_to" means no price limit. The first of the price, year
                // and mileage fragments opens the query with "/?", and the others add to it with
                // "&". "%3A" is an encoded colon.
                pr=prix.getSelectedItem().toString();
                if(pr.equals("Price_to")) pr="";
                else pr="/?search[filter_float_price%3Ato]="+pr;

                String mr;
                mr=marque.getSelectedItem().toString();
                // The brand becomes the path segment after the region: "All" maps to "cars",
                // "other" to "cars-other", and other names pass through as they are.
                if(mr.equals("All")) mr="cars";
                else if(mr.equals("other")) mr="cars-other";

                String an1;
                an1=an.getSelectedItem().toString();
                if(an1.equals("Year_from")) an1="";
                else an1=(pr.isEmpty()?"/?":"&")+"search[filter_float_year%3Afrom]="+an1;

                String km1;
                km1=km.getSelectedItem().toString();
                // Example: with the price unset and the year "2015", an1 is
                // "/?search[filter_float_year%3Afrom]=2015", so a chosen mileage starts with "&"
                // instead.
                if(km1.equals("km_driven_to")) km1="";
                else km1=(pr.isEmpty()&&an1.isEmpty()?"/?":"&")+"search[filter_float_mileage%3Ato]="+km1;


                // Reset before starting the task, since a loop stopped earlier by the delete
                // button would otherwise exit at its first check.
                polling=true;
                // Each search loads its own interstitial and shows it as soon as it has loaded.
                final InterstitialAd interstitialAd1 = new InterstitialAd(MainActivity.this);
                interstitialAd1.setAdUnitId("YOUR_SEARCH_INTERSTITIAL_AD_UNIT_ID");
                interstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        interstitialAd1.show();
                    }
                });
                AdRequest adRequest1 = new AdRequest.Builder().build();
                interstitialAd1.loadAd(adRequest1);

                // cancel(true) also interrupts the old task's thread, so one sleeping after a
                // notification wakes, sees isCancelled and leaves its loop.
                if (recherche != null) recherche.cancel(true);
                recherche = new Recherche(MainActivity.this);
                // The argument order is fixed: Recherche reads brand, price, year and mileage as
                // params 0 to 3, and region as param 4.
                recherche.execute(mr,pr,an1,km1,st);
            }
        });

        btn_del_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteNotification();
                Toast.makeText(getBaseContext(), "Notification supprimée!", Toast.LENGTH_SHORT).show();

            }
        });



		MobileAds.initialize(this,	"YOUR_ADMOB_APP_ID");
		adView = this.findViewById(R.id.banner);
        adView2 = this.findViewById(R.id.banner2);
        adView3 = this.findViewById(R.id.banner3);
        adView4 = this.findViewById(R.id.banner4);
		AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest.Builder builder2 = new AdRequest.Builder();
        AdRequest.Builder builder3 = new AdRequest.Builder();
        AdRequest.Builder builder4 = new AdRequest.Builder();

		// Only the first banner's request marks the emulator as a test device.
		builder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

		adView.loadAd(builder.build());
        adView2.loadAd(builder2.build());
        adView3.loadAd(builder3.build());
        adView4.loadAd(builder4.build());

		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_START_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});

		

		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);


    }


    /**
     * Clearing the flag stops the task only at its next loop check, which may come after its
     * 40-second sleep; the ID matches the one Recherche posts under.
     */
    private void deleteNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Stops the polling loop in Recherche
        polling=false;
        notificationManager.cancel(Recherche.MY_NOTIFICATION_ID1);

    }


    @Override
    public void onResume() {
        super.onResume();
        adView.resume();
        adView2.resume();
        adView3.resume();
        adView4.resume();
    }

    @Override
    public void onPause() {
        // Banners are paused before, and destroyed before, the superclass call.
        adView.pause();
        adView2.pause();
        adView3.pause();
        adView4.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        adView.destroy();
        adView2.destroy();
        adView3.destroy();
        adView4.destroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

}
