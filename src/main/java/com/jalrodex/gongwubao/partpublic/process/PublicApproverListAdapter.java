/*
 * Adapts the sorted approver list into rows with letter section headers and check marks. setDatas
 * copies the beans, marks where each header section starts, and pre-checks those whose user id was
 * passed earlier to setUserIds. ItemHolder draws one row and toggles its check on tap. It reports
 * the change through OnClickChildListener so the owner can update its data and call
 * refreshChecked.
 */
package com.jalrodex.gongwubao.partpublic.process;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicApproverListAdapter extends RecyclerView.Adapter<PublicApproverListAdapter.ItemHolder> {
	private Context context;
	private List<PublicApproverListBean.ListBean> datas;
	/**
	 * Ids to pre-check, kept as a private list that setUserIds refills.
	 */
	private List<String> userIds;
	private OnClickChildListener onClickChildListener;

	public PublicApproverListAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<>();
		userIds = new ArrayList<>();
	}

	public void setDatas(PublicApproverListBean listBean) {
		datas.clear();
		if (listBean == null) {
			notifyDataSetChanged();
			return;
		}
		if (listBean.getList() != null && listBean.getList().size() > 0) {
			// Relies on equal headers being adjacent: headers A, A, B give showHeader true, false,
			// true, so each letter prints once above its first row.
			String header = null;
			for (int i = 0; i < listBean.getList().size(); i++) {
				PublicApproverListBean.ListBean bean = listBean.getList().get(i);
				if (i == 0) {
					bean.setShowHeader(true);
					header = bean.getHeader();
				} else {
					if (TextUtils.equals(bean.getHeader(), header)) {
						bean.setShowHeader(false);
					} else {
						header = bean.getHeader();
						bean.setShowHeader(true);
					}
				}
				// Only sets checked to true here, so beans already checked stay checked.
				if (userIds.contains(bean.getUserId())) {
					bean.setChecked(true);
				}
				datas.add(bean);
			}
			notifyDataSetChanged();
		}
	}

	public void setOnClickChildListener(OnClickChildListener onClickChildListener) {
		this.onClickChildListener = onClickChildListener;
	}

	/**
	 * Returns the live list, not a copy; the side bar search reads it by position.
	 */
	public List<PublicApproverListBean.ListBean> getData() {
		return datas;
	}

	public void setUserIds(List<String> userIds) {
		this.userIds.clear();
		this.userIds.addAll(userIds);
	}

	public void refreshChecked(String userId, boolean isChecked) {
		// Updates and redraws only the first row with that id, leaving the rest of the list
		// untouched.
		for (int i = 0; i < datas.size(); i++) {
			if (TextUtils.equals(userId, datas.get(i).getUserId())) {
				datas.get(i).setChecked(isChecked);
				notifyItemChanged(i);
				break;
			}
		}
	}

	@Override
	public PublicApproverListAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_approver_list, parent, false);
		ItemHolder itemHolder = new ItemHolder(itemView);
		return itemHolder;
	}

	@Override
	public void onBindViewHolder(PublicApproverListAdapter.ItemHolder holder, int position) {
		holder.onBind(datas.get(position), getItemCount());
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		private View viewMarginTop;
		private TextView tvHeader;
		private AppCompatCheckedTextView tvCheck;
		private TextView tvName;
		private View viewLine;
		private View viewMarginBottom;
		/**
		 * Copy of the bound bean's state that the row's tap handler flips; it is reset from the
		 * bean on every bind.
		 */
		private boolean isChecked;
		private LinearLayout llName;

		public ItemHolder(View itemView) {
			super(itemView);
			viewMarginTop = itemView.findViewById(R.id.view_margin_top);
			tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
			tvCheck = (AppCompatCheckedTextView) itemView.findViewById(R.id.tv_check);
			tvName = (TextView) itemView.findViewById(R.id.tv_name);
			llName = (LinearLayout) itemView.findViewById(R.id.ll_name);
			viewLine = itemView.findViewById(R.id.view_line);
			viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
		}

		public void onBind(final PublicApproverListBean.ListBean bean, int itemCount) {
			if (getAdapterPosition() == 0) {
				viewMarginTop.setVisibility(View.VISIBLE);
			} else {
				viewMarginTop.setVisibility(View.GONE);
			}
			if (bean.isShowHeader()) {
				tvHeader.setVisibility(View.VISIBLE);
				tvHeader.setText(bean.getHeader());
			} else {
				tvHeader.setVisibility(View.GONE);
			}
			isChecked = bean.isChecked();
			tvCheck.setChecked(isChecked);
			tvName.setText(bean.getName());
			// On the last row the divider is GONE, removing its space, and the bottom margin shows
			// instead.
			if (getAdapterPosition() == itemCount - 1) {
				viewLine.setVisibility(View.GONE);
				viewMarginBottom.setVisibility(View.VISIBLE);
			} else {
				viewLine.setVisibility(View.VISIBLE);
				viewMarginBottom.setVisibility(View.GONE);
			}
			// The tap flips the holder's copy and the check view at once, then reports the new
			// state; the bean itself changes only if the listener updates it.
			llName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isChecked) {
						isChecked = false;
					} else {
						isChecked = true;
					}
					tvCheck.setChecked(isChecked);
					if (onClickChildListener != null) {
						onClickChildListener.onClickCheck(bean.getUserId(), isChecked);
					}
				}
			});
		}
	}

	/**
	 * Callback for a row tap, given the row's user id and its new checked state.
	 */
	public interface OnClickChildListener {
		void onClickCheck(String userId, boolean isChecked);
	}
}
