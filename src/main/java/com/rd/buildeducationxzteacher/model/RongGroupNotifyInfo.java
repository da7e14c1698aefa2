/*
 * Holds two private fields, with no accessors and no superclass.
 */
package com.rd.buildeducationxzteacher.model;

/**
 * 通知群变更
 */
public class RongGroupNotifyInfo {

    private String targetGroupName;// 当变更类型为修改群名时
    private String operatorNickname;// 操作人昵称

}
