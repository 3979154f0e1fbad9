// Stand-in for the Tapsell Plus SDK's ad holder: the container and the layout a native banner
// shows in.
package ir.tapsell.plus;

import android.view.ViewGroup;

public class AdHolder {
    final ViewGroup container;
    final int layoutId;

    AdHolder(ViewGroup container, int layoutId) {
        this.container = container;
        this.layoutId = layoutId;
    }
}
