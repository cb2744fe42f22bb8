// Stand-in for the unserved placeholderview library's deck: the card decor (size, gravity, stacking, tilt).
package com.mindorks.placeholderview;

import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Card size and gravity; how far (px) and how much smaller each card sits below the one above it;
 * how many degrees the top card tilts over a drag of the deck's width.
 */
public class SwipeDecor {
    int width = ViewGroup.LayoutParams.MATCH_PARENT;
    int height = ViewGroup.LayoutParams.MATCH_PARENT;
    int gravity = Gravity.NO_GRAVITY;
    int paddingTop;
    float relativeScale;
    float maxChangeAngle;

    public SwipeDecor setViewWidth(int width) { this.width = width; return this; }

    public SwipeDecor setViewHeight(int height) { this.height = height; return this; }

    public SwipeDecor setViewGravity(int gravity) { this.gravity = gravity; return this; }

    public SwipeDecor setPaddingTop(int paddingTop) { this.paddingTop = paddingTop; return this; }

    public SwipeDecor setRelativeScale(float relativeScale) { this.relativeScale = relativeScale; return this; }

    public SwipeDecor setSwipeMaxChangeAngle(float maxChangeAngle) { this.maxChangeAngle = maxChangeAngle; return this; }
}
