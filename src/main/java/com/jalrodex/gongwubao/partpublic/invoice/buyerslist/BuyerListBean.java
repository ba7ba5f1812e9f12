/*
 * Carries one page of saved invoice buyers next to the paging fields. Each buyer has an id plus
 * name, tax number, address-and-phone, bank account and email, matching the buyer fields of the
 * invoice form except taitouType.
 */
package com.jalrodex.gongwubao.partpublic.invoice.buyerslist;

import java.util.List;

/**
 * /invoice_purchaser/list: a page of saved buyers.
 */
public class BuyerListBean {
    private List<ListBean> list;
    private boolean isEnd;
    private String wp;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Named isEnd here, unlike the isIsEnd getters of the other page beans, so one reader cannot
     * call a single name on all of them.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public static class ListBean {
        private String purchaserId;
        private String name;
        private String taxNumber;
        private String addressAndPhone;
        private String bankAccount;
        private String email;

        public String getPurchaserId() {
            return purchaserId;
        }

        public String getName() {
            return name;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public String getAddressAndPhone() {
            return addressAndPhone;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getEmail() {
            return email;
        }
    }
}
