/*
 * Contract through which the home menu presenter hands its finished menu to the screen.
 */
package com.jalrodex.gongwubao.partpublic.apply.home;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IPublicApplyHomeView extends BaseMvpView<PublicApplyHomeBean> {
    void onGetReviewHomeSuc(PublicApplyHomeBean response);
}
