/*
 * Takes over a touch stream once it turns into a mostly vertical drag past the touch slop. It then
 * moves the first child with the finger and fades the gradual background. On release it either
 * reports closed or restores the child. The down point stored during interception is shared with
 * onTouchEvent, which measures every offset from it.
 */
package com.elnorio.mrbz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drags its first child vertically; released past a quarter of its height it reports closed,
 * otherwise it springs back. Horizontal drags are left to the child.
 */
public class SlideCloseLayout extends FrameLayout {
    private Drawable mBackground;
    /**
     * This field and mBackground must be set before the first drag reaches onTouchEvent, since
     * both are dereferenced there.
     */
    private LayoutScrollListener mListener;
    private float mDownX;
    private float mDownY;

    public interface LayoutScrollListener {
        void onLayoutClosed();

        void onLayoutScrolling(float yMoveFraction);

        void onLayoutScrollRecover();
    }

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradualBackground(Drawable background) {
        mBackground = background;
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down point is recorded here because interception sees ACTION_DOWN before any child
        // does.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        float dy = Math.abs(ev.getY() - mDownY);
        // A drag is intercepted only when it is vertical beyond the slop and more vertical than
        // horizontal. For example, with an 8px slop a move of dx 3, dy 20 is taken, while dx 30,
        // dy 20 stays with the child.
        return dy > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dy > Math.abs(ev.getX() - mDownX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        View child = getChildAt(0);
        float dy = ev.getY() - mDownY;
        // The fraction is the drag as a share of the layout height, capped at 1. For example, a
        // height of 2000 and a dy of -600 give 0.3. Math.max avoids a division by zero before
        // layout.
        float fraction = Math.min(1f, Math.abs(dy) / Math.max(getHeight(), 1));
        if (action == MotionEvent.ACTION_MOVE) {
            // Dragging up or down both move the child, since dy keeps its sign.
            child.setTranslationY(dy);
            mBackground.setAlpha((int) (255 * (1 - fraction)));
            mListener.onLayoutScrolling(fraction);
        } else if (action == MotionEvent.ACTION_UP && fraction > 0.25f) {
            mListener.onLayoutClosed();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            child.setTranslationY(0);
            mBackground.setAlpha(255);
            mListener.onLayoutScrollRecover();
        }
        // Returns true so that the rest of the gesture keeps arriving here.
        return true;
    }
}
