package com.jalrodex.gongwubao.main.tabprivate.home;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.main.tabwait.TabWaitBean;

/**
 * @desc 私人页试图接口
 */
public interface ITabPrivateView extends BaseMvpView<TabPrivateBean> {
    /**
     * 获取代办数据成功
     *
     * @param bean
     */
    void onWaitDataSuc(TabWaitBean bean);

    /**
     * 数据加载失败
     *
     * @param code
     * @param msg
     */
    void onLoadDataFail(int code, String msg);

    /**
     * 同步草稿成功
     */
    void onSynchroniseDraftSuc();
}
