/*
 * Stand-in for FancyButtons' FancyButton (no registry here serves the library): a plain button whose
 * text the app sets, reads and clicks.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button here, so it reads as a TextView. The library's FancyButton extends LinearLayout.
 */
public class FancyButton extends Button {

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
