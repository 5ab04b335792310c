/*
 * Holds update info as a list of InfoBean entries, each with a title, content, url and an is_force
 * flag. FORCE names the flag value 1.
 */
package com.jalvazo.logistics.data.bean.publiv;

import java.io.Serializable;
import java.util.List;

public class UpdateBean implements Serializable {

    /**
     * Compare against getIs_force(). An entry whose is_force was never set reads 0, which is not
     * FORCE.
     */
    public static final int FORCE = 1;

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean implements Serializable {
        private String title;
        private String content;
        private String url;
        private int is_force;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_force() {
            return is_force;
        }

        public void setIs_force(int is_force) {
            this.is_force = is_force;
        }
    }
}
