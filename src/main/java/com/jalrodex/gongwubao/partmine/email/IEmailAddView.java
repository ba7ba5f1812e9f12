/*
 * Callbacks the add/edit screen receives from EmailAddPresenter.
 */
package com.jalrodex.gongwubao.partmine.email;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IEmailAddView extends BaseMvpView {

    void onLoadEmailSuc(EmailBean response);

    void onAddEmailSuc();
}
