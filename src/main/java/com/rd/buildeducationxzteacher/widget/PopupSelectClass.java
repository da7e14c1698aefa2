/*
 * Shows a full-width drop-down popup under an anchor view that lists class names, and reports the
 * tapped row's position to a listener. The popup, its list and its adapter are built on the first
 * show() and reused after that. An optional background view is made visible while the popup is up
 * and hidden again from the dismiss listener.
 */
package com.rd.buildeducationxzteacher.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.baseline.framework.ui.view.MPopView;
import com.rd.buildeducationxzteacher.R;
import com.rd.buildeducationxzteacher.listener.OnItemClickListener;
import com.rd.buildeducationxzteacher.model.ClassInfo;

import java.util.List;

public class PopupSelectClass {
	private Activity mContext;
	private View targetView;
	private MPopView mPopView;//弹出视图
	private ListView mListView;
	private SingleSelectAdapter singleSelectAdapter;
	private View bgAlphaView;
	
	/**
	 * The adapter reads this field on every count and row lookup, so it must hold a non-null list
	 * before show() or getCount() throws.
	 */
	private List<ClassInfo> classInfoList;

	private OnItemClickListener onItemClickListener;
	
	public PopupSelectClass(Activity context,View view) {
		mContext = context;
		targetView = view;
	}
	
	public void setClassInfoList(List<ClassInfo> classInfoList) {
		this.classInfoList = classInfoList;
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setBgAlphaView(View bgAlphaView) {
		this.bgAlphaView = bgAlphaView;
	}

	public void show(){
		// The popup is built only once, so later calls skip straight to showing the same popup and
		// adapter.
		if (mPopView == null) {
			View popView = mContext.getLayoutInflater().inflate(R.layout.layout_select_class, null);
			// A tap on the popup's own background, not on a list row, closes it.
			popView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mPopView != null) {
						mPopView.dismiss();
					}
				}
			});

			mPopView = new MPopView(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// Hiding the background view here rather than in each click handler covers both close
			// paths in this class.
			mPopView.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (bgAlphaView != null) {
						bgAlphaView.setVisibility(View.GONE);
					}
				}
			});

			//初始化listview
			mListView = (ListView) popView.findViewById(R.id.mListView);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The popup is dismissed before the listener is notified, so the listener runs
					// with it already closed; the position it gets indexes classInfoList.
					if (mPopView != null) {
						mPopView.dismiss();
					}
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(view, position);
					}
				}
			});

			//设置listview适配器
			setListAdapter();
		}

		mPopView.showAsDropDown(targetView, -1, -1);
		// This pairs with the GONE in the dismiss listener, so the background view is visible
		// exactly while the popup is open.
		if (bgAlphaView != null) {
			bgAlphaView.setVisibility(View.VISIBLE);
		}
	}
	
	private void setListAdapter(){
		if (singleSelectAdapter == null) {
			singleSelectAdapter = new SingleSelectAdapter();
			mListView.setAdapter(singleSelectAdapter);
		}else {
			singleSelectAdapter.notifyDataSetChanged();
		}
	}

	class SingleSelectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return classInfoList.size();
		}

		@Override
		public ClassInfo getItem(int position) {
			return classInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and tagged only when the list has none to recycle; recycled rows
			// reuse their tagged holder, so findViewById runs once per row view.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_single_select, null);
				holder.tv_text = (TextView) view.findViewById(R.id.tv_text);
					
				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}
			
			ClassInfo classInfo = getItem(position);
			holder.tv_text.setText(classInfo.getClassName());
			
			return view;
		}
		
		class ViewHolder{
			TextView tv_text;
		}		
	}
}
