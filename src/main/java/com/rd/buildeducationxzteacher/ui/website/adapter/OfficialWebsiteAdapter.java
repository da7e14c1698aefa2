/*
 * Binds official site feed rows. Each row has an optional advertisement block in one of three
 * layouts picked by its display type, the article's pin, title, content, school, publisher, view
 * count, up to three photos, and a collect, share and praise bar. Nothing is handled here: row and
 * ad taps go to OnArticletemClickListener, and bar actions go to OfficialWebsiteCallBack, each
 * with the row position. Listeners that were never set are skipped. Any exception while binding is
 * printed, and the rest of that row stays unbound.
 */
package com.rd.buildeducationxzteacher.ui.website.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baseline.framework.ui.adapter.ViewHolder;
import com.android.baseline.framework.ui.adapter.recycler.CommonAdapter;
import com.android.baseline.util.GlideUtil;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnArticletemClickListener;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.listener.callBack.OfficialWebsiteCallBack;
import com.rd.buildeducationxzteacher.model.HomeListInfo;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.ui.view.praise.PraiseCollectView;

import java.util.List;

public class OfficialWebsiteAdapter extends CommonAdapter<HomeListInfo> {
    /**
     * Receives row taps and advertisement taps.
     */
    private OnArticletemClickListener onArticletemClickListener;
    private OnItemClickListener onItemClickListener;
    /**
     * Receives collect, share and praise taps by row position. Doing the request and refreshing
     * the data is left to the receiver.
     */
    private OfficialWebsiteCallBack officialWebsiteCallBack;
    //是否限制图片显示行数
    private boolean isLimitPhotoRow=false;


