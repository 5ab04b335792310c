package com.amap.api.services.help;

/**
 * Stand-in for the AMap search SDK (its web service can't be reached here): what Inputtips looks
 * for: a keyword, and a city the tips may be limited to.
 */
public class InputtipsQuery {

    private String keyword;
    private String city;
    private boolean cityLimit;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    String getKeyword() {
        return keyword;
    }

    String getCity() {
        return city;
    }

    boolean getCityLimit() {
        return cityLimit;
    }
}
