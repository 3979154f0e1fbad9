/*
 * Application entry point that installs MultiDex, sets the static ad flag from the stored premium
 * state, starts the Tapsell SDK with a key from resources, and forces a Persian locale and layout
 * direction.
 */
package vm.gameanswers;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import ir.tapsell.sdk.Tapsell;

import java.util.Locale;

import vm.gameanswers.logic.AppState;

public class BaseApplication extends MultiDexApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed after super.attachBaseContext because it needs the base context.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AdsConfig.adsEnabled = AppState.isPremium(getApplicationContext());
        Tapsell.initialize(this,getResources().getString(R.string.advertise_tapsell_primary_key));
        // setLayoutDirection exists only from API 17 onward, hence the version check.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration config = getResources().getConfiguration();
            Locale locale = new Locale( "fa" );
            config.setLocale( locale );
            config.setLayoutDirection(  locale );
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
