/*
 * Carries one of three payloads for an invoice being created, picked by which constructor is used
 * and tagged in status: 0 for purchaser details, 1 for a full line item, 2 for an item's code,
 * commodity name, tax rate and position only. Fields the chosen constructor doesn't set stay null,
 * or 0 for itemPosition, so receivers should branch on getStatus before reading. The setters
 * change single fields and never adjust status.
 */
package com.jalrodex.gongwubao.util.event;

/**发票---购买方以及项目内容修改，刷新数据*/
public class InvoiceCreateChangeEvent {

    public InvoiceCreateChangeEvent(String purchaserId,String purchaserName,String purchaserTaxNumber,String
            purchaserAddressPhone,String purchaserEmail,String purchaserBankAccount){
        this.purchaserId = purchaserId ;
        this.purchaserName = purchaserName ;
        this.purchaserTaxNumber = purchaserTaxNumber ;
        this.purchaserAddressPhone = purchaserAddressPhone ;
        this.purchaserEmail = purchaserEmail ;
        this.purchaserBankAccount = purchaserBankAccount ;

        // Status 0: only the six purchaser fields are filled; every item field is null and
        // itemPosition is 0.
        this.status = 0;
    }

    public InvoiceCreateChangeEvent(String itemCode, String itemCommodityName, String itemName, String itemSpec, String itemUnit, String itemPrice, String itemTaxRate, int itemPosition){
        this.itemCode = itemCode ;
        this.itemCommodityName = itemCommodityName ;
        this.itemName = itemName ;
        this.itemSpec = itemSpec ;
        this.itemUnit = itemUnit ;
        this.itemPrice = itemPrice ;
        this.itemTaxRate = itemTaxRate ;
        this.itemPosition = itemPosition ;

        // Status 1: all eight item values are set and the purchaser fields stay null.
        this.status = 1;
    }

    public InvoiceCreateChangeEvent(String itemCode, String itemCommodityName, String itemTaxRate, int itemPosition){
        this.itemCode = itemCode ;
        this.itemCommodityName = itemCommodityName ;
        this.itemTaxRate = itemTaxRate ;
        this.itemPosition = itemPosition ;
        // Status 2: itemName, itemSpec, itemUnit and itemPrice stay null, so new
        // InvoiceCreateChangeEvent("c", "n", "r", 2).getItemName() returns null.
        this.status = 2;
    }

    /**
     * Purchaser fields are filled only by the status-0 constructor.
     */
    private String purchaserId ;
    private String purchaserName ;
    private String purchaserTaxNumber ;
    private String purchaserAddressPhone ;
    private String purchaserEmail ;
    private String purchaserBankAccount ;
    private String itemName ;
    private String itemSpec ;
    private String itemUnit ;
    private String itemPrice ;
    private String itemTaxRate ;
    /**
     * Holds 0, 1 or 2 after construction; setStatus accepts any int without checking it.
     */
    private int status;
    private String itemCode ;
    private String itemCommodityName ;
    /**
     * Defaults to 0 under the purchaser constructor, so 0 alone doesn't show an item at position
     * 0; check status too.
     */
    private int itemPosition ;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTaxRate() {
        return itemTaxRate;
    }

    public void setItemTaxRate(String itemTaxRate) {
        this.itemTaxRate = itemTaxRate;
    }

    public String getPurchaserId() {
        return purchaserId;
    }

    public void setPurchaserId(String purchaserId) {
        this.purchaserId = purchaserId;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Changing the tag leaves the payload fields as they are, so the new status may not match what
     * is filled.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public String getPurchaserName() {
        return purchaserName;
    }

    public void setPurchaserName(String purchaserName) {
        this.purchaserName = purchaserName;
    }

    public String getPurchaserTaxNumber() {
        return purchaserTaxNumber;
    }

    public void setPurchaserTaxNumber(String purchaserTaxNumber) {
        this.purchaserTaxNumber = purchaserTaxNumber;
    }

    public String getPurchaserAddressPhone() {
        return purchaserAddressPhone;
    }

    public void setPurchaserAddressPhone(String purchaserAddressPhone) {
        this.purchaserAddressPhone = purchaserAddressPhone;
    }

    public String getPurchaserEmail() {
        return purchaserEmail;
    }

    public void setPurchaserEmail(String purchaserEmail) {
        this.purchaserEmail = purchaserEmail;
    }

    public String getPurchaserBankAccount() {
        return purchaserBankAccount;
    }

    public void setPurchaserBankAccount(String purchaserBankAccount) {
        this.purchaserBankAccount = purchaserBankAccount;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemCommodityName() {
        return itemCommodityName;
    }

    public void setItemCommodityName(String itemCommodityName) {
        this.itemCommodityName = itemCommodityName;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

}
