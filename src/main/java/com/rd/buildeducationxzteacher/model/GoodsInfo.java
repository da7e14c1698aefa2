/*
 * Describes one product line as used in shop, cart and after-sales flows: IDs, title, price, image
 * and detail links, size, colour, counts, specification, package, after-sale status and refund
 * total, cart ID and delivery fields. Prices and counts stay strings, and no arithmetic is done on
 * them here. The two delivery fields are coupled: setDrawType also writes postType, and the two
 * static helpers copy drawType into postType on goods whose postType was set separately or left
 * unset. The cart selection flag is local state that starts false.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商品对象
 */

public class GoodsInfo extends BaseInfo implements Serializable {

    private String goodsID; // 商品ID

    private String goodsTitle; // 商品标题

    private String goodsPrice; // 商品价格

    private String goodsImageUrl; // 商品图片URL

    private String goodsSize; // 商品尺寸

    private String goodsColor; // 商品颜色

    private String goodsCount; // 选择商品数量

    private String goodsPurchasedCount; //商品已购买数量

    private String goodsRepertoryCount; //商品库存数量

    private String goodsDetailUrl; // 商品详情URL

    /**
     * Despite its name, this holds a single SpecificationInfo object, not a list.
     */
    private SpecificationInfo goodsSpecificationList; // 商品规格列表

    private String specificationGroupName; // 商品规格组合

    private String goodsPackageID; //商品对应的套装ID

    private String afterSaleStatus; //商品售后状态

    private String recallPrice; //申请售后退回总额

    private String shoppingCarID; //购物车ID

    private String drawType; //商品提货方式

    private String postType; //邮寄方式

    private String goodsURL;   //商品扫码跳转地址

    /**
     * Selection state for the cart screen; it starts false on every new instance and is not used
     * by any other logic in this class.
     */
    private boolean isSelect = false; //购物车页面的中间变量，代表是否选中

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsSize() {
        return goodsSize;
    }

    public void setGoodsSize(String goodsSize) {
        this.goodsSize = goodsSize;
    }

    public String getGoodsColor() {
        return goodsColor;
    }

    public void setGoodsColor(String goodsColor) {
        this.goodsColor = goodsColor;
    }

    public SpecificationInfo getGoodsSpecificationList() {
        return goodsSpecificationList;
    }

    public void setGoodsSpecificationList(SpecificationInfo goodsSpecificationList) {
        this.goodsSpecificationList = goodsSpecificationList;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public String getGoodsPurchasedCount() {
        return goodsPurchasedCount;
    }

    public void setGoodsPurchasedCount(String goodsPurchasedCount) {
        this.goodsPurchasedCount = goodsPurchasedCount;
    }

    public String getGoodsRepertoryCount() {
        return goodsRepertoryCount;
    }

    public void setGoodsRepertoryCount(String goodsRepertoryCount) {
        this.goodsRepertoryCount = goodsRepertoryCount;
    }

    public String getSpecificationGroupName() {
        return specificationGroupName;
    }

    public void setSpecificationGroupName(String specificationGroupName) {
        this.specificationGroupName = specificationGroupName;
    }

    public String getGoodsPackageID() {
        return goodsPackageID;
    }

    public void setGoodsPackageID(String goodsPackageID) {
        this.goodsPackageID = goodsPackageID;
    }

    public String getAfterSaleStatus() {
        return afterSaleStatus;
    }

    public void setAfterSaleStatus(String afterSaleStatus) {
        this.afterSaleStatus = afterSaleStatus;
    }

    public String getRecallPrice() {
        return recallPrice;
    }

    public void setRecallPrice(String recallPrice) {
        this.recallPrice = recallPrice;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getShoppingCarID() {
        return shoppingCarID;
    }

    public void setShoppingCarID(String shoppingCarID) {
        this.shoppingCarID = shoppingCarID;
    }

    public String getDrawType() {
        return drawType;
    }

    /**
     * Writing drawType also overwrites postType with the same value. If the two must differ, call
     * setPostType after this method; a postType set before this call is lost.
     */
    public void setDrawType(String drawType) {
        this.drawType = drawType;
        this.postType = drawType;
    }

    public String getPostType() {
        return postType;
    }

    /**
     * Changes only postType; drawType keeps its value.
     */
    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getGoodsURL() {
        return goodsURL;
    }

    public void setGoodsURL(String goodsURL) {
        this.goodsURL = goodsURL;
    }

    /**
     * 生成提货的商品列表
     *
     * @param goodsInfoList 商品列表
     */
    public static List<GoodsInfo> generatePostTypeGoods(List<GoodsInfo> goodsInfoList) {
        // Changes each element in place and returns the same list object, not a copy; an empty
        // list comes back unchanged. A null list throws NullPointerException at the loop, and so
        // does a null element at its getDrawType call. For example, an item with drawType "2" and
        // postType "1" comes back with postType "2".
        for (GoodsInfo goodsInfo : goodsInfoList) {
            goodsInfo.setPostType(goodsInfo.getDrawType());
        }
        return goodsInfoList;
    }

    /**
     * Performs the same copy for a single item and returns the argument itself; a null argument
     * throws NullPointerException.
     */
    public static GoodsInfo generatePostType(GoodsInfo goodsInfo) {
        goodsInfo.setPostType(goodsInfo.getDrawType());
        return goodsInfo;
    }
}
