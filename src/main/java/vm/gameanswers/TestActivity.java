/*
 * Screen with a toolbar, a navigation drawer and a Tapsell native banner. onCreate sets a
 * right-to-left Persian layout direction, wires the drawer toggle, makes this activity the
 * navigation listener, then asks the Tapsell loader for a banner using two layout templates.
 * Failure callbacks log and post a toast through a main-looper Handler. A filled request rebuilds
 * the ad with a custom layout and inserts it into the adParent container.
 */
package vm.gameanswers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoadListener;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoader;

import java.util.Locale;

public class TestActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Bound to the main looper, so runnables posted from ad callbacks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onNavigationItemSelected(@NonNull  MenuItem item) {
        // Taps on drawer items do nothing and leave them unselected.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout direction changes here, not the locale, and only on API 17 and up, where
        // setLayoutDirection exists.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            android.content.res.Configuration config =getResources().getConfiguration();
            config.setLayoutDirection(new Locale( "fa" ));
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        // The configuration is updated before setContentView, so inflation already sees it.
        setContentView(R.layout.activity_main_with_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle as a listener lets the toolbar icon follow drawer slides;
        // syncState then matches the icon to the drawer's current open or closed state.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        //begin Tapsell

        TapsellNativeBannerAdLoader.Builder builder = new TapsellNativeBannerAdLoader.Builder();
        // One template is for content ads and the other for app-installation ads.
        builder.setContentViewTemplate(R.layout.tapsell_content_banner_ad_template);
        builder.setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template);
        builder.loadAd(this, getResources().getString(R.string.advertise_tapsell_native_banner_1_key),
                new TapsellNativeBannerAdLoadListener() {
                    @Override
                    public void onError(final String message) {
                        Log.e("Tapsell", "Error: " + message);
                        // The toast is posted to the main-looper handler so it is shown from the
                        // UI thread, whichever thread delivers the callback.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TestActivity.this, "Error: " + message, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onNoAdAvailable() {
                        Log.e("Tapsell", "No Native Banner Ad Available!");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TestActivity.this, "No Native Banner Ad Available", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onNoNetwork() {
                        Log.e("Tapsell", "No Network Available");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(TestActivity.this, "No Network Available", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    @Override
                    public void onRequestFilled(final TapsellNativeBannerAd tapsellNativeBannerAd) {
                        // The filled ad is rebuilt from its state bundle, with
                        // tapsell_native_banner_layout passed for both layout arguments, so either
                        // ad type renders with the same view.
                        TapsellNativeBannerAd tapsellNativeBannerAd2 = TapsellNativeBannerAd.createFromStateBundle(TestActivity.this, tapsellNativeBannerAd.getStateBundle(),
                                R.layout.tapsell_native_banner_layout, R.layout.tapsell_native_banner_layout);
                        Log.e("Tapsell", "Native Banner AdView Available");
                        LinearLayout viewGroup = TestActivity.this.findViewById(R.id.adParent);
                        // The rebuilt ad, not the one delivered to the callback, is the one added
                        // to adParent.
                        tapsellNativeBannerAd2.addToParentView(viewGroup);
                        // Selecting the title and description lets TextViews set to marquee
                        // ellipsizing scroll their text.
                        tapsellNativeBannerAd2.findViewById(R.id.tapsell_nativead_title).setSelected(true);
                        tapsellNativeBannerAd2.findViewById(R.id.tapsell_nativead_description).setSelected(true);
                        Toast.makeText(TestActivity.this, "onRequestFilled", Toast.LENGTH_LONG).show();
                    }
                }
        );

        //end Tapsell

    }
}
