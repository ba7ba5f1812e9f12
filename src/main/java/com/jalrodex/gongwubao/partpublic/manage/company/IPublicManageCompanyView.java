package com.jalrodex.gongwubao.partpublic.manage.company;

import com.jalrodex.common.ivew.BaseMvpView;

/**
 * The company binding of the book; one callback for each answer the book gives to the binding.
 */
public interface IPublicManageCompanyView extends BaseMvpView<PublicManageCompanyBean> {

    void onCancelSuc();

    void onRefuseSuc();

    void onAgreeSuc();
}
