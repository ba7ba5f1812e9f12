package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;
import com.jalrodex.gongwubao.approval.ApplyStateBean;

/**
 * 结果页接口
 */
public interface IBusinessApplyResultView extends BaseMvpView<ApplyStateBean> {

}
