/*
 * Write-only holder: it has setters but no getters, so its values leave the object only through
 * reflection, such as when it is serialized into the upload. All seven fields are Strings, so
 * amount and date stay as whatever text the caller sets.
 */
package com.jalrodex.gongwubao.main.tabprivate.draft;

/**
 * 草稿中的一笔账，随 /private_sync type=4 的 data 上传。
 */
public class PrivateBillData {
    private String type;
    private String amount;
    private String account;
    private String category;
    private String date;
    private String desc;
    private String shop;

    public void setType(String type) {
        this.type = type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setShop(String shop) {
        this.shop = shop;
    }
}
