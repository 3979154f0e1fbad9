// Stand-in for the Tapsell ad SDK's ad: showing it opens and closes it at once.
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellAd {
    private String zoneId;

    public String getZoneId() {
        return zoneId;
    }

    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        listener.onOpened(this);
        listener.onClosed(this);
    }
}
