/*
 * Praise, comment and transparent actions, each keyed by the item's position.
 */
package com.rd.buildeducationxzteacher.listener.callBack;

/**
 * 类描述：点赞评论接口
 */
public interface GrowthActionCallBack {
    void praise(int position);
    void comment(int position);
    void transparent(int position);
}
