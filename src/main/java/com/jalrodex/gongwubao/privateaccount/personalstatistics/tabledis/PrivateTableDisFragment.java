/*
 * Shows a paged list of personal bill statistics as date headers followed by entries. The owner
 * calls setData with year, month, min and filters. The fragment keeps these values and passes them
 * to the presenter for the first page. Pulling up asks for the next page with the same values
 * until the presenter reports the end. Each response is flattened into one list of header and
 * entry objects, which replaces or extends the adapter's rows depending on whether it was a first
 * load.
 */
package com.jalrodex.gongwubao.privateaccount.personalstatistics.tabledis;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jalrodex.common.fragment.BaseMvpFragment;
import com.jalrodex.common.widget.PtrRecyclerView;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.util.picker.DateNowUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivateTableDisFragment extends BaseMvpFragment<IPrivateTableDisView, PrivateTableDisPresenter> implements IPrivateTableDisView {

    private PtrRecyclerView prvTable;
    private List<Object> datas;
    private TableDisAdapter adapter;
    private String year;
    private String month;
    private String chartType;
    private String min;
    private String filters;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_private_table_dis;
    }

    @Override
    protected void initView(View view) {
        prvTable = (PtrRecyclerView) view.findViewById(R.id.prv_table);
        // Only pull-up paging is enabled; a fresh load comes through setData instead.
        prvTable.setMode(PtrRecyclerView.Mode.PULL_UP);
        prvTable.setRefreshListener(new PtrRecyclerView.OnRefreshListener() {
            @Override
            public void onPullDown() {

            }

            @Override
            public void onPullUp() {
                // Once the last response has reported the end, further pulls send nothing.
                if (!presenter.isEnd()) {
                    presenter.requestStatisticDataMore(year,month,"3",min,filters);
                }
            }
        });

        LinearLayoutManager llMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        prvTable.setLayoutManager(llMgr);
        adapter = new TableDisAdapter(getActivity());
        prvTable.setAdapter(adapter);

        // Defaults so that a pull before setData still sends the current year and month.
        year = DateNowUtils.getInstance().getNowYear();
        month = DateNowUtils.getInstance().getNowMonth();
    }

    public void setData(String year, String month, String min, String filters) {
        this.year = year;
        this.month = month;
        this.min = min;
        this.filters = filters;
        // The chart type is fixed to "3" here and in the pull-up request.
        presenter.requestStatisticData(year,month,"3",min,filters);
    }

    @Override
    public PrivateTableDisPresenter createPresenter() {
        return new PrivateTableDisPresenter();
    }

    @Override
    public void onLoadSuccess(PrivateTableBean data, boolean isRefresh) {
        if (data != null) {
            if (isRefresh) {
                datas = getDatas(data);
                adapter.setData(datas);
            } else {
                datas = getDatas(data);
                adapter.addData(datas);
            }
        }
    }

    /**
     * Flattens the response: each list element contributes its head if present, otherwise its
     * content, otherwise nothing; an empty or missing list yields null.
     */
    private List<Object> getDatas(PrivateTableBean data) {
        List<Object> datas = null;

        if (data != null && data.getList() != null && data.getList().size() > 0) {
            datas = new ArrayList<>();
            PrivateTableBean.ListBean itemBean;
            for (int i = 0; i < data.getList().size(); i++) {
                itemBean = data.getList().get(i);
                if (itemBean.getHead() != null) {
                    datas.add(itemBean.getHead());
                } else if (itemBean.getContent() != null) {
                    datas.add(itemBean.getContent());
                }
            }
        }
        return datas;
    }

    @Override
    public void onError(int code, String message) {

    }
}
