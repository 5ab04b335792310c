package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry): makes the header of
 * every SmartRefreshLayout inflated after it is set.
 */
public interface DefaultRefreshHeaderCreater {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
