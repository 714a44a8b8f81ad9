/*
 * CoordinatorLayout behaviour that moves a title view against a RecyclerView below it. deltaY
 * keeps the first non-zero gap between the list's top and the title's height, and every later
 * position is scaled against it. With a title 100 pixels high and the list first at y 300, deltaY
 * is 200. At y 150 the child is translated by -25, and from y 100 upward it sits at 0.
 */
package com.elnorio.mrbz.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

public class SampleTitleBehavior extends CoordinatorLayout.Behavior<View> {

    /**
     * Zero means no reference gap has been captured yet. It is recomputed on each call until a
     * non-zero value appears.
     */
    private float deltaY;

    public SampleTitleBehavior() {
        super();
    }

    public SampleTitleBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        /**
         *  判断child依赖的类型，只有当dependency为RecyclerView类型才执行后续的onDependentView**方法
         */
        return dependency instanceof RecyclerView;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        /**
         *  * 处理滑动delta值，得到child View将要移动的y值
         */
        if (deltaY == 0) {
            /**
             * 标题栏上移距离
             */

            deltaY = dependency.getY() - child.getHeight();
        }

        float targetTranslationY = dependency.getY() - child.getHeight();
        // Clamping at 0 keeps the percentage from going negative once the list passes the title's
        // height.
        if (targetTranslationY < 0) {
            targetTranslationY = 0;
        }
        // The guard avoids dividing by zero when the list sits exactly at the title's height on
        // the first change.
        float percent = deltaY == 0 ? 0 : targetTranslationY / deltaY;  // 获得移动百分比   0 - 1  ;   1 - 0
        float currentTranslationY = -percent * child.getHeight(); // 根据百分比,获得平移量 0 - -height ; -height - 0
        child.setTranslationY(currentTranslationY);
        // Returning true tells CoordinatorLayout that the child's position changed.
        return true;
    }

}
