/*
 * Binds address-book entries into rows of layout_item_address_book, showing a circular avatar from
 * the entry's address detail and a name chosen by the entry type.
 */
package com.rd.buildeducationxzteacher.ui.message.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.basic.adapter.AppCommonAdapter;
import com.rd.buildeducationxzteacher.model.AddressBookDetail;
import com.rd.buildeducationxzteacher.model.AddressBookInfo;

public class AddressBookAdapter extends AppCommonAdapter<AddressBookInfo> {

    public AddressBookAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final AddressBookInfo item = getItem(position);
        // A row whose item or address detail is null returns early. Its recycled view keeps
        // whatever avatar and name it showed before.
        if (item == null) {
            return;
        }
        final AddressBookDetail details = item.getAddress();
        if (details == null) {
            return;
        }
        ImageView iv_avator = (ImageView) holder.getView(R.id.iv_avator);
        GlideUtil.loadAvatarCircle(details.getHeadAddress(), iv_avator);
        // Type 0 (个人, a person) shows the user name and type 1 (群组, a group) shows the chat group
        // name. Any other type leaves tv_name unchanged.
        switch (item.getType()) {
            case 0: // 个人
                holder.setText(R.id.tv_name, details.getUserName());
                break;
            case 1: // 群组
                holder.setText(R.id.tv_name, details.getChatGroupName());
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_address_book;
    }
}
