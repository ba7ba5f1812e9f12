package com.jalrodex.gongwubao.partpublic.invoice.create;

/**
 * /invoice_invoice/create: the id of the issued invoice.
 */
public class CreateSuccessBean {
    private String invoiceId;

    public String getInvoiceId() {
        return invoiceId;
    }
}
