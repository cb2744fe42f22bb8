// Stand-in for the unserved placeholderview library's deck: a stack of cards swiped away by a horizontal drag.
package com.mindorks.placeholderview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mindorks.placeholderview.annotations.swipe.SwipeCancelState;
import com.mindorks.placeholderview.annotations.swipe.SwipeHead;
import com.mindorks.placeholderview.annotations.swipe.SwipeIn;
import com.mindorks.placeholderview.annotations.swipe.SwipeInState;
import com.mindorks.placeholderview.annotations.swipe.SwipeOut;
import com.mindorks.placeholderview.annotations.swipe.SwipeOutState;
import com.mindorks.placeholderview.annotations.swipe.SwipeView;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Resolver 0 is the top card; the first setDisplayViewCount are shown as children in that order, each
 * bound through ViewBinder on a view inflated from its class's layout. This deck takes the height
 * swipe factor as the drag (px) of the top card that swipes it, out to the left and in to the right,
 * and the width swipe factor as the drag (px) past which the deck takes the drag from the cards.
 */
public class SwipePlaceHolderView extends FrameLayout {
    private final List<Object> mResolvers = new ArrayList<>();
    private SwipeDecor mDecor = new SwipeDecor();
    private int mShown = 1;
    private float mThreshold;
    private float mSlop;
    private float mDownX;
    private int mState;

    public SwipePlaceHolderView(Context context) {
        this(context, null);
    }

    public SwipePlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public Builder getBuilder() {
        return new Builder();
    }

    public List<Object> getAllResolvers() {
        return mResolvers;
    }

    /** Puts a card at the bottom of the deck. */
    public void addView(Object resolver) {
        mResolvers.add(resolver);
        fill();
    }

    private void fill() {
        while (getChildCount() < Math.min(mShown, mResolvers.size())) {
            Object resolver = mResolvers.get(getChildCount());
            ViewBinder<Object, View> binder = new ViewBinder<>(resolver);
            View view = LayoutInflater.from(getContext()).inflate(binder.getLayoutId(), this, false);
            binder.bindViews(resolver, view);
            binder.bindClick(resolver, view);
            for (Field field : resolver.getClass().getDeclaredFields()) {
                if (field.getAnnotation(SwipeView.class) != null) {
                    try {
                        field.setAccessible(true);
                        field.set(resolver, view);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
            addView(view, new LayoutParams(mDecor.width, mDecor.height, mDecor.gravity));
            binder.resolveView(resolver);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View card = getChildAt(i);
            card.setTranslationY(i * mDecor.paddingTop);
            card.setScaleX(1 - i * mDecor.relativeScale);
            card.setScaleY(1 - i * mDecor.relativeScale);
        }
    }

    // Child 0 is the top card, so it is drawn last and gets touches first.
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return childCount - 1 - i;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mState = 0;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - mDownX) > mSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = getChildAt(0);
        if (top == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mState = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setRotation(dx / Math.max(1, getWidth()) * mDecor.maxChangeAngle);
                int state = dx > mThreshold ? 1 : dx < -mThreshold ? -1 : 0;
                if (state != 0 && state != mState) {
                    call(mResolvers.get(0), state > 0 ? SwipeInState.class : SwipeOutState.class);
                }
                mState = state;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > mThreshold) {
                    Object card = mResolvers.remove(0);
                    removeViewAt(0);
                    fill();
                    call(card, dx > 0 ? SwipeIn.class : SwipeOut.class);
                    if (!mResolvers.isEmpty()) {
                        call(mResolvers.get(0), SwipeHead.class);
                    }
                } else {
                    top.setTranslationX(0);
                    top.setRotation(0);
                    call(mResolvers.get(0), SwipeCancelState.class);
                }
                return true;
        }
        return false;
    }

    private static void call(Object target, Class<? extends Annotation> annotation) {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getAnnotation(annotation) != null) {
                try {
                    method.setAccessible(true);
                    method.invoke(target);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Sets up the deck: shown cards, thresholds and decor. */
    public class Builder {
        public Builder setDisplayViewCount(int shown) { mShown = shown; return this; }

        // Taken for the callers; nothing in this deck depends on it.
        public Builder setIsUndoEnabled(boolean enabled) { return this; }

        public Builder setHeightSwipeDistFactor(float threshold) { mThreshold = threshold; return this; }

        public Builder setWidthSwipeDistFactor(float slop) { mSlop = slop; return this; }

        public Builder setSwipeDecor(SwipeDecor decor) { mDecor = decor; return this; }

        public SwipePlaceHolderView getSwipePlaceHolderView() { return SwipePlaceHolderView.this; }
    }
}
