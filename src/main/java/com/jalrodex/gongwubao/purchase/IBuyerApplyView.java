package com.jalrodex.gongwubao.purchase;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * 申请接口
 */
public interface IBuyerApplyView extends BaseMvpView {
}
