/*
 * A plain bean of three doubles, statistics, total and expend, each read and written on its own.
 * Nothing here links them, so total is not computed from the other two.
 */
package com.jalvazo.logistics.data.bean.info;

public class IncomInfoBean {

    private double statistics;
    private double total;
    private double expend;

    public double getStatistics() {
        return statistics;
    }

    public void setStatistics(double statistics) {
        this.statistics = statistics;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getExpend() {
        return expend;
    }

    public void setExpend(double expend) {
        this.expend = expend;
    }
}
