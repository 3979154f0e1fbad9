// Stand-in for the Tapsell ad SDK's native banner loader: a request is answered on the main looper
// as filled, with no network call.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Calls only onRequestFilled, never the error, no-ad or no-network callbacks; the bundle holds
 * just the zone id.
 */
public class TapsellNativeBannerAdLoader {

    public static class Builder {
        private int contentViewTemplate;
        private int appInstallationViewTemplate;

        public Builder setContentViewTemplate(int layoutId) {
            contentViewTemplate = layoutId;
            return this;
        }

        public Builder setAppInstallationViewTemplate(int layoutId) {
            appInstallationViewTemplate = layoutId;
            return this;
        }

        public void loadAd(final Context context, String zoneId, final TapsellNativeBannerAdLoadListener listener) {
            final Bundle state = new Bundle();
            state.putString(TapsellNativeBannerAd.ZONE_ID, zoneId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestFilled(TapsellNativeBannerAd.createFromStateBundle(context, state,
                            contentViewTemplate, appInstallationViewTemplate));
                }
            });
        }
    }
}
