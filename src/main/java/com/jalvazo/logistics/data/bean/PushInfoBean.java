/*
 * Holds two strings, _ALIYUN_NOTIFICATION_ID_ and ext, behind plain getters and setters. Both
 * start as null and are stored exactly as given.
 */
package com.jalvazo.logistics.data.bean;

public class PushInfoBean {

    private String _ALIYUN_NOTIFICATION_ID_;
    private String ext;

    public String get_ALIYUN_NOTIFICATION_ID_() {
        return _ALIYUN_NOTIFICATION_ID_;
    }

    public void set_ALIYUN_NOTIFICATION_ID_(String _ALIYUN_NOTIFICATION_ID_) {
        this._ALIYUN_NOTIFICATION_ID_ = _ALIYUN_NOTIFICATION_ID_;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
