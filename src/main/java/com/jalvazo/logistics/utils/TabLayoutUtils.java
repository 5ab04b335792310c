package com.jalvazo.logistics.utils;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class TabLayoutUtils {

    /**
     * Gives every tab left and right margins (in dp), which narrows each tab and so its
     * indicator. Call it after the tabs are added (the callers post it).
     */
    public static void setIndicator(TabLayout tabs, int leftDp, int rightDp) {
        // The TabLayout's only child is the strip that holds the tab views.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        int left = SystemUtils.dp2px(tabs.getContext(), leftDp);
        int right = SystemUtils.dp2px(tabs.getContext(), rightDp);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
        }
        strip.requestLayout();
    }
}
