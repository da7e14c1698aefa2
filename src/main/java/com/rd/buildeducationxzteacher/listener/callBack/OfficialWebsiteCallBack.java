/*
 * Position-keyed collect, praise and transparent actions; unlike CircleCallBack, it has no comment
 * action.
 */
package com.rd.buildeducationxzteacher.listener.callBack;

/**
 * 类描述：收藏、点赞接口
 */
public interface OfficialWebsiteCallBack {
    void collect(int position);
    void praise(int position);
    void transparent(int position);
}
