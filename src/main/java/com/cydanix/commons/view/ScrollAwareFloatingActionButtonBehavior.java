/*
 * CoordinatorLayout behaviour that moves a FloatingActionButton down in step with an
 * AHBottomNavigation bar as the bar slides away.
 */
package com.cydanix.commons.view;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class ScrollAwareFloatingActionButtonBehavior extends FloatingActionButton.Behavior {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton child, View dependency) {
        return dependency instanceof AHBottomNavigation;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton child, View dependency) {

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        int fabVisibleHeight = child.getHeight() + layoutParams.bottomMargin;
        // A bar 56 tall translated by 28 is half hidden. A button 56 tall with a 16 bottom margin
        // then moves down 72 × 0.5 = 36. Returning true tells the CoordinatorLayout that the child
        // changed.
        float bottomNavigationHiddenFraction = dependency.getTranslationY() / dependency.getHeight();
        child.setTranslationY(fabVisibleHeight * bottomNavigationHiddenFraction);
        return true;
    }
}
