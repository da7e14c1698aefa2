/*
 * Actions on the item at a given position: collect, praise, comment, transparent.
 */
package com.rd.buildeducationxzteacher.listener.callBack;

/**
 * 类描述：收藏、点赞、评论接口
 */
public interface CircleCallBack {
    void collect(int position);
    void praise(int position);
    void comment(int position);
    void transparent(int position);
}