    public OfficialWebsiteAdapter(Context context, List<HomeListInfo> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    public void setOnArticletemClickListener(OnArticletemClickListener onArticletemClickListener) {
        this.onArticletemClickListener = onArticletemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        try {
            HomeListInfo item = getItem(position);

            LinearLayout llAdvertisement = holder.getView(R.id.ll_advertisement);
            LinearLayout llAdvertisement1 = holder.getView(R.id.ll_advertisement1);
            RelativeLayout rlAdvertisement2 = holder.getView(R.id.rl_advertisement2);
            LinearLayout llAdvertisement3 = holder.getView(R.id.ll_advertisement3);
            TextView tvAdTitle = holder.getView(R.id.tv_ad_title);
            TextView tvAdContent = holder.getView(R.id.tv_ad_content);
            TextView tvAdTitle1 = holder.getView(R.id.tv_ad_title1);
            TextView tvAdContent1 = holder.getView(R.id.tv_ad_content1);
            ImageView ivAdvertisement1 = holder.getView(R.id.iv_advertisement1);
            ImageView ivAdvertisement2 = holder.getView(R.id.iv_advertisement2);
            ImageView ivAdvertisement3 = holder.getView(R.id.iv_advertisement3);
            ImageView ivAdvertisement4 = holder.getView(R.id.iv_advertisement4);
            ImageView ivAdvertisement5 = holder.getView(R.id.iv_advertisement5);

            // The ad block shows only when the item has ad data. Rows are recycled, so the else
            // branch must hide it again.
            if(item.getAdOutData()!=null){
                llAdvertisement.setVisibility(View.VISIBLE);
                // Display type "1" is a single image, "2" is title, brief and one image, and "3"
                // is title, brief and three images. Any other value leaves the three sub-layouts
                // as the recycled view last had them.
                if(item.getAdOutData().getDisplayType().equals("1")){
                    llAdvertisement1.setVisibility(View.VISIBLE);
                    rlAdvertisement2.setVisibility(View.GONE);
                    llAdvertisement3.setVisibility(View.GONE);
                    // get(0) on an empty picture list throws, and the catch below then skips the
                    // rest of the row.
                    GlideUtil.load(item.getAdOutData().getPicUrlList().get(0), ivAdvertisement1);
                }else if(item.getAdOutData().getDisplayType().equals("2")){
                    llAdvertisement1.setVisibility(View.GONE);
                    rlAdvertisement2.setVisibility(View.VISIBLE);
                    llAdvertisement3.setVisibility(View.GONE);
                    tvAdTitle.setText(item.getAdOutData().getTitle());
                    tvAdContent.setText(item.getAdOutData().getBrief());
                    GlideUtil.load(item.getAdOutData().getPicUrlList().get(0), ivAdvertisement2);
                }else if(item.getAdOutData().getDisplayType().equals("3")){
                    llAdvertisement1.setVisibility(View.GONE);
                    rlAdvertisement2.setVisibility(View.GONE);
                    llAdvertisement3.setVisibility(View.VISIBLE);
                    tvAdTitle1.setText(item.getAdOutData().getTitle());
                    tvAdContent1.setText(item.getAdOutData().getBrief());
                    // The three images load only when there are exactly three URLs. Otherwise the
                    // image views keep what they showed before.
                    if(item.getAdOutData().getPicUrlList().size()==3){
                        GlideUtil.load(item.getAdOutData().getPicUrlList().get(0), ivAdvertisement3);
                        GlideUtil.load(item.getAdOutData().getPicUrlList().get(1), ivAdvertisement4);
                        GlideUtil.load(item.getAdOutData().getPicUrlList().get(2), ivAdvertisement5);
                    }
                }

                // The listener is set again on every bind so it carries this row's position.
                llAdvertisement.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onArticletemClickListener != null) {
                            onArticletemClickListener.onAdvertisementClick(llAdvertisement,position);
                        }
                    }
                });
            }else {
                llAdvertisement.setVisibility(View.GONE);
            }

            holder.setVisible(R.id.iv_top, "1".equals(item.getTopStatus()));
            holder.setText(R.id.tv_title, item.getNewsTitle());
            holder.setText(R.id.tv_content, item.getNewsDetailContent());
            holder.setVisible(R.id.tv_content, (!TextUtils.isEmpty(item.getNewsDetailContent())));
            holder.setText(R.id.tv_position_1, item.getSchoolName());
            holder.setText(R.id.tv_position_2, item.getPublishUserName());
            // The display caps the view count. For example, "1500" shows "999+" and "42" shows
            // "42". A non-numeric count throws NumberFormatException, and the rest of the row is
            // not bound.
            String count = "浏览" + (Integer.parseInt(item.getLookNum()) > 999 ? "999+" : item.getLookNum()) + "次";
            holder.setText(R.id.tv_count, count);

            List<String> picList;
            //最多显示3张图片
            if(item.getNewsImgList().size()>3){
                // subList is a view over the first three. For example, five images show only
                // images 0 to 2.
                picList=item.getNewsImgList().subList(0, 3);
            }else {
                picList=item.getNewsImgList();
            }
            OfficialWebsitePhotoAdapter adapter = new OfficialWebsitePhotoAdapter(mContext, picList,
                    R.layout.adapter_photo_video_item);
            RecyclerView rvPhotos =
                    (RecyclerView) holder.getView(R.id.rv_photos);
            // The column count uses the full list size. A single image gives 2 columns, which
            // agrees with the photo adapter, because picList then also has one entry.
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, item.getNewsImgList().size()==1?2:3);
            rvPhotos.setLayoutManager(layoutManager);
            rvPhotos.setAdapter(adapter);
            setPraiseCollectionBar(holder, item, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onArticletemClickListener != null) {
                        // Row taps go to the article listener, not to onItemClickListener.
                        onArticletemClickListener.onItemClick(view,position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the bar from the item's "0"/"1" status strings. A null status throws, and the caller's
     * catch handles it.
     */
    private void setPraiseCollectionBar(ViewHolder holder, final HomeListInfo item, final int position) {
        PraiseCollectView rcvPraiseCollect = (PraiseCollectView) holder.getView(R.id.rcv_praise_collect);
        rcvPraiseCollect.setCollectStatus(item.getCollectionStatus().equals("1") ? true : false);
        rcvPraiseCollect.setPraiseNum(String.valueOf(item.getFavourNum()));
        if (item.getFavourStatus().equals("1")) {
            rcvPraiseCollect.setPraiseStatus(true);
        } else {
            rcvPraiseCollect.setPraiseStatus(false);
        }

        // A new listener is set on each bind. The listener's own position argument is not used;
        // the row position captured from the bind is passed on.
        rcvPraiseCollect.setmItemClickListener(new PraiseCollectView.OnItemClickListener() {
            @Override
            public void onItemClick(ActionItem item, int itemPosition) {
                // Types 1, 2 and 4 map to collect, share and praise. Any other type is ignored.
                switch (item.mItemType) {
                    case 1:
                        //收藏
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.collect(position);
                        }
                        break;
                    case 2:
                        //转发
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.transparent(position);
                        }
                        break;
                    case 4:
                        //点赞
                        if (officialWebsiteCallBack != null) {
                            officialWebsiteCallBack.praise(position);
                        }
                        break;
                }
            }


        });
    }

    public void setOfficialWebsiteCallBack(OfficialWebsiteCallBack officialWebsiteCallBack) {
        this.officialWebsiteCallBack = officialWebsiteCallBack;
    }

    public void setLimitPhotoRow(boolean limitPhotoRow) {
        isLimitPhotoRow = limitPhotoRow;
    }
}
