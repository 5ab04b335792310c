/*
 * Holds one wallet record: a title, an int type, and money and created as strings.
 */
package com.jalvazo.logistics.data.bean.wallet;

public class ChargeBean {

    private String title;
    /**
     * Reads 0 until set; this class gives no meaning to its values.
     */
    private int type;
    /**
     * Money is kept as text, so any arithmetic needs parsing by the caller.
     */
    private String money;
    private String created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
