// Stand-in for the Tapsell Plus SDK's request callback.
package ir.tapsell.plus;

public interface AdRequestCallback {
    void response();

    void error(String message);
}
