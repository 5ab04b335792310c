package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Aliyun push SDK (not served by any registry): a pushed message (not a
 * notification), as MessageReceiver hands it on.
 */
public class CPushMessage {

    private String title;
    private String content;

    public CPushMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
