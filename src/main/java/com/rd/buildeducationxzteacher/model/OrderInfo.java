/*
 * Holds one shop order as a plain serializable bean: identifiers, status, the goods list, prices,
 * points, delivery address, express data, a series of times and refund details. Apart from the
 * goods list, the address and the express record, every value is a String stored and returned
 * unchanged. Prices and counts are therefore not parsed or summed here, and no relation between
 * them, such as total price against pay price, is enforced.
 */
package com.rd.buildeducationxzteacher.model;

import java.io.Serializable;
import java.util.List;

/**
 * There is only the implicit no-argument constructor, so every field starts null and is filled in
 * by setters.
 */
public class OrderInfo extends BaseInfo implements Serializable {
	private String orderID;
	private String orderNO;
	private String orderStatus;
	/**
	 * Stored by reference, so changes made to the returned list also change this order.
	 */
	private List<GoodsInfo> goodsList;
	private String goodsThemeTitle;
	private String leaveWord;
	private String postType;
	/**
	 * Money amounts are strings, so their decimal format comes from whoever sets them; parse them
	 * before comparing or adding.
	 */
	private String postage;
	private String goodsAllPrice;
	private String orderAllPrice;
	private String orderPayPrice;
	/**
	 * The nested address object is held by reference and stays null until it is set.
	 */
	private AddressInfo receiverAddress;
	/**
	 * This String flag and usedIntegral are set separately, and the class does not check that they
	 * agree.
	 */
	private String isUsedIntegral;
	private String usedIntegral;// 使用了多少积分
	private String paySerialNO;// 支付流水号
	private String backIntegral;// 退回积分
	/**
	 * The nested express record stays null until setExpress is called.
	 */
	private ExpressInfo express;
	/**
	 * Like the other time fields below, this is a plain string, with no parsing and no check on
	 * the order of creation, payment, shipping and completion.
	 */
	private String autoConformTime;// 自动确认时间
	private String createOrderTime;
	private String payTime;
	private String sendGoodsTime;
	private String orderOverTime;

	/**
	 * applyRecallTime and recallApplyTime are two separate fields, each with its own accessor
	 * pair, so setting one leaves the other unchanged.
	 */
	private String applyRecallTime;
	private String recallReason;

	/**
	 * 退款详情
	 */
	private String recallPrice;
	/**
	 * This count is a String, not an int, so an unset value reads as null rather than zero.
	 */
	private String recallCount;
	private String recallApplyTime;
	private String recallNO;
	/**
	 * The values this string may take are not checked here, and it stays null until set.
	 */
	private String appPay;
	
	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderNO() {
		return orderNO;
	}

	public void setOrderNO(String orderNO) {
		this.orderNO = orderNO;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	/**
	 * Returns the stored list itself, or null when no list was set, so callers must check before
	 * iterating.
	 */
	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

	public String getGoodsThemeTitle() {
		return goodsThemeTitle;
	}

	public void setGoodsThemeTitle(String goodsThemeTitle) {
		this.goodsThemeTitle = goodsThemeTitle;
	}

	public String getLeaveWord() {
		return leaveWord;
	}

	public void setLeaveWord(String leaveWord) {
		this.leaveWord = leaveWord;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}

	public String getPostage() {
		return postage;
	}

	public void setPostage(String postage) {
		this.postage = postage;
	}

	public String getGoodsAllPrice() {
		return goodsAllPrice;
	}

	public void setGoodsAllPrice(String goodsAllPrice) {
		this.goodsAllPrice = goodsAllPrice;
	}

	public String getOrderAllPrice() {
		return orderAllPrice;
	}

	public void setOrderAllPrice(String orderAllPrice) {
		this.orderAllPrice = orderAllPrice;
	}

	public String getOrderPayPrice() {
		return orderPayPrice;
	}

	public void setOrderPayPrice(String orderPayPrice) {
		this.orderPayPrice = orderPayPrice;
	}

	public AddressInfo getReceiverAddress() {
		return receiverAddress;
	}

	public void setReceiverAddress(AddressInfo receiverAddress) {
		this.receiverAddress = receiverAddress;
	}

	public String getIsUsedIntegral() {
		return isUsedIntegral;
	}

	public void setIsUsedIntegral(String isUsedIntegral) {
		this.isUsedIntegral = isUsedIntegral;
	}

	public String getUsedIntegral() {
		return usedIntegral;
	}

	public void setUsedIntegral(String usedIntegral) {
		this.usedIntegral = usedIntegral;
	}

	public String getPaySerialNO() {
		return paySerialNO;
	}

	public void setPaySerialNO(String paySerialNO) {
		this.paySerialNO = paySerialNO;
	}

	public String getBackIntegral() {
		return backIntegral;
	}

	public void setBackIntegral(String backIntegral) {
		this.backIntegral = backIntegral;
	}

	public ExpressInfo getExpress() {
		return express;
	}

	public void setExpress(ExpressInfo express) {
		this.express = express;
	}

	public String getAutoConformTime() {
		return autoConformTime;
	}

	public void setAutoConformTime(String autoConformTime) {
		this.autoConformTime = autoConformTime;
	}

	public String getCreateOrderTime() {
		return createOrderTime;
	}

	public void setCreateOrderTime(String createOrderTime) {
		this.createOrderTime = createOrderTime;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getSendGoodsTime() {
		return sendGoodsTime;
	}

	public void setSendGoodsTime(String sendGoodsTime) {
		this.sendGoodsTime = sendGoodsTime;
	}

	public String getOrderOverTime() {
		return orderOverTime;
	}

	public void setOrderOverTime(String orderOverTime) {
		this.orderOverTime = orderOverTime;
	}

	public String getApplyRecallTime() {
		return applyRecallTime;
	}

	public void setApplyRecallTime(String applyRecallTime) {
		this.applyRecallTime = applyRecallTime;
	}

	public String getRecallPrice() {
		return recallPrice;
	}

	public void setRecallPrice(String recallPrice) {
		this.recallPrice = recallPrice;
	}

	public String getRecallReason() {
		return recallReason;
	}

	public void setRecallReason(String recallReason) {
		this.recallReason = recallReason;
	}

	public String getRecallCount() {
		return recallCount;
	}

	public void setRecallCount(String recallCount) {
		this.recallCount = recallCount;
	}

	public String getRecallApplyTime() {
		return recallApplyTime;
	}

	public void setRecallApplyTime(String recallApplyTime) {
		this.recallApplyTime = recallApplyTime;
	}

	public String getRecallNO() {
		return recallNO;
	}

	public void setRecallNO(String recallNO) {
		this.recallNO = recallNO;
	}

	public String getAppPay() {
		return appPay;
	}

	public void setAppPay(String appPay) {
		this.appPay = appPay;
	}

}
