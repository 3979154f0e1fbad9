/*
 * Show listener created by TapsellAdRequestHandler; it keeps that handler as a back reference, and
 * its open and close callbacks do nothing.
 */
package vm.gameanswers;

import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdShowListener;

class TapsellAdShowHandler implements TapsellAdShowListener {
    final TapsellAdRequestHandler requestHandler;
    TapsellAdShowHandler(TapsellAdRequestHandler h)
    {
        requestHandler = h;
    }
    @Override
    public void onOpened(TapsellAd tapsellAd) {
    }

    @Override
    public void onClosed(TapsellAd tapsellAd) {
    }
}
