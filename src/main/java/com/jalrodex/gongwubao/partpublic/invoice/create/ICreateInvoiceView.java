/*
 * Callbacks for the invoice creation screen; onLoadSuccess carries the CreatePrepareBean prepare
 * data.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

import com.jalrodex.common.ivew.BaseMvpView;

interface ICreateInvoiceView extends BaseMvpView<CreatePrepareBean> {

    void onCreateSuccess(CreateSuccessBean response);
    /*红冲准备*/
    void onRequestRedSuccess(CreateInvoiceBean response);
}
