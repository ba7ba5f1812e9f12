/*
 * Backs the pay list's RecyclerView with a single growing list of ListBean rows. setDatas replaces
 * that list for a first page and addDatas appends a later page, each followed by a full redraw.
 * Each ItemHolder fills one row from its bean, opens the bean's link through UriDispatcher on tap,
 * and gives the first and last rows extra margins.
 */
package com.jalrodex.gongwubao.partpublic.pay.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicPayListAdapter extends RecyclerView.Adapter<PublicPayListAdapter.ItemHolder> {
	private Context context;
	private List<PublicPayListBean.ListBean> datas;

	public PublicPayListAdapter(Context context) {
		this.context = context;
		datas = new ArrayList<>();
	}

	/**
	 * Clears first, so a null bean or null list leaves the list empty and still redraws.
	 */
	public void setDatas(PublicPayListBean payListBean) {
		datas.clear();
		if (payListBean == null) {
			notifyDataSetChanged();
		} else {
			if (payListBean.getList() != null) {
				datas.addAll(payListBean.getList());
			}
			notifyDataSetChanged();
		}
	}

	public void addDatas(PublicPayListBean payListBean) {
		// Empty or missing pages are ignored, leaving existing rows as they are and skipping the
		// redraw.
		if (payListBean == null || payListBean.getList() == null || payListBean.getList().size() < 1) return;
		datas.addAll(payListBean.getList());
		notifyDataSetChanged();
	}

	@Override
	public PublicPayListAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_public_pay_list, parent, false);
		ItemHolder itemHolder = new ItemHolder(itemView);
		return itemHolder;
	}

	@Override
	public void onBindViewHolder(PublicPayListAdapter.ItemHolder holder, int position) {
		// Passes the current size so the holder can tell whether its row is the last one.
		holder.onBind(datas.get(position), getItemCount());
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	public class ItemHolder extends RecyclerView.ViewHolder {
		private ImageView ivLogo;
		private TextView tvMoney;
		private TextView tvStatus;
		private TextView tvDesc;
		private TextView tvDate;
		private TextView tvId;
		private View viewLine;
		private View viewMarginBottom;
		private View viewMarginTop;

		public ItemHolder(View itemView) {
			super(itemView);
			ivLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
			tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
			tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
			tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
			tvDate = (TextView) itemView.findViewById(R.id.tv_date);
			tvId = (TextView) itemView.findViewById(R.id.tv_id);
			viewLine = itemView.findViewById(R.id.view_line);
			viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
			viewMarginTop = itemView.findViewById(R.id.view_margin_top);
		}

		public void onBind(final PublicPayListBean.ListBean bean, int itemCount) {
			// If loading the logo throws, the pending request is cancelled and the image cleared,
			// so a recycled row does not keep showing an earlier bean's logo.
			try {
				Picasso.with(context).load(bean.getLogo()).fit().into(ivLogo);
			} catch (Exception e) {
				e.printStackTrace();
				Picasso.with(context).cancelRequest(ivLogo);
				ivLogo.setImageDrawable(null);
			}
			tvMoney.setText(bean.getAmount());
			tvStatus.setText(bean.getStatusDesc());
			tvDesc.setText(bean.getDesc());
			tvDate.setText(bean.getDate());
			tvId.setText(bean.getPayOrderId());

			// Rebinding replaces the listener, so a recycled row opens the link of its current
			// bean; blank links do nothing and dispatch errors are only printed.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(bean.getLink())) {
						try {
							UriDispatcher.getInstance().dispatch(context, bean.getLink());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});

			// With 3 rows, position 2 hides its divider as INVISIBLE, which keeps its space, and
			// shows the bottom margin; only position 0 shows the top margin.
			if (getAdapterPosition() == itemCount - 1) {
				viewLine.setVisibility(View.INVISIBLE);
				viewMarginBottom.setVisibility(View.VISIBLE);
			} else {
				viewLine.setVisibility(View.VISIBLE);
				viewMarginBottom.setVisibility(View.GONE);
			}
			if (getAdapterPosition() == 0) {
				viewMarginTop.setVisibility(View.VISIBLE);
			} else {
				viewMarginTop.setVisibility(View.GONE);
			}
		}
	}
}
