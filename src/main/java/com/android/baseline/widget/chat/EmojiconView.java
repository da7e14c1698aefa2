/*
 * Builds a fixed-height ViewPager whose pages are 7-column emoji grids, one page per Emojicon
 * array in pages, and passes a tapped cell to the registered OnEmojiListener. The pager adapter
 * creates each grid when the pager asks for it and removes it when the pager drops it. The
 * listener field is read at tap time, so setOnEmojiListener may be called before or after the
 * pages exist.
 */
package com.android.baseline.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.baseline.util.APKUtil;
import com.android.baseline.widget.chat.emoji.EmojiconAdapter;
import com.android.baseline.widget.chat.emoji.bean.Emojicon;
import com.android.baseline.widget.chat.emoji.bean.People;

/**
 * The emoji panel: pages of emoji (People.DATA1, DATA2); a tap reports the emoji.
 */
public class EmojiconView extends LinearLayout {

    private OnEmojiListener onEmojiListener;

    public EmojiconView(Context context) {
        this(context, null);
    }

    public EmojiconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Both the page count and each page's contents come from this array, so adding a third
        // array adds a third page.
        final Emojicon[][] pages = {People.DATA1, People.DATA2};
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the grid itself as the page key, so the key matches by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final GridView gridView = new GridView(getContext());
                gridView.setNumColumns(7);
                // The grid's items come from this page's array, which is why the click handler can
                // cast getItemAtPosition to Emojicon.
                gridView.setAdapter(new EmojiconAdapter(getContext(), pages[position]));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Taps made before any listener is set are dropped.
                        if (onEmojiListener != null) {
                            onEmojiListener.onEmojiClick((Emojicon) parent.getItemAtPosition(position));
                        }
                    }
                });
                container.addView(gridView);
                return gridView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The pager takes the full width; its height is the value APKUtil.dip2px computes from
        // 200, and the grids scroll inside it.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, APKUtil.dip2px(context, 200)));
    }

    public void setOnEmojiListener(OnEmojiListener onEmojiListener) {
        this.onEmojiListener = onEmojiListener;
    }

    public interface OnEmojiListener {
        void onEmojiClick(Emojicon emojicon);
    }
}
