/*
 * Shows shopping cart goods in recycler rows and keeps the public `selected` list in step with
 * each row's checked state as rows are bound. onBindViewHolder checks a row when select-all is on
 * or the item's own select flag is set, adding it to `selected` unless an entry with the same
 * goods, package and cart IDs is already there; otherwise it removes such an entry. The isEdit
 * flag switches each row between a read-only view and an edit view with count steppers and a spec
 * chooser. Both flags only take effect when rows are next bound.
 */
package com.rd.buildeducationxzteacher.ui.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.ActivityHelper;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.GoodsInfo;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品
 */
public class ShopCartAdapter extends CommonAdapter<GoodsInfo> {
    private OnItemClickListener onItemClickListener;
    private OnChooseSizeListener onChooseSizeListener;
    private boolean isEdit = false;
    private boolean isSelectAll = false;
    private boolean isChecked = false;
    /**
     * Items currently counted as chosen. The list is built only during binding, and entries are
     * matched by their three ID strings rather than by reference, so a new GoodsInfo for the same
     * cart line counts as the same entry.
     */
    public List<GoodsInfo> selected = new ArrayList<>();
    public List<GoodsInfo> replaced = new ArrayList<>();

    public ShopCartAdapter(Context context, List<GoodsInfo> datas, int layoutId) {
        super(context, datas, layoutId);
        replaced.clear();
        selected.clear();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * An entry matches only when goods ID, package ID and cart ID are all equal after
     * StringUtils.toString. The scan is linear, so its cost grows with the size of the selection.
     */
    private boolean validateExists(String goodsID, String goodsPackageID, String shoppingCarId) {
        for (GoodsInfo o : selected) {
            if (StringUtils.toString(o.getGoodsID()).equals(StringUtils.toString(goodsID)) &&
                    StringUtils.toString(o.getGoodsPackageID()).equals(StringUtils.toString(goodsPackageID)) &&
                    StringUtils.toString(o.getShoppingCarID()).equals(StringUtils.toString(shoppingCarId))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes at most the first matching entry and then stops, so the loop never reads past an
     * index that shifted after removal. The bind code ignores the return value.
     */
    private boolean removeItem(GoodsInfo goodsInfo) {
        int length = selected.size();
        for (int i = 0; i < length; i++) {
            GoodsInfo info = selected.get(i);
            if (StringUtils.toString(info.getGoodsID()).equals(StringUtils.toString(goodsInfo.getGoodsID())) &&
                    StringUtils.toString(info.getGoodsPackageID()).equals(StringUtils.toString(goodsInfo.getGoodsPackageID())) &&
                    StringUtils.toString(info.getShoppingCarID()).equals(StringUtils.toString(goodsInfo.getShoppingCarID()))) {
                selected.remove(i);
                break;
            }
        }
        return false;
    }

    /**
     * Only changes the flag; rows switch layout when they are next bound.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * 是否全选
     *
     * @param selectAll
     */
    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Any exception while binding is caught and printed, which can leave the row partly bound
        // instead of crashing the list.
        try {
            final GoodsInfo goodsInfo = getItem(position);

            final ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
            final View normalView = holder.getView(R.id.ll_right_1);
            final View editView = holder.getView(R.id.ll_right);
            final RadioButton rb_select = (RadioButton) holder.getView(R.id.rb_select);
            GlideUtil.load(goodsInfo.getGoodsImageUrl(), ivItem);

            //全选
            if (isSelectAll) {
                rb_select.setChecked(true);
                if (!validateExists(goodsInfo.getGoodsID(), goodsInfo.getGoodsPackageID(), goodsInfo.getShoppingCarID()))
                    selected.add(goodsInfo);
            } else {
                // With select-all off, the item's isSelect flag decides. Unchecked rows drop their
                // entry, so clearing the flag and rebinding removes the item from `selected`.
                if (goodsInfo.isSelect()) {
                    if (!validateExists(goodsInfo.getGoodsID(), goodsInfo.getGoodsPackageID(), goodsInfo.getShoppingCarID()))
                        selected.add(goodsInfo);
                    rb_select.setChecked(true);
                } else {
                    rb_select.setChecked(false);
                    removeItem(goodsInfo);
                }
            }

            if (!isEdit) {
                normalView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.GONE);
                holder.setVisible(R.id.tv_num, View.VISIBLE);
                final TextView tv_num = (TextView) holder.getView(R.id.tv_num);

                holder.setText(R.id.tv_name, goodsInfo.getGoodsTitle());
                holder.setText(R.id.tv_style, goodsInfo.getSpecificationGroupName());
                holder.setText(R.id.tv_price, goodsInfo.getGoodsPrice());
                holder.setText(R.id.tv_num, goodsInfo.getGoodsCount());
            } else {
                normalView.setVisibility(View.GONE);
                editView.setVisibility(View.VISIBLE);
                holder.setVisible(R.id.tv_num, View.GONE);
                final TextView tvNum = (TextView) holder.getView(R.id.tv_add_num);

                holder.setText(R.id.tv_add_name, goodsInfo.getGoodsTitle());
                holder.setText(R.id.tv_add_num, goodsInfo.getGoodsCount());
                holder.setText(R.id.tv_add_style, goodsInfo.getSpecificationGroupName());
                //编辑商品数量－1
                holder.setOnClickListener(R.id.iv_reduce, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The count is read from the displayed text, not from the model, so that
                        // text must parse as an integer. There is a floor of 1: "3" becomes 2,
                        // while "1" stays 1 and is written back unchanged.
                        int n = Integer.parseInt(tvNum.getText().toString());
                        if (n > 1)
                            n = n - 1;
                        // Writing the count back to the model keeps it when the row is rebound and
                        // shows the count from goodsInfo again.
                        goodsInfo.setGoodsCount(String.valueOf(n));
                        tvNum.setText(String.valueOf(n));
                    }
                });

                //编辑商品数量＋1
                holder.setOnClickListener(R.id.iv_plus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No upper limit applies: "5" becomes 6, and both the model and the text
                        // are updated.
                        int n = Integer.parseInt(tvNum.getText().toString());
                        n = n + 1;
                        goodsInfo.setGoodsCount(String.valueOf(n));
                        tvNum.setText(String.valueOf(n));
                    }
                });

                //选择规格
                holder.setOnClickListener(R.id.rl_down, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChooseSizeListener != null) {
                            onChooseSizeListener.onChooseSizeClick(goodsInfo);
                        }
                    }
                });

            }


            //单个商品选择
            rb_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `position` is the index captured at bind time, so the listener reports the
                    // row as it was when last bound.
                    onItemClickListener.onItemClick(v, position);
                }
            });

            // Tapping anywhere on the row opens the goods detail page.
            holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoGoodDetailActivity(goodsInfo);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public void setOnChooseSizeListener(OnChooseSizeListener onChooseSizeListener) {
        this.onChooseSizeListener = onChooseSizeListener;
    }

    public interface OnChooseSizeListener {
        void onChooseSizeClick(GoodsInfo goodsInfo);
    }

    /**
     * 商品详情
     *
     * @param goodsInfo
     */
    private void gotoGoodDetailActivity(GoodsInfo goodsInfo) {
        if (goodsInfo == null)
            return;

        // Nothing opens when the item has no detail URL. Otherwise the URL is shown in a web view
        // titled "商品详情" with the "shop" tag.
        if (!TextUtils.isEmpty(goodsInfo.getGoodsDetailUrl())) {
            ActivityHelper.startWebView(goodsInfo.getGoodsDetailUrl(), "商品详情", "shop");
        }
    }


}
