/*
 * Switches off group footers for the grouped payment-record list built on GroupedListAdapter:
 * hasFooter returns false for every group, the footer layout id is 0, and footer binding does
 * nothing.
 */
package com.rd.buildeducationxzteacher.ui.main.adapter;

import android.content.Context;

import com.rd.buildeducationxzteacher.model.PaymentRecordListInfo;
import com.rd.buildeducationxzteacher.ui.view.BaseViewHolder;

import java.util.List;

/**
 * @description 缴费适配器
 */
public class NoFooterAdapter extends GroupedListAdapter{

    public NoFooterAdapter(Context context, List<PaymentRecordListInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
    }
}
