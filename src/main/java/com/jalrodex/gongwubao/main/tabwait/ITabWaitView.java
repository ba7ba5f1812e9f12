package com.jalrodex.gongwubao.main.tabwait;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * Desc: 待办view层接口
 */

public interface ITabWaitView extends BaseMvpView<TabWaitBean> {
}
