// Stand-in for the Tapsell ad SDK's request listener.
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {
    void onError(String message);

    void onAdAvailable(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();

    void onExpiring(TapsellAd ad);
}
