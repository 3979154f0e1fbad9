// Stand-in for the Tapsell Plus ad SDK, which no registry here serves: it makes no network call.
// A request is answered on the main looper, as filled while the device is connected and as an
// error when it is not; a rewarded video is watched to its end at once; a native banner is the
// holder's layout inflated into its container.
package ir.tapsell.plus;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class TapsellPlus {
    private static String appKey;

    public static void initialize(Activity activity, String key) {
        appKey = key;
    }

    public static AdHolder createAdHolder(Activity activity, ViewGroup container, int layoutId) {
        return new AdHolder(container, layoutId);
    }

    public static void requestNativeBanner(Activity activity, String zoneId, AdRequestCallback callback) {
        answer(activity, callback);
    }

    public static void requestRewardedVideo(Activity activity, String zoneId, AdRequestCallback callback) {
        answer(activity, callback);
    }

    public static void showAd(Activity activity, AdHolder holder, String zoneId) {
        LayoutInflater.from(activity).inflate(holder.layoutId, holder.container, true);
    }

    public static void showAd(Activity activity, String zoneId, AdShowListener listener) {
        listener.onOpened();
        listener.onRewarded();
        listener.onClosed();
    }

    private static void answer(Context context, final AdRequestCallback callback) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        final boolean connected = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connected)
                    callback.response();
                else
                    callback.error("No network");
            }
        });
    }
}
