/*
 * Wraps one GoodsInfo record that the constructor sets and setGoodsInfo can replace.
 */
package com.rd.buildeducationxzteacher.api.even;

import com.rd.buildeducationxzteacher.model.GoodsInfo;

/**
 * 购物车 编辑购物车--减数量--到下限改变
 */
public class CartGoodsEven {

    /**
     * Package-private, so classes in this package can also read or write it directly.
     */
    GoodsInfo goodsInfo;

    public GoodsInfo getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public CartGoodsEven(GoodsInfo goodsInfo) {
        this.goodsInfo = goodsInfo;

    }
}
