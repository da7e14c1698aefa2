/*
 * Holds a shopping cart count as a String, so callers must parse it before doing arithmetic.
 */
package com.rd.buildeducationxzteacher.model;

public class ShopCardInfo extends BaseInfo {

    private String shoppingCartCount;

    public String getShoppingCartCount() {
        return shoppingCartCount;
    }

    public void setShoppingCartCount(String shoppingCartCount) {
        this.shoppingCartCount = shoppingCartCount;
    }
}
