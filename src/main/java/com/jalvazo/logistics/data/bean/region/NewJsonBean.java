/*
 * Region tree keyed by names: a top-level name with a list of CityBean entries, each holding a
 * name and a list of area strings. The lists are stored and returned as given and stay null until
 * set.
 */
package com.jalvazo.logistics.data.bean.region;

import java.util.List;

public class NewJsonBean {

    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
