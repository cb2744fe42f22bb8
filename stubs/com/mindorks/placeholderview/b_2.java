// Stand-in for the unserved placeholderview library's deck: the card decor (size, gravity, stacking, tilt).
package com.mindorks.placeholderview;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Card size and gravity; how far (px) and how much smaller each card sits below the one above it;
 * how many degrees the top card tilts over a drag of the deck's width.
 */
public class b_2 {
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    int gravity = Gravity.NO_GRAVITY;
    int offset;
    float scaleStep;
    float tilt;

    public b_2 b(int width) { this.width = width; return this; }

    public b_2 c(int height) { this.height = height; return this; }

    public b_2 d(int gravity) { this.gravity = gravity; return this; }

    public b_2 a(int offset) { this.offset = offset; return this; }

    public b_2 a(float scaleStep) { this.scaleStep = scaleStep; return this; }

    public b_2 b(float tilt) { this.tilt = tilt; return this; }
}
