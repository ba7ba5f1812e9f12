/*
 * Holds an issued or pending invoice as read-only text: status and message, the red flag and
 * origin invoice, the tax-included flag, buyer, seller, commodity lines, remark, totals and a pdf
 * reference. Its nested types repeat the fields of the invoice form's nested types but have
 * getters only, so reusing a detail in the form means copying each field through the form's
 * setters. Status is text, so callers compare strings such as "2", not numbers.
 */
package com.jalrodex.gongwubao.partpublic.invoice.detail;

import java.util.List;

/**
 * /invoice_invoice/detail: an issued invoice; status 1 issuing, 2 issued, 3 failed.
 */
public class InvoiceDetailBean {
    /**
     * Being text, a null or unexpected value matches none of "1", "2" or "3".
     */
    private String status;
    /**
     * Kept beside status; nothing here ties it to the failed state, so it may be filled or empty
     * whatever the status is.
     */
    private String message;
    private String isRed;
    /**
     * Readable here, unlike the send-only origin of the form.
     */
    private OriginBean origin;
    private String taxIncluded;
    private PurchaserBean purchaser;
    private SellerBean seller;
    private List<CommoditiesBean> commodities;
    private String remark;
    private SummaryBean summary;
    /**
     * Held as text; nothing here ties whether it is filled to the status.
     */
    private String pdf;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getIsRed() {
        return isRed;
    }

    public OriginBean getOrigin() {
        return origin;
    }

    public String getTaxIncluded() {
        return taxIncluded;
    }

    public PurchaserBean getPurchaser() {
        return purchaser;
    }

    public SellerBean getSeller() {
        return seller;
    }

    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    public String getRemark() {
        return remark;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public String getPdf() {
        return pdf;
    }

    public static class OriginBean {
        private String invoiceCode;
        private String invoiceNumber;

        public String getInvoiceCode() {
            return invoiceCode;
        }

        public String getInvoiceNumber() {
            return invoiceNumber;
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

    public static class SellerBean {
        private String name;
        private String taxNumber;
        private String addressAndPhone;
        private String bankAccount;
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

    /**
     * Every figure is text exactly as received; this class computes no amount or tax.
     */
    public static class CommoditiesBean {
        private String code;
        private String commodityName;
        private String name;
        private String spec;
        private String unit;
        private String quantity;
        private String price;
        private String amount;
        private String taxRate;
        private String taxAmount;

        public String getCode() {
            return code;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public String getName() {
            return name;
        }

        public String getSpec() {
            return spec;
        }

        public String getUnit() {
            return unit;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getPrice() {
            return price;
        }

        public String getAmount() {
            return amount;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public String getTaxAmount() {
            return taxAmount;
        }
    }

    /**
     * Totals as text; this class does not derive them from the commodity lines.
     */
    public static class SummaryBean {
        private String amount;
        private String taxAmount;

        public String getAmount() {
            return amount;
        }

        public String getTaxAmount() {
            return taxAmount;
        }
    }
}
