/*
 * Models the invoice form both ways: the app fills it through setters and sends it, and the same
 * type is read back prefilled. The top-level fields hold the pending request id, the red flag, the
 * tax-included flag, the origin invoice, buyer, seller, commodity lines, remark and summary.
 * invoiceWaitId, isRed and origin, including origin's two codes, have setters only, so the app
 * cannot read them back from a filled bean. The summary and some seller fields have getters only,
 * so the app cannot change them through this class.
 */
package com.jalrodex.gongwubao.partpublic.invoice.create;

import java.util.List;

/**
 * The invoice form: sent as JSON by /invoice_invoice/create, answered prefilled by /invoice_invoice/red_prepare.
 */
public class CreateInvoiceBean {
    /**
     * No getter: once set, or once filled from an answer, the app cannot inspect this value
     * through the bean.
     */
    private String invoiceWaitId;
    /**
     * Held as text and settable only, so code using this form cannot branch on it once it is set.
     */
    private String isRed;
    private String taxIncluded;
    private OriginBean origin;
    private PurchaserBean purchaser;
    private SellerBean seller;
    private List<CommoditiesBean> commodities;
    private String remark;
    /**
     * Getter only: a bean built with new leaves summary null, and it is filled only when the bean
     * is read from an answer.
     */
    private SummaryBean summary;

    public void setInvoiceWaitId(String invoiceWaitId) {
        this.invoiceWaitId = invoiceWaitId;
    }

    public void setIsRed(String isRed) {
        this.isRed = isRed;
    }

    /**
     * Readable and settable as text; it decides nothing inside this class, so commodity figures
     * are stored the same way whatever it holds.
     */
    public String getTaxIncluded() {
        return taxIncluded;
    }

    public void setTaxIncluded(String taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public void setOrigin(OriginBean origin) {
        this.origin = origin;
    }

    public PurchaserBean getPurchaser() {
        return purchaser;
    }

    public void setPurchaser(PurchaserBean purchaser) {
        this.purchaser = purchaser;
    }

    public SellerBean getSeller() {
        return seller;
    }

    public void setSeller(SellerBean seller) {
        this.seller = seller;
    }

    public List<CommoditiesBean> getCommodities() {
        return commodities;
    }

    /**
     * Stores the list passed in, not a copy, so later edits to that list show up in this bean.
     */
    public void setCommodities(List<CommoditiesBean> commodities) {
        this.commodities = commodities;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public SummaryBean getSummary() {
        return summary;
    }

    public static class OriginBean {
        /**
         * Both are text, so any leading zeros in a code or number are kept.
         */
        private String invoiceCode;
        private String invoiceNumber;

        public void setInvoiceCode(String invoiceCode) {
            this.invoiceCode = invoiceCode;
        }

        public void setInvoiceNumber(String invoiceNumber) {
            this.invoiceNumber = invoiceNumber;
        }
    }

    public static class PurchaserBean {
        /**
         * No setter of the buyer checks its value, so null or empty text is stored as given.
         */
        private String taitouType;
        private String name;
        private String taxNumber;
        private String addressAndPhone;
        private String bankAccount;
        private String email;

        public String getTaitouType() {
            return taitouType;
        }

        public void setTaitouType(String taitouType) {
            this.taitouType = taitouType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTaxNumber() {
            return taxNumber;
        }

        public void setTaxNumber(String taxNumber) {
            this.taxNumber = taxNumber;
        }

        public String getAddressAndPhone() {
            return addressAndPhone;
        }

        public void setAddressAndPhone(String addressAndPhone) {
            this.addressAndPhone = addressAndPhone;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Name, tax number and kpr have getters only, while address-and-phone, bank account, skr and
     * fhr also have setters, so only that second group can be edited through this form.
     */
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

        public void setAddressAndPhone(String addressAndPhone) {
            this.addressAndPhone = addressAndPhone;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getKpr() {
            return kpr;
        }

        public String getSkr() {
            return skr;
        }

        public void setSkr(String skr) {
            this.skr = skr;
        }

        public String getFhr() {
            return fhr;
        }

        public void setFhr(String fhr) {
            this.fhr = fhr;
        }
    }

    /**
     * One commodity line with every figure as text; nothing here derives amount from quantity
     * times price, e.g. quantity 2 at 50.00 is not turned into 100.00, nor taxAmount from amount
     * and taxRate.
     */
    public static class CommoditiesBean {
        private String code;
        /**
         * commodityName and name are separate texts; setting one leaves the other unchanged.
         */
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

        public void setCode(String code) {
            this.code = code;
        }

        public String getCommodityName() {
            return commodityName;
        }

        public void setCommodityName(String commodityName) {
            this.commodityName = commodityName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSpec() {
            return spec;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(String taxRate) {
            this.taxRate = taxRate;
        }

        public String getTaxAmount() {
            return taxAmount;
        }

        public void setTaxAmount(String taxAmount) {
            this.taxAmount = taxAmount;
        }
    }

    /**
     * Read-only totals as text; this class does not sum the commodity lines into them.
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
