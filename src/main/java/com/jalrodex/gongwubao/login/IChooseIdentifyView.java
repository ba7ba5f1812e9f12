/*
 * View contract over ChooseIdentifyBean, with one extra callback that receives RoleInfoBean data.
 */
package com.jalrodex.gongwubao.login;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IChooseIdentifyView extends BaseMvpView<ChooseIdentifyBean>{
    void requestRoleInfoSuc(RoleInfoBean roleInfoBean);
}
