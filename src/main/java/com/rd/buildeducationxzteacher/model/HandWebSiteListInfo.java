/*
 * Wraps a single list of HomeListInfo news items. Both this class and HomeListInfo declare
 * Serializable.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

public class HandWebSiteListInfo extends BaseInfo implements Serializable{
    private List<HomeListInfo> newsList;

    public List<HomeListInfo> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<HomeListInfo> newsList) {
        this.newsList = newsList;
    }

}
