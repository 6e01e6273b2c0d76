/*
 * Holds the parsed training-list reply. NewsList carries string items, and the adapter shows each
 * item's title and add time.
 */
package com.selleto.app.juelaotou.modules.found.me.training.list;

import java.util.List;

public class TrainingListResponse {

    public List<NewsListBean> NewsList;

    public static class NewsListBean {

        public String NewsId;
        public String NewsTitle;
        public String AddTime;
        public String NewsContent;
    }
}
