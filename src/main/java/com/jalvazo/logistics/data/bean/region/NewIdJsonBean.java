/*
 * Region tree keyed by ids: a top-level id with a list of CityBean entries, each holding its own
 * id and a list of area strings. The lists are stored and returned by reference and stay null
 * until set.
 */
package com.jalvazo.logistics.data.bean.region;

import java.util.List;

public class NewIdJsonBean {

    private String id;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityBean {
        private String id;
        private List<String> area;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
