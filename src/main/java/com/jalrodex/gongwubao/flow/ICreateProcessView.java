/*
 * View contract for the flow list; beyond loading a ProcessListBean, it reports successful default
 * changes and deletions.
 */
package com.jalrodex.gongwubao.flow;

import com.jalrodex.common.ivew.BaseMvpView;

public interface ICreateProcessView extends BaseMvpView<ProcessListBean> {
    void checkSuccess();

    void deleteProcessSuccess();
}
