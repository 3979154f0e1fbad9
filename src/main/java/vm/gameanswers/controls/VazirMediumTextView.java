/*
 * A text view that, in all three constructors, applies the medium font from assets once the
 * AppCompat superclass has finished. Any typeface set through XML attributes or a style is
 * replaced.
 */
package vm.gameanswers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VazirMediumTextView extends AppCompatTextView {

    public VazirMediumTextView(Context context) {
        super(context);
        applyMediumFont(context);
    }

    public VazirMediumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyMediumFont(context);
    }

    public VazirMediumTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyMediumFont(context);
    }

    /**
     * Builds a fresh Typeface from the asset file on each call; instances do not share it, and the
     * call may be repeated at any time.
     */
    public void applyMediumFont(Context context) {
    setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/vazir-medium.ttf"));
  }
}
