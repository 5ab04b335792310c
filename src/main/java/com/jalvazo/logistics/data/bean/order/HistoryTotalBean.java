/*
 * Holds two int counts, complete and cancel, each 0 until set; no total or ratio is derived from
 * them here.
 */
package com.jalvazo.logistics.data.bean.order;

public class HistoryTotalBean {

    private int complete;
    private int cancel;

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }
}
