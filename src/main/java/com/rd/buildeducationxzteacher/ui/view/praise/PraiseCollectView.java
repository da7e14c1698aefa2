/*
 * Shows a row of collect, forward, comment and praise buttons inflated from a layout, and reports
 * each tap to one OnItemClickListener along with a matching ActionItem. The three-argument
 * constructor reads three flags from XML and then runs initView. initView finds the child rows,
 * wires their clicks and builds a four-item action list. The other methods index into that list by
 * positions 0 to 3. The status setters swap icons between an item's normal and selected drawables,
 * and the visibility setters both hide rows and decide whether their taps are passed on.
 */
package com.rd.buildeducationxzteacher.ui.view.praise;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.ui.view.ActionItem;
import com.rd.buildeducationxzteacher.util.StringUtils;

import java.util.ArrayList;

public class PraiseCollectView extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RelativeLayout comment;
    private Rect mRect = new Rect();
    private final int[] mLocation = new int[2];
    private OnItemClickListener mItemClickListener;
    /**
     * Filled in a fixed order: 0 collect, 1 forward, 2 comment, 3 praise. onClick and the status
     * setters read these positions directly.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    /**
     * 分享转发按钮
     */
    private RelativeLayout transparent;
    /**
     * 收藏
     */
    private RelativeLayout collect;
    /**
     * 点赞
     */
    private RelativeLayout praise;
    private RelativeLayout praiseNum;
    private TextView tvPraiseNum;
    private View mLineView;
    private ImageView ivCollect;
    private ImageView ivPraise;
    boolean isCollect = false;
    boolean isPraise = false;

    /**
     * Besides showing or hiding rows, these gate onClick: when isCollectShow or isCommentShow is
     * false, taps on that row are dropped.
     */
    boolean isCollectShow = false;
    boolean isCommentShow = true;
    boolean isVisible = true;

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    /**
     * The replacement list needs at least four items in the same positional order for onClick and
     * the status setters to find their items.
     */
    public void setmActionItems(ArrayList<ActionItem> mActionItems) {
        this.mActionItems = mActionItems;
    }

    /**
     * Does not call initView, so no layout is inflated, the child view fields stay null and the
     * action list stays empty. The visibility setters then return early.
     */
    public PraiseCollectView(Context context) {
        super(context);
    }

    public PraiseCollectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PraiseCollectView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        // Attributes are read by index, so 0, 1 and 2 must match the styleable's order. Missing
        // ones default to collect hidden, comment shown and widget visible. They are read before
        // initView, which applies them.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PraiseCollectView, defStyle, 0);
        this.isCollectShow = a.getBoolean(0, false);
        this.isCommentShow = a.getBoolean(1, true);
        this.isVisible = a.getBoolean(2, true);
        a.recycle();
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout here and returns this view itself, so
        // hiding it below hides the whole widget.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_praise_collect_view, this);
        mLineView = view.findViewById(R.id.view_collect_line);
        transparent = (RelativeLayout) view.findViewById(R.id.rl_transparent);
        collect = (RelativeLayout) view.findViewById(R.id.rl_collect);
        comment = (RelativeLayout) view.findViewById(R.id.rl_comment);
        praise = (RelativeLayout) view.findViewById(R.id.rl_praise);
        praiseNum = (RelativeLayout) view.findViewById(R.id.rl_praise_num);
        tvPraiseNum = (TextView) view.findViewById(R.id.tv_praise_num);
        ivCollect = (ImageView) view.findViewById(R.id.iv_collect);
        ivPraise = (ImageView) view.findViewById(R.id.iv_praise);
        transparent.setOnClickListener(this);
        collect.setOnClickListener(this);
        comment.setOnClickListener(this);
        praise.setOnClickListener(this);
        // Returning here skips initItemData and leaves the action list empty.
        if (!isVisible) {
            view.setVisibility(GONE);
            return;
        }
        initItemData();
        setCollectViewVisible(isCollectShow);
        setCommentViewVisible(isCommentShow);
    }

    public void initSelectedView(boolean isCollect, boolean isPraise) {
        this.isCollect = isCollect;
        this.isPraise = isPraise;
    }

    /**
     * 初始化item数据
     */
    private void initItemData() {
        ActionItem actionItem0 = new ActionItem(context, 1, "收藏", R.mipmap.home_icon_collection, R.mipmap.home_icon_collection_p);
        addAction(actionItem0);
        // Forward and comment pass the same drawable twice, so their icons do not change when
        // selected. The ids 1 to 4 differ from the list positions 0 to 3.
        ActionItem actionItem1 = new ActionItem(context, 2, "转发", R.mipmap.home_icon_forward, R.mipmap.home_icon_forward);
        addAction(actionItem1);
        ActionItem actionItem2 = new ActionItem(context, 3, "评论", R.mipmap.home_icon_comment, R.mipmap.home_icon_comment);
        addAction(actionItem2);
        ActionItem actionItem3 = new ActionItem(context, 4, "赞", R.mipmap.home_icon_fabulous, R.mipmap.home_icon_fabulous_p);
        addAction(actionItem3);
    }

    @Override
    public void onClick(View v) {
        // mItemClickListener must be set through setmItemClickListener before the first tap
        // reaches here.
        switch (v.getId()) {
            case R.id.rl_transparent:
                mItemClickListener.onItemClick(mActionItems.get(1), 1);
                break;
            case R.id.rl_collect:
                if (!isCollectShow) {
                    return;
                }
                mItemClickListener.onItemClick(mActionItems.get(0), 0);
                break;
            case R.id.rl_comment:
                if (!isCommentShow) {
                    return;
                }
                mItemClickListener.onItemClick(mActionItems.get(2), 2);
                break;
            case R.id.rl_praise_num:
            case R.id.rl_praise:
                mItemClickListener.onItemClick(mActionItems.get(3), 3);
                break;
            default:
                break;
        }
    }

    public void setCollectStatus(boolean isCollect) {
        if (isCollect) {
            ivCollect.setImageDrawable(mActionItems.get(0).mSelectedDrawable);
        } else {
            ivCollect.setImageDrawable(mActionItems.get(0).mDrawable);
        }
    }

    public void setPraiseStatus(boolean isPraise) {
        // The try means an exception, such as an empty action list, is printed and the icon is
        // left unchanged instead of the call failing.
        try {
            if (isPraise) {
                ivPraise.setImageDrawable(mActionItems.get(3).mSelectedDrawable);
            } else {
                ivPraise.setImageDrawable(mActionItems.get(3).mDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 赞+1
     */
    private void addPraiseNum() {
        if (tvPraiseNum != null) {
            // Example: empty text becomes 1, and text 5 becomes 6.
            String num = tvPraiseNum.getText().toString().trim();
            if (TextUtils.isEmpty(num)) {
                tvPraiseNum.setText("1");
            } else {
                int number = StringUtils.toInt(num);
                tvPraiseNum.setText(number + 1 + "");
            }
        }
    }

    /**
     * 赞-1
     */
    private void mimusPraiseNum() {
        if (tvPraiseNum != null) {
            String num = tvPraiseNum.getText().toString().trim();
            if (!TextUtils.isEmpty(num)) {
                // Clamps at zero: 3 becomes 2, while 0 or a negative value is shown as 0. Empty
                // text is left untouched.
                int number = StringUtils.toInt(num);
                if (number > 0) {
                    tvPraiseNum.setText(number - 1 + "");
                } else {
                    tvPraiseNum.setText("0");
                }
            }
        }
    }

    /**
     * 设置赞数量
     */
    public void setPraiseNum(String num) {
        if (!TextUtils.isEmpty(num)) {
            // Zero, null and empty input all clear the text, so a count of zero shows nothing. Any
            // other string, such as 12, is shown as given.
            tvPraiseNum.setText(num.equals("0")?"":num);
        } else {
            tvPraiseNum.setText("");
        }

    }

    /**
     * 设置收藏按钮是否可见
     */
    public void setCollectViewVisible(boolean isShow) {
        // collect is null only when initView never ran. The flag is updated after this check, so
        // in that case isCollectShow keeps its old value.
        if (collect == null) {
            return;
        }
        this.isCollectShow = isShow;
        if (isShow) {
            collect.setVisibility(VISIBLE);
        } else {
            collect.setVisibility(GONE);
        }
    }

    /**
     * 设置评论按钮是否可见
     */
    public void setCommentViewVisible(boolean isShow) {
        if (comment == null) {
            return;
        }
        this.isCommentShow = isShow;
        if (isShow) {
            comment.setVisibility(VISIBLE);
        } else {
            comment.setVisibility(GONE);
        }
    }
    /**
     * 添加Item
     */
    public void addAction(ActionItem actionItem) {
        // Null items are ignored; others are appended, so an item's position equals the list size
        // before the call.
        if (actionItem != null) {
            mActionItems.add(actionItem);
        }
    }

    /**
     * 设置监听
     */
    public interface OnItemClickListener {
        /**
         * position is the item's index in the action list, 0 to 3 for the built-in items.
         */
        void onItemClick(ActionItem item, int position);
    }
}
