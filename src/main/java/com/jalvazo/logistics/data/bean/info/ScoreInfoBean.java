/*
 * Holds an overall score as text together with a list of ListsBean rows, each pairing an int score
 * with an int total.
 */
package com.jalvazo.logistics.data.bean.info;

import java.util.List;

public class ScoreInfoBean {

    private String score;
    private List<ListsBean> lists;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    /**
     * Both fields are ints that default to 0, so a row never filled in reads as score 0 and total
     * 0.
     */
    public static class ListsBean {
        private int score;
        private int total;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
