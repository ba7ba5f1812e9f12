package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.approval.ApplyStateBean;

/**
 * 结果页接口
 */
public interface IBuyerApplyResultView extends BaseMvpView<ApplyStateBean> {
    /**
     * 取消申请成功
     */
    void cancelSuc();

}
