/*
 * Groups goods by draw type, with each OrderGoodsItem holding the goods of one type plus a
 * delivery address and a chosen post type. The static helpers treat a List<OrderGoodsItem> as a
 * map keyed by mType, scan it from the front and act on the first match. addGoodsInfo builds the
 * groups, and the other helpers read or set a group's goods, address or post type by that key.
 * Each item needs a non-null mType, because every lookup calls equals on it.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsItem {
    private String mType;
    private List<GoodsInfo> goodsInfos;
    private AddressInfo addressInfo;
    private String selectedPostType;

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public List<GoodsInfo> getGoodsInfos() {
        return goodsInfos;
    }

    public void setGoodsInfos(List<GoodsInfo> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getSelectedPostType() {
        return selectedPostType;
    }

    public void setSelectedPostType(String selectedPostType) {
        this.selectedPostType = selectedPostType;
    }

    /**
     * Adds info to the group for its draw type, creating a new group at the end if none matches,
     * and returns the same list it was given. For example, [A] plus a B item gives [A, B], and a
     * second B item brings that group's goods list to two.
     */
    public static List<OrderGoodsItem> addGoodsInfo(List<OrderGoodsItem> items, GoodsInfo info) {
        if (items.size() > 0) {
            int indexOfItem = -1;
            for (int i = 0; i < items.size(); i++) {
                OrderGoodsItem item = items.get(i);
                if (item.getmType().equals(info.getDrawType())) {
                    indexOfItem = i;
                    items.set(i, getItem(info, item));
                    break;
                }
            }
            if (indexOfItem == -1) {
                OrderGoodsItem orderGoodsItem = new OrderGoodsItem();
                items.add(getItem(info, orderGoodsItem));
            }
            return items;
        }
        OrderGoodsItem orderGoodsItem = new OrderGoodsItem();
        items.add(getItem(info, orderGoodsItem));
        return items;
    }

    /**
     * Sets the type and appends info, creating the goods list on first use; the item is changed in
     * place and also returned.
     */
    private static OrderGoodsItem getItem(GoodsInfo info, OrderGoodsItem item) {
        item.setmType(info.getDrawType());
        List<GoodsInfo> goodsInfos = item.getGoodsInfos();
        if (goodsInfos == null)
            goodsInfos = new ArrayList<>();
        goodsInfos.add(info);
        item.setGoodsInfos(goodsInfos);
        return item;
    }

    public static List<GoodsInfo> getItemGoodsInfo(List<OrderGoodsItem> items, String type) {
        for (OrderGoodsItem item : items) {
            if (item.getmType().equals(type)) {
                return item.getGoodsInfos();
            }
        }
        // A miss returns null here, whereas getTargetSelectPostType returns "" for a miss.
        return null;
    }

    public static AddressInfo getTargetAddress(List<OrderGoodsItem> items, String type) {
        for (OrderGoodsItem item : items) {
            if (item.getmType().equals(type)) {
                return item.getAddressInfo();
            }
        }
        return null;
    }

    /**
     * Does nothing when no group has this type; the address is not kept anywhere for later.
     */
    public static void setTargetAddress(List<OrderGoodsItem> items, String type, AddressInfo addressInfo) {
        for (OrderGoodsItem item :items){
            if (item.getmType().equals(type)){
                item.setAddressInfo(addressInfo);
                break;
            }
        }
    }

    public static void setTargetSelectedPostType(List<OrderGoodsItem> items, String type, String selectedPostType){
        for (OrderGoodsItem item :items){
            if (item.getmType().equals(type)){
                item.setSelectedPostType(selectedPostType);
                break;
            }
        }
    }

    public static String getTargetSelectPostType(List<OrderGoodsItem> items, String type){
        for (OrderGoodsItem item :items){
            if (item.getmType().equals(type)){
                return item.getSelectedPostType();
            }
        }
        return "";
    }
}
