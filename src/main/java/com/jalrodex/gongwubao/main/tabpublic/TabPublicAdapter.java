/*
 * Builds the public tab as a RecyclerView list of mixed Object rows. setDatas flattens a
 * TabPublicBean into wrapper rows, getItemViewType maps each row's runtime class to a view type,
 * and onBindViewHolder casts the row back and passes it to the matching holder. There are four
 * holder kinds: a create-book prompt, a pager of top buttons, one row per record from the bean's
 * list, and apply sections drawn as two-column button grids. The holders are inner classes that
 * use the adapter's context for inflation, image loading and URI dispatch. Only setDatas changes
 * the list, and it always ends with notifyDataSetChanged.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.common.util.ScreenUtils;
import com.jalrodex.common.widget.viewpagerIndicator.CirclePageIndicator;
import com.jalrodex.gongwubao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class TabPublicAdapter extends RecyclerView.Adapter {


    /**
     * VIEW_TYPE_NULL is 0, the same value the base Adapter's getItemViewType returns, which
     * matters for the fallback in getItemViewType.
     */
    private static final int VIEW_TYPE_NULL = 0;
    private static final int VIEW_TYPE_TOP = 1;
    private static final int VIEW_TYPE_RECORD = 2;
    private static final int VIEW_TYPE_APPLY = 3;

    /**
     * Each element is a NullBean, TopBean, TabPublicBean.ListBean or ApplyPartBean; its index is
     * its adapter position.
     */
    private List<Object> datas;
    private Context context;

    public TabPublicAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Rebuilds the list from scratch. A null bean shows only the create-book row. Otherwise the
     * order is fixed: top buttons, records, then the budget, write-off and income sections. Null
     * or empty records add no row; a section adds its row unless it is null.
     */
    public void setDatas(TabPublicBean tabPublicBean) {
        // Cleared first so a repeated call replaces the rows instead of appending to them.
        datas.clear();
        if (tabPublicBean == null) {
            datas.add(new NullBean());
            notifyDataSetChanged();
        } else {
            if (tabPublicBean.getTopButtons() != null && tabPublicBean.getTopButtons().size() > 0) {
                datas.add(new TopBean(tabPublicBean.getTopButtons()));
            }
            if (tabPublicBean.getList() != null && tabPublicBean.getList().size() > 0) {
                // Each record becomes its own row, so records take consecutive positions right
                // after the top row.
                datas.addAll(tabPublicBean.getList());
            }
            if (tabPublicBean.getBudget() != null) {
                // Only the budget section shows the apply icon and has a link to open. Example:
                // top buttons present, 3 records, budget and income set, write-off null gives 6
                // rows: TopBean, 3 ListBeans, the budget section and the income section.
                datas.add(new ApplyPartBean(tabPublicBean.getBudget(), true, "预算", "jalrodex://publicApplyBudget"));
            }
            if (tabPublicBean.getWriteoff() != null) {
                datas.add(new ApplyPartBean(tabPublicBean.getWriteoff(), false, "报销", null));
            }
            if (tabPublicBean.getIncome() != null) {
                datas.add(new ApplyPartBean(tabPublicBean.getIncome(), false, "收入申报", null));
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every value getItemViewType can return (0 to 3) has a case here, so this null is always
        // replaced.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_NULL:
                View nullView = LayoutInflater.from(context).inflate(R.layout.item_tab_public_null, parent, false);
                holder = new NullHolder(nullView);
                break;
            case VIEW_TYPE_TOP:
                View topView = LayoutInflater.from(context).inflate(R.layout.item_tab_public_top, parent, false);
                holder = new TopHolder(topView);
                break;
            case VIEW_TYPE_RECORD:
                View recordView = LayoutInflater.from(context).inflate(R.layout.item_tab_public_record, parent, false);
                holder = new RecordHolder(recordView);
                break;
            case VIEW_TYPE_APPLY:
                View applyView = LayoutInflater.from(context).inflate(R.layout.item_tab_public_apply, parent, false);
                holder = new ApplyHolder(applyView);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_NULL:
                NullHolder nullHolder = (NullHolder) holder;
                nullHolder.onBind();
                break;
            case VIEW_TYPE_TOP:
                TopHolder topHolder = (TopHolder) holder;
                topHolder.onBind((TopBean) datas.get(position));
                break;
            case VIEW_TYPE_RECORD:
                RecordHolder recordHolder = (RecordHolder) holder;
                recordHolder.onBind((TabPublicBean.ListBean) datas.get(position));
                break;
            case VIEW_TYPE_APPLY:
                ApplyHolder applyHolder = (ApplyHolder) holder;
                // The row count lets the section tell whether it is the last row of the whole
                // list.
                applyHolder.onBind((ApplyPartBean) datas.get(position), getItemCount());
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes only from the row object's class, so the order of rows set in
        // setDatas decides what each position shows.
        Object item = datas.get(position);
        if (item instanceof NullBean) {
            return VIEW_TYPE_NULL;
        } else if (item instanceof TopBean) {
            return VIEW_TYPE_TOP;
        } else if (item instanceof TabPublicBean.ListBean) {
            return VIEW_TYPE_RECORD;
        } else if (item instanceof ApplyPartBean) {
            return VIEW_TYPE_APPLY;
        } else {
            // The base implementation returns 0, so a row of any other class would get the
            // create-book layout.
            return super.getItemViewType(position);
        }
    }

    /**
     * 创建小账本
     */
    public class NullHolder extends RecyclerView.ViewHolder {
        private TextView tvCreate;

        public NullHolder(View itemView) {
            super(itemView);
            tvCreate = (TextView) itemView.findViewById(R.id.tv_create);
        }

        public void onBind() {
            // The listener is set again on each bind, so a reused holder keeps a working button.
            tvCreate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicCreateAccountBook");
                }
            });
        }
    }

    /**
     * 装小账本列表的
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        private ViewPager viewPager;
        private CirclePageIndicator indicator;
        private TextView tvRecord;

        public TopHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            indicator = (CirclePageIndicator) itemView.findViewById(R.id.indicator);
            indicator.setFillColor(context.getResources().getColor(R.color.color_theme));
            indicator.setPadding(4, 0, 4, 0);
            tvRecord = (TextView) itemView.findViewById(R.id.tv_record);
        }

        public void onBind(TopBean topBean) {
            // A new pager adapter is built from this row's TopBean on every bind, so the pages
            // always match the current data.
            TabPublicTopAdapter adapter = new TabPublicTopAdapter(context, topBean);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            // Made visible first because a reused holder may have hidden it on an earlier bind;
            // one page or none then hides it again.
            indicator.setVisibility(View.VISIBLE);
            if (adapter.getCount() < 2) {
                indicator.setVisibility(View.GONE);
            }
            // The limit equals the page count, so the pager keeps every page alive instead of
            // rebuilding pages while the user swipes.
            viewPager.setOffscreenPageLimit(adapter.getCount());
            tvRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, "jalrodex://publicRecord");
                }
            });
        }
    }

    /**
     * 记录的板块
     */
    public class RecordHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvType;
        private TextView tvDesc;
        private TextView tvTotal;
        private TextView tvOut;
        private TextView tvIn;

        public RecordHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_record);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            tvDesc = (TextView) itemView.findViewById(R.id.tv_desc);
            tvTotal = (TextView) itemView.findViewById(R.id.tv_total);
            tvOut = (TextView) itemView.findViewById(R.id.tv_out);
            tvIn = (TextView) itemView.findViewById(R.id.tv_in);
        }

        public void onBind(final TabPublicBean.ListBean bean) {
            tvType.setText(bean.getName());
            tvDesc.setText(bean.getDesc());
            tvTotal.setText(bean.getBalance());
            tvOut.setText(bean.getOutgo());
            tvIn.setText(bean.getIncome());
            // If loading throws, the pending request is cancelled and the image cleared, so a
            // reused row does not keep the previous record's logo.
            try {
                Picasso.with(context).load(bean.getLogo()).fit().into(ivIcon);
            } catch (Exception e) {
                e.printStackTrace();
                Picasso.with(context).cancelRequest(ivIcon);
                ivIcon.setImageDrawable(null);
            }
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An exception from dispatch, for example on a bad record link, is printed and
                    // not rethrown from the click.
                    try {
                        UriDispatcher.getInstance().dispatch(context, bean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 底部的预算，报销，收入申报板块
     */
    public class ApplyHolder extends RecyclerView.ViewHolder {
        private TextView tvApplyType;
        private ImageView ivApply;
        private FlowLayout flButtons;
        private View viewMarginBottom;
        private View viewLine;
        private int screenWidth;

        public ApplyHolder(View itemView) {
            super(itemView);
            tvApplyType = (TextView) itemView.findViewById(R.id.tv_apply_type);
            ivApply = (ImageView) itemView.findViewById(R.id.iv_apply);
            flButtons = (FlowLayout) itemView.findViewById(R.id.fl_buttons);
            viewMarginBottom = itemView.findViewById(R.id.view_margin_bottom);
            viewLine = itemView.findViewById(R.id.view_line_bottom);
            screenWidth = ScreenUtils.instance(itemView.getContext()).getScreenWidth();
        }

        public void onBind(final ApplyPartBean bean, int itemCount) {
            // Turned on only when the last button sits alone in the left column; it then drives
            // the section's bottom line.
            boolean isShowLine = false;
            tvApplyType.setText(bean.title);
            ivApply.setVisibility(bean.isShowApply ? View.VISIBLE : View.GONE);
            ivApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriDispatcher.getInstance().dispatch(context, bean.applyLink);
                }
            });

            // Cleared first because holders are reused; without this, buttons from earlier binds
            // would pile up.
            flButtons.removeAllViews();
            if (bean.applyBeanList.size() > 0) {
                for (int i = 0; i < bean.applyBeanList.size(); i++) {
                    // With a null parent the inflated root's own layout params are dropped, and
                    // the FlowLayout supplies them when the view is added.
                    View btnView = LayoutInflater.from(context).inflate(R.layout.item_tab_public_apply_button, null);
                    LinearLayout llLeft = (LinearLayout) btnView.findViewById(R.id.ll_left);
                    ImageView ivLeftIcon = (ImageView) btnView.findViewById(R.id.iv_left_icon);
                    TextView tvLeftName = (TextView) btnView.findViewById(R.id.tv_left_name);
                    TextView tvLeftNumber = (TextView) btnView.findViewById(R.id.tv_left_number);
                    View viewLineRight = btnView.findViewById(R.id.view_line_right);
                    LinearLayout llContent = (LinearLayout) btnView.findViewById(R.id.ll_content);
                    View viewLineBottom = btnView.findViewById(R.id.view_line_bottom);

                    // Each button takes half the screen width, so the FlowLayout wraps them two
                    // per row: on a 1080px screen each is 540px wide.
                    llLeft.getLayoutParams().width = screenWidth / 2;
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llContent.getLayoutParams();
                    // The content starts a quarter of the screen in, minus 46dp. If dp2px(46)
                    // yields 138px, a 1080px screen gives 270 - 138 = 132px.
                    lp.leftMargin = screenWidth / 4 - ScreenUtils.dp2px(46);
                    try {
                        Picasso.with(context).load(bean.applyBeanList.get(i).getLogo()).fit().into(ivLeftIcon);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvLeftName.setText(bean.applyBeanList.get(i).getName());
                    tvLeftNumber.setText(bean.applyBeanList.get(i).getQuantity());
                    // Even indices sit in the left column and keep the divider to their right; odd
                    // indices sit in the right column and hide it.
                    if (i % 2 == 1) {
                        viewLineRight.setVisibility(View.GONE);
                    } else {
                        viewLineRight.setVisibility(View.VISIBLE);
                    }
                    // Copied into a final local so the click listener keeps this button's link.
                    final String link = bean.applyBeanList.get(i).getLink();
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                UriDispatcher.getInstance().dispatch(context, link);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    if (bean.applyBeanList.get(i).isShowQuantity()) {
                        tvLeftNumber.setVisibility(View.VISIBLE);
                    } else {
                        tvLeftNumber.setVisibility(View.GONE);
                    }
                    // With an odd count, such as 3 buttons, the last one (index 2) is alone in the
                    // left column, so its own bottom line is hidden and the section line shows
                    // instead. With an even count the last index is odd, so the section line stays
                    // hidden.
                    if (i == bean.applyBeanList.size() - 1 && i % 2 == 0) {
                        viewLineBottom.setVisibility(View.GONE);
                        isShowLine = true;
                    }
                    flButtons.addView(btnView);
                }
            }
            // The bottom spacer shows only on the last row of the whole list, whichever section
            // that is.
            if (getAdapterPosition() == itemCount - 1) {
                viewMarginBottom.setVisibility(View.VISIBLE);
            } else {
                viewMarginBottom.setVisibility(View.GONE);
            }
            viewLine.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        }
    }

    public class TopBean implements Serializable {
        /**
         * Holds its own list of the buttons, so later changes to the bean's list do not reach this
         * row.
         */
        public List<TabPublicBean.TopButtonsBean> topList = new ArrayList<>();

        public TopBean(List<TabPublicBean.TopButtonsBean> topList) {
            this.topList.clear();
            this.topList.addAll(topList);
        }
    }

    private class ApplyPartBean {
        /**
         * Stored as given; setDatas only builds sections from lists it has checked are non-null,
         * and onBind reads this list's size directly.
         */
        private List<TabPublicBean.ApplyBean> applyBeanList;
        private boolean isShowApply;
        private String title;
        private String applyLink;

        private ApplyPartBean(List<TabPublicBean.ApplyBean> applyBeanList, boolean isShowApply, String title, String applyLink) {
            this.applyBeanList = applyBeanList;
            this.isShowApply = isShowApply;
            this.title = title;
            this.applyLink = applyLink;
        }
    }

    /**
     * Marks the single create-book row used when setDatas receives a null bean.
     */
    private class NullBean {
    }
}
