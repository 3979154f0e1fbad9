// Stand-in for the Tapsell ad SDK's show options: the stand-in ad shows the same whatever is set.
package ir.tapsell.sdk;

public class TapsellShowOptions {

    public void setBackDisabled(boolean backDisabled) {
    }

    public void setImmersiveMode(boolean immersiveMode) {
    }

    public void setRotationMode(int rotationMode) {
    }
}
