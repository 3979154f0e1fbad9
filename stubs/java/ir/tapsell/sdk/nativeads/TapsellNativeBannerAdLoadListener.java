// Stand-in for the Tapsell ad SDK's native banner listener.
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeBannerAdLoadListener {
    void onError(String message);

    void onNoAdAvailable();

    void onNoNetwork();

    void onRequestFilled(TapsellNativeBannerAd ad);
}
