/*
 * Carries one page of pending invoice requests. waitInvoices has one WaitInvoicesBean per request,
 * with its id, creation time, name, address and phone, images and link, next to the isEnd flag and
 * wp.
 */
package com.jalrodex.gongwubao.partpublic.invoice.wait;

import java.util.List;

/**
 * /invoice_invoice/wait_invoices: a page of pending invoice requests.
 */
public class WaitBean {
    private List<WaitInvoicesBean> waitInvoices;
    private boolean isEnd;
    private String wp;

    public List<WaitInvoicesBean> getWaitInvoices() {
        return waitInvoices;
    }

    /**
     * The getter for isEnd is named isIsEnd; a missing flag reads as false.
     */
    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class WaitInvoicesBean {
        private String invoiceWaitId;
        private String created;
        private String name;
        private String addressPhone;
        /**
         * img is a list, so a request may carry several images, or none when the list is empty or
         * null.
         */
        private List<String> img;
        private String link;

        public String getInvoiceWaitId() {
            return invoiceWaitId;
        }

        public String getCreated() {
            return created;
        }

        public String getName() {
            return name;
        }

        public String getAddressPhone() {
            return addressPhone;
        }

        public List<String> getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
