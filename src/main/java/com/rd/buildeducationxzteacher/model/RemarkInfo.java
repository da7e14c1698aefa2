/*
 * Describes a selectable template by id, name and URL, and has a factory for a placeholder entry.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;

/**
 * 模板
 */
public class RemarkInfo extends BaseInfo implements Serializable {

    private String remarkID;// 模板id
    private String remarkName;// 模板名称
    private String remarkUrl;// 模板URL

    public String getRemarkID() {
        return remarkID;
    }

    public void setRemarkID(String remarkID) {
        this.remarkID = remarkID;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getRemarkUrl() {
        return remarkUrl;
    }

    public void setRemarkUrl(String remarkUrl) {
        this.remarkUrl = remarkUrl;
    }

    /**
     * Returns a new RemarkInfo whose only set field is the name text, leaving remarkID and
     * remarkUrl null. Each call builds a fresh object, so two placeholders are distinct
     * references.
     */
    public static RemarkInfo  generateEmptyData(){
        RemarkInfo emptyInfo = new RemarkInfo();
        emptyInfo.setRemarkName("不使用模板");
        return emptyInfo;

    }
}
