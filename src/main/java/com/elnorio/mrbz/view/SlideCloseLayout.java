package com.elnorio.mrbz.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Drags its first child vertically; released past a quarter of the height it reports closed,
 * otherwise it springs back.
 */
public class SlideCloseLayout extends FrameLayout {
    private static final float CLOSE_FRACTION = 0.25f;
    private final int mTouchSlop;
    private Drawable mBackground;
    private LayoutScrollListener mListener;
    private float mDownX;
    private float mDownY;

    public interface LayoutScrollListener {
        void onLayoutClosed();

        void onLayoutScrolling(float yMoveFraction);

        void onLayoutScrollRecover();
    }

    public SlideCloseLayout(Context context) {
        this(context, null);
    }

    public SlideCloseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setGradualBackground(Drawable background) {
        mBackground = background;
    }

    public void setLayoutScrollListener(LayoutScrollListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - mDownX);
            float dy = Math.abs(ev.getY() - mDownY);
            return dy > mTouchSlop && dy > dx;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        float dy = ev.getY() - mDownY;
        float fraction = Math.min(1f, Math.abs(dy) / Math.max(getHeight(), 1));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                child.setTranslationY(dy);
                setBackgroundAlpha(1 - fraction);
                if (mListener != null) {
                    mListener.onLayoutScrolling(fraction);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && fraction > CLOSE_FRACTION) {
                    if (mListener != null) {
                        mListener.onLayoutClosed();
                    }
                } else {
                    child.setTranslationY(0);
                    setBackgroundAlpha(1);
                    if (mListener != null) {
                        mListener.onLayoutScrollRecover();
                    }
                }
                break;
        }
        return true;
    }

    private void setBackgroundAlpha(float alpha) {
        if (mBackground != null) {
            mBackground.setAlpha((int) (255 * alpha));
        }
    }
}
