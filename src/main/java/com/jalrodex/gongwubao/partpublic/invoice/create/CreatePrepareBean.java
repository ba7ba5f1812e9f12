/*
 * Holds the two parties used to prefill an invoice. The seller has name, tax number,
 * address-and-phone, bank account and the kpr, skr and fhr fields; the buyer has taitouType, name,
 * tax number, address-and-phone, bank account and email. All values are read-only here. These
 * nested types match the form's seller and buyer beans but are separate classes, so values have to
 * be copied across field by field.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

/**
 * /invoice_invoice/prepare: the seller of the book and the buyer of a pending request.
 */
public class CreatePrepareBean {
    private SellerBean seller;
    private PurchaserBean purchaser;

    public SellerBean getSeller() {
        return seller;
    }

    public PurchaserBean getPurchaser() {
        return purchaser;
    }

    public static class SellerBean {
        private String name;
        private String taxNumber;
        private String addressAndPhone;
        private String bankAccount;
        /**
         * Read-only here, while the form's SellerBean lets skr and fhr be set but not kpr.
         */
        private String kpr;
        private String skr;
        private String fhr;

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

        public String getKpr() {
            return kpr;
        }

        public String getSkr() {
            return skr;
        }

        public String getFhr() {
            return fhr;
        }
    }

    public static class PurchaserBean {
        private String taitouType;
        private String name;
        private String taxNumber;
        private String addressAndPhone;
        private String bankAccount;
        private String email;

        public String getTaitouType() {
            return taitouType;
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
