/*
 * Callbacks the email list screen receives from EmailPresenter after loading or deleting.
 */
package com.jalrodex.gongwubao.partmine.email;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IEmailView extends BaseMvpView<EmailBean> {

    void onLoadEmailSuc(EmailBean response);

    void onDeleteEmailSuc();
}
