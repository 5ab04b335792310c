/*
 * A plain bean for two strings, option and paysn. Both start as null and are set without checks.
 */
package com.jalvazo.logistics.data.bean.order;

public class PayInfoBean {
    private String option;
    private String paysn;


    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPaysn() {
        return paysn;
    }

    public void setPaysn(String paysn) {
        this.paysn = paysn;
    }
}
