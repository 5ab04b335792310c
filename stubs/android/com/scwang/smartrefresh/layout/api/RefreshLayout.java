package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the SmartRefreshLayout library (not served by any registry): the layout as the
 * listeners and the header creator see it. The app only passes it around, so it has no members.
 */
public interface RefreshLayout {
}
