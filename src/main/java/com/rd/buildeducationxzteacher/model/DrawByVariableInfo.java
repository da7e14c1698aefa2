/*
 * Carries the delivery choices for an order being placed: the offered and chosen pickup methods,
 * coupon flags and amount, points needed, the shipping address as both an object and an ID, a
 * buyer message, the total and the goods being bought. Every amount and flag except the coupon
 * selection is a string, stored exactly as given with no parsing or checks.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * 字段变量提货信息对象
 */

public class DrawByVariableInfo extends BaseInfo implements Serializable {

    /**
     * 提货方式
     */
    private String postType;

    /**
     * 是否有优惠券
     */
    private String hasDiscounts;

    /**
     * 需要积分
     */
    private String needIntegral;

    /**
     * 优惠券优惠金额
     */
    private String discountPrice;

    /**
     * 地址对象
     */
    private AddressInfo addressInfo;

    /**
     * 地址ID
     */
    private String addressID;

    /**
     * 留言对象
     */
    private String leaveMessage;

    /**
     * 选中的提货方式
     */
    private String selectedDrawType;

    /**
     * 是否选中优惠券
     */
    private int selectedDiscount;

    /**
     * 订单总额
     */
    private String totalMoney;

    /**
     * 购买商品列表
     */
    private List<GoodsInfo> buyGoodsList;

    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }

    public String getHasDiscounts() {
        return hasDiscounts;
    }

    public void setHasDiscounts(String hasDiscounts) {
        this.hasDiscounts = hasDiscounts;
    }

    public String getNeedIntegral() {
        return needIntegral;
    }

    public void setNeedIntegral(String needIntegral) {
        this.needIntegral = needIntegral;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * The address object and addressID are separate fields, and nothing here keeps them in step,
     * so a caller that changes one must also set the other.
     */
    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getAddressID() {
        return addressID;
    }

    public void setAddressID(String addressID) {
        this.addressID = addressID;
    }

    public String getLeaveMessage() {
        return leaveMessage;
    }

    public void setLeaveMessage(String leaveMessage) {
        this.leaveMessage = leaveMessage;
    }

    /**
     * selectedDrawType is independent of postType; setting one leaves the other unchanged.
     */
    public String getSelectedDrawType() {
        return selectedDrawType;
    }

    public void setSelectedDrawType(String selectedDrawType) {
        this.selectedDrawType = selectedDrawType;
    }

    /**
     * Although named like a boolean getter, this returns the int field as stored; the class gives
     * no meaning to particular values.
     */
    public int isSelectedDiscount() {
        return selectedDiscount;
    }

    public void setSelectedDiscount(int selectedDiscount) {
        this.selectedDiscount = selectedDiscount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Returns the list reference itself, so edits to the returned list change this object's goods;
     * it is null until set.
     */
    public List<GoodsInfo> getBuyGoodsList() {
        return buyGoodsList;
    }

    public void setBuyGoodsList(List<GoodsInfo> buyGoodsList) {
        this.buyGoodsList = buyGoodsList;
    }
}
