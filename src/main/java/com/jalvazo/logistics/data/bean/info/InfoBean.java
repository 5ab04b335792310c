/*
 * Holds a profile: portrait, nickname, code, mobile, and a list of PlatformsBean entries that each
 * pair a logo with a title. All values are set and read through plain accessors without checks.
 */
package com.jalvazo.logistics.data.bean.info;

import java.util.List;

public class InfoBean {

    private String portrait;
    private String nickname;
    private String code;
    private String mobile;
    /**
     * The setter stores the given list and the getter returns that same reference, so changes made
     * through getPlatforms() are seen by every holder of this bean; it is null until set, so
     * iterating it needs a null check first.
     */
    private List<PlatformsBean> platforms;

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<PlatformsBean> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<PlatformsBean> platforms) {
        this.platforms = platforms;
    }

    public static class PlatformsBean {
        private String logo;
        private String title;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
