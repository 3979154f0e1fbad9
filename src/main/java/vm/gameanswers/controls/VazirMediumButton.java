/*
 * A button that applies a medium-weight font loaded from the app's assets in each of its three
 * constructors. The font is set after the super constructor, so it replaces any typeface from
 * layout attributes or style.
 */
package vm.gameanswers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class VazirMediumButton extends AppCompatButton {

    public VazirMediumButton(Context context) {
        super(context);
        applyMediumFont(context);
    }

    public VazirMediumButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMediumFont(context);
    }

    public VazirMediumButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyMediumFont(context);
    }

    /**
     * Creates a new Typeface from the asset on every call, so each instance loads the font file
     * itself rather than sharing one.
     */
    public void applyMediumFont(Context context) {
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/vazir-medium.ttf"));
  }
}
