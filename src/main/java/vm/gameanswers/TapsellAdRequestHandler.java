/*
 * Legacy Tapsell SDK request listener bound to a MainActivity. When an ad becomes available it is
 * shown at once through the activity's application context, with back enabled, immersive mode off
 * and rotation mode 3, and show events go to a TapsellAdShowHandler. The error, no-ad, no-network
 * and expiring callbacks do nothing.
 */
package vm.gameanswers;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellShowOptions;

class TapsellAdRequestHandler implements TapsellAdRequestListener {
    final MainActivity activity;
    TapsellAdRequestHandler(MainActivity a){
        activity = a;
    }
    @Override
    public void onError(String s) {

    }

    @Override
    public void onAdAvailable(TapsellAd tapsellAd) {
        TapsellShowOptions tapsellShowOptions = new TapsellShowOptions();
        tapsellShowOptions.setBackDisabled(false);
        tapsellShowOptions.setImmersiveMode(false);
        tapsellShowOptions.setRotationMode(3);
        tapsellAd.show(activity.appContext, tapsellShowOptions, new TapsellAdShowHandler(this));
    }

    @Override
    public void onNoAdAvailable() {

    }

    @Override
    public void onNoNetwork() {

    }

    @Override
    public void onExpiring(TapsellAd tapsellAd) {

    }

}
