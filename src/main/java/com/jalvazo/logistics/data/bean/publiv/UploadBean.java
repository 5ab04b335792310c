/*
 * Plain holder for an uploaded item's url and path strings, stored as given with no checks.
 */
package com.jalvazo.logistics.data.bean.publiv;

public class UploadBean {

    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
