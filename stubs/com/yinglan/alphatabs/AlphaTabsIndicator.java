/*
 * Stand-in for the AlphaTabs library's indicator, which is not served: a row of tab views, the
 * children of this layout, where tapping tab i shows page i of the ViewPager.
 */
package com.yinglan.alphatabs;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AlphaTabsIndicator extends LinearLayout {

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager viewPager) {
        for (int i = 0; i < getChildCount(); i++) {
            final int page = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(page, false));
        }
    }

    public View getTabView(int tabIndex) {
        return getChildAt(tabIndex);
    }
}
