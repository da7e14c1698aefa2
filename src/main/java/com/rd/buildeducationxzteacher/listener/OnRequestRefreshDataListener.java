/*
 * Delivers address-book members on success; onFail carries no detail about the failure.
 */
package com.rd.buildeducationxzteacher.listener;

import com.rd.buildeducationxzteacher.model.AddressBookData;

import java.util.List;

/**
 * 类描述：请求数据结果监听
 */
public interface OnRequestRefreshDataListener {
    void onSuccess(List<AddressBookData> mGroupMember);

    void onFail();
}
