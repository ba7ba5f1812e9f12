/*
 * Detail screen callbacks: InvoiceDetailBean through onLoadSuccess, plus resend-email
 * confirmation.
 */
package com.jalrodex.gongwubao.partpublic.invoice.detail;

import com.jalrodex.common.ivew.BaseMvpView;

interface IInvoiceDetailView extends BaseMvpView<InvoiceDetailBean> {

    void onSendEmailSuc();
}
