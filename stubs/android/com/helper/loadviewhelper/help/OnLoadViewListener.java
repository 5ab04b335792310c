package com.helper.loadviewhelper.help;

/**
 * Stand-in for the LoadViewHelper library (not served by any registry): told when the error view
 * is tapped.
 */
public interface OnLoadViewListener {

    void onRetryClick();
}
