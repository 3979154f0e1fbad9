// Stand-in for the Tapsell ad SDK's native banner: it shows as its content template, inflated into
// the parent that it is added to.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ignores the app-installation template, so every banner inflates the content template;
 * findViewById searches only the view from the latest addToParentView.
 */
public class TapsellNativeBannerAd {
    static final String ZONE_ID = "zoneId";
    private final Context context;
    private final Bundle state;
    private final int contentViewTemplate;
    private View view;

    private TapsellNativeBannerAd(Context context, Bundle state, int contentViewTemplate) {
        this.context = context;
        this.state = state;
        this.contentViewTemplate = contentViewTemplate;
    }

    public static TapsellNativeBannerAd createFromStateBundle(Context context, Bundle state,
            int contentViewTemplate, int appInstallationViewTemplate) {
        return new TapsellNativeBannerAd(context, state, contentViewTemplate);
    }

    public Bundle getStateBundle() {
        return state;
    }

    public void addToParentView(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(contentViewTemplate, parent, false);
        parent.addView(view);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
