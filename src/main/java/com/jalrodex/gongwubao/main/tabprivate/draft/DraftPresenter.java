/*
 * Loads the locally kept draft and uploads it. loadDraft reads the draft JSON from DraftUtil,
 * parses it with Gson and passes the result to the view, or passes null when the stored string is
 * empty. synchroniseDraft converts every entry into PrivateBillData and sends the list as JSON in
 * the request parameters. On success it overwrites the stored draft with an empty one and then
 * tells the view, which reloads; on failure the stored draft is kept and the error is passed to
 * the view.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrodex.common.network.NetworkCallback;
import com.jalrodex.common.presenter.BasePresenter;
import com.jalrodex.gongwubao.util.draft.DraftUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 草稿箱的Presenter
 */
public class DraftPresenter extends BasePresenter<IDraftView> {

    /**
     * 加载草稿数据
     */
    public void loadDraft(){
        // bean stays null when nothing is stored, and the adapter turns null into a zero summary
        // plus the placeholder row.
        DraftBean bean = null;
        String json = DraftUtil.getInstance().getLocalPrivateBill();
        if(!TextUtils.isEmpty(json)){
            bean = new Gson().fromJson(json, DraftBean.class);
        }
        getView().onLoadDraftSuc(bean);
    }

    /**
     * 把草稿同步到远程服务器
     */
    public void synchroniseDraft(){
        // Progress is shown here and hidden in both network callbacks.
        showProgress();
        String url = "https://app.example/private_sync";
        List<PrivateBillData> dataList = new ArrayList<>();

        DraftBean bean = null;
        String json = DraftUtil.getInstance().getLocalPrivateBill();
        if(!TextUtils.isEmpty(json)){
            bean = new Gson().fromJson(json, DraftBean.class);
        }

        // With no stored draft or no groups, dataList stays empty and the request still goes out
        // with data set to "[]".
        if(bean != null && bean.getList() != null && bean.getList().size() > 0){
            for(DraftBean.ListBean chBean : bean.getList()){
                DraftBean.ListBean.HeadBean headBean = chBean.getHead();
                for (DraftBean.ListBean.ContentBean coBean : headBean.getContentList()){
                    PrivateBillData data = new PrivateBillData();
                    data.setType(coBean.getType());

                    // Amounts are sent in hundredths. "12.34" times 100 is about 1234; Math.round
                    // absorbs floating error such as 1233.9999, and String.valueOf on the double
                    // gives "1234.0".
                    Double tempAmount = (double) Math.round(Double.valueOf(coBean.getAmount()) * 100);
                    data.setAmount( String.valueOf(tempAmount));

                    data.setAccount(coBean.getAccount());
                    data.setCategory(coBean.getCategory());
                    // The date sent is the entry's tempTime as a decimal string, not its display
                    // date.
                    data.setDate(String.valueOf(coBean.getTempTime()));
                    data.setDesc(coBean.getDesc());
                    data.setShop(coBean.getShop());

                    dataList.add(data);
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        // type is fixed at "4", and all entries travel as one JSON array under data.
        params.put("type", "4");
        params.put("data", new Gson().toJson(dataList));

        networkRequest.get(url, params, true, new NetworkCallback() {
            @Override
            protected void onSuccess(Object data) {
                hideProgress();
                // The draft is cleared before the view is told, so the reload started by
                // onSynchroniseDraftSuc reads the empty draft.
                clearDraft();
                getView().onSynchroniseDraftSuc();
            }

            @Override
            protected void onFail(int code, String message) {
                hideProgress();
                getView().onError(code, message);
            }
        });

    }

    /**
     * 把草稿箱清空
     */
    private void clearDraft(){
        // Stores a bean with zero totals and no groups rather than nothing, so a later load shows
        // the zero summary and the placeholder row.
        DraftBean bean = new DraftBean();
        DraftBean.SummaryBean summaryBean = new  DraftBean.SummaryBean();
        summaryBean.setBalance("0.00");
        summaryBean.setIncome("0.00");
        summaryBean.setOutgo("0.00");
        bean.setSummary(summaryBean);

        DraftUtil.getInstance().setLocalPrivateBill(new Gson().toJson(bean));
    }
}
