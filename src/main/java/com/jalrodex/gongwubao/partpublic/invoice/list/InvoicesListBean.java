/*
 * Carries one page of issued invoices: list holds the rows, isEnd flags the end of the paging, and
 * wp comes back with the page. Each ListBean gives an invoice's id, status, number, amount,
 * purchaser and date, the origin code and number, and afford with affordDesc, all as strings.
 */
package com.jalrodex.gongwubao.partpublic.invoice.list;

import java.util.List;

/**
 * /invoice_invoice/list: a page of issued invoices, newest first.
 */
public class InvoicesListBean {
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Left unset, the flag is false, so a response without it reads as not at the end.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {
        private String invoiceId;
        private String status;
        private String affordDesc;
        private String afford;
        private String originCode;
        private String originNumber;
        private String date;
        private String invoiceNumber;
        private String invoiceAmount;
        private String purchaserName;

        public String getInvoiceId() {
            return invoiceId;
        }

        public String getStatus() {
            return status;
        }

        public String getAffordDesc() {
            return affordDesc;
        }

        public String getAfford() {
            return afford;
        }

        public String getOriginCode() {
            return originCode;
        }

        public String getOriginNumber() {
            return originNumber;
        }

        public String getDate() {
            return date;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
        }

        public String getInvoiceAmount() {
            return invoiceAmount;
        }

        public String getPurchaserName() {
            return purchaserName;
        }
    }
}
