/*
 * Immutable pair of an integer code and the search text, both fixed by the constructor because no
 * setters exist.
 */
package com.rd.buildeducationxzteacher.api.even;

/**
 * 选择收信人  搜索
 */
public class AddressBookSearchEven {
    /**
     * Value 1001; the constructor does not limit msgWhat to this constant.
     */
    public static final int SEARCH_ACTION = 1001;
    private int msgWhat;
    private String searchContent;

    public AddressBookSearchEven(int msgWhat, String searchContent) {
        this.msgWhat = msgWhat;
        this.searchContent = searchContent;
    }

    public int getMsgWhat() {
        return msgWhat;
    }

    public String getSearchContent() {
        return searchContent;
    }
}
