// Stand-in for the Tapsell Plus SDK's show listener.
package ir.tapsell.plus;

public interface AdShowListener {
    void onOpened();

    void onError(String message);

    void onRewarded();

    void onClosed();
}
