/*
 * Binds address rows for a list of AddressInfo and sends taps on every clickable area of a row to
 * one OnItemClickListener with the row position, so the caller tells the areas apart by the
 * clicked View. Each row shows name, phone and an address line that may carry a red default prefix
 * or a red pickup-point suffix. A selected position, set through setSelect, drives a radio button,
 * but only when setFormWhere has given a non-empty source other than "MyOrderActivity". The
 * default check box is reset and redrawn from the item's status on every bind, so a tap changes
 * only what is shown until the data is rebound.
 */
package com.rd.buildeducationxzteacher.ui.center.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.AddressInfo;

import java.util.List;

/**
 * <h3>Description: </h3> 管理地址 适配器
 */
public class ManageAddressAdapter extends CommonAdapter<AddressInfo> {

    private Context mContext;

    private OnItemClickListener itemCliclkListener;
    /**
     * -1 means no row is selected; only setSelect changes it, and it also rebinds every row.
     */
    private int mSelectPosition = -1;
    private String currentSelectAddressType; // 当前选择的地址类型
    /**
     * While this is null or empty, bind leaves the radio button untouched.
     */
    private String mWhere;            // 来自哪里

    public ManageAddressAdapter(Context context, List<AddressInfo> dataList, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        mContext = context;
    }

    public ManageAddressAdapter(Context context, List<AddressInfo> dataList, String currentSelectAddressType, int itemLayoutId) {
        super(context, dataList, itemLayoutId);
        this.currentSelectAddressType = currentSelectAddressType;
    }

    public void setItemCliclkListener(OnItemClickListener itemCliclkListener) {
        this.itemCliclkListener = itemCliclkListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            // A null item returns before any view or listener is set, so that row keeps whatever
            // the recycled view last showed.
            final AddressInfo data = getItem(position);
            if (data == null) {
                return;
            }

            if (!TextUtils.isEmpty(mWhere)) {
                if (!mWhere.equals("MyOrderActivity")) {
                    // The radio button is cleared first and then checked only for the selected
                    // position, so a recycled view never keeps an old check.
                    RadioButton rb_select = (RadioButton) holder.getView(R.id.rb_select);
                    rb_select.setChecked(false);
                    if (mSelectPosition == position && mSelectPosition != -1) {
                        rb_select.setChecked(true);
                    }
                }
            }
            // CheckBox 默认不选中
            final CheckBox checkBox = (CheckBox) holder.getView(R.id.item_my_manage_address_cb);
            // Reset before the status branches so a recycled view does not carry the previous
            // row's check state.
            checkBox.setChecked(false);

            TextView tvName = (TextView) holder.getView(R.id.item_my_order_list_logistics_content_tv);

            //显示编辑的操作
            holder.setVisible(R.id.item_my_manage_address_edit_ll, true);

            holder.setText(R.id.item_my_order_list_logistics_name_tv, data.getAddressUserName());
            holder.setText(R.id.item_my_order_list_logistics_phone_tv, data.getAddressUserPhone());

            // Default status is tested first, so an item with both statuses "1" shows only the
            // default prefix, yet the check below still treats it as a pickup point and hides its
            // check box and edit areas.
            if ("1".equals(data.getNormalStatus())) {
                tvName.setText(Html.fromHtml("<font color='#ef1c1f'>" + "[默认地址]" + "</font>" + data.getAddressName()));
            } else if ("1".equals(data.getReplaceStatus())) {
                tvName.setText(Html.fromHtml(data.getAddressName() + "<font color='#ef1c1f'>" + "(代收点)" + "</font>"));
            } else {
                tvName.setText(data.getAddressName());
            }

            // Edit was made visible above, so only pickup points end up with it hidden.
            if (!TextUtils.isEmpty(data.getReplaceStatus()) && "1".equals(data.getReplaceStatus())) {    // 是代收点，不显示选择框和编辑
                holder.setVisible(R.id.item_my_manage_address_cb_ll, false);
                holder.setVisible(R.id.item_my_manage_address_edit_ll, false);
            } else {  // 是普通地址，显示选择框和编辑
                // 设定checkBox初始值
                holder.setVisible(R.id.item_my_manage_address_cb_ll, true);
                // The check box mirrors the default status: "1" checks it, any other value leaves
                // it unchecked.
                if ("1".equals(data.getNormalStatus())) checkBox.setChecked(true);
                else checkBox.setChecked(false);
            }

            // Tapping the surrounding area flips the check box by hand before notifying, so the
            // listener sees the new shown state.
            holder.setOnClickListener(R.id.item_my_manage_address_cb_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBox.isChecked()) checkBox.setChecked(false);
                    else checkBox.setChecked(true);
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });

            // A CheckBox flips its own state when clicked, so this handler only notifies.
            holder.setOnClickListener(R.id.item_my_manage_address_cb, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });

            // Edit, delete, row and radio areas all report the same position to the same listener;
            // the position is the one captured at this bind.
            holder.setOnClickListener(R.id.item_my_manage_address_edit_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });

            holder.setOnClickListener(R.id.item_my_manage_address_del_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });

            holder.setOnClickListener(R.id.ll_parent_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });
            holder.setOnClickListener(R.id.rb_select, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemCliclkListener != null)
                        itemCliclkListener.onItemClick(v, position);
                }
            });
        } catch (Exception e) {
            // An exception stops the bind partway and is only printed, leaving the row partly
            // updated.
            e.printStackTrace();
        }
    }

    /**
     * notifyDataSetChanged rebinds every row, so after setSelect(0) then setSelect(2) row 0 is
     * redrawn unchecked and row 2 checked.
     */
    public void setSelect(int position) {
        mSelectPosition = position;
        notifyDataSetChanged();
    }

    /**
     * 设置来源页面
     *
     * @param where 来源页面名称
     */
    public void setFormWhere(String where) {
        // Takes effect only on the next bind; rows already on screen are not refreshed here.
        mWhere = where;
    }
}
