/*
 * View contract for the approver picker, receiving PublicApproverListBean loads.
 */
package com.jalrodex.gongwubao.partpublic.process;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicApproverListView extends BaseMvpView<PublicApproverListBean> {
}
