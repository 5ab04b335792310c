package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry): a header shown above
 * the content while it is pulled down.
 */
public interface RefreshHeader {

    /**
     * The view the layout places above its content.
     */
    View getView();
}
