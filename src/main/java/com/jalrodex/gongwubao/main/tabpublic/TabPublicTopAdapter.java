/*
 * Splits a copied list of top buttons into pages of at most eight. It builds one four-column
 * GridView per page up front, then serves those prebuilt views to a ViewPager.
 */
package com.jalrodex.gongwubao.main.tabpublic;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class TabPublicTopAdapter extends PagerAdapter {

    private List<GridView> pageViews;
    private List<TabPublicBean.TopButtonsBean> datas = new ArrayList<>();
    private Context context;
    private static final int MAX_COUNT_PER_PAGE = 8;

    public TabPublicTopAdapter(Context context, TabPublicAdapter.TopBean topBean) {
        this.context = context;
        this.datas.addAll(topBean.topList);
        pageViews = new ArrayList<>();
        initView();
    }

    private void initView() {
        // Float division followed by a ceiling rounds up: 9 buttons give ceil(1.125) = 2 pages, 8
        // give 1 page, and an empty list gives 0 pages.
        int pageCount = (int) Math.ceil(datas.size() * 1.f / MAX_COUNT_PER_PAGE);
        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_tab_public_grid_view, null);
            gridView.setNumColumns(4);
            int startIndex = i * MAX_COUNT_PER_PAGE;
            int endIndex = Math.min(startIndex + MAX_COUNT_PER_PAGE, datas.size());
            // Each page gets a subList view of datas. With 9 buttons, the second page covers
            // indices 8 to 9, a single button. datas is not changed after the constructor, so
            // these views stay valid.
            GridViewAdapter adapter = new GridViewAdapter(context, datas.subList(startIndex, endIndex));
            gridView.setAdapter(adapter);
            pageViews.add(gridView);
        }
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the GridViews themselves, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }
}
