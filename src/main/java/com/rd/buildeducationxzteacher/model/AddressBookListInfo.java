/*
 * Holds the AddressBookInfo entries under the addressList property; the list is null until set.
 */
package com.rd.buildeducationxzteacher.model;

import java.util.List;

public class AddressBookListInfo extends BaseInfo {
    private List<AddressBookInfo> addressList;

    public List<AddressBookInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressBookInfo> addressList) {
        this.addressList = addressList;
    }

}
