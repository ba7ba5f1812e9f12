/*
 * Holds one record's name, priority, time and a deleted flag. Every value is a string written
 * through its own setter.
 */
package com.jalrodex.gongwubao.privateaccount.personalwrite;

/**
 * 本地的一个账户、分类或商家，随 /private_sync type 1-3 的 data 上传。
 */
public class PrivateCatesData {
    /**
     * The deleted flag is a string, not a boolean, so it holds whatever text the setter is given.
     */
    private String isDeleted;
    private String time;
    private String priority;
    private String name;

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setName(String name) {
        this.name = name;
    }
}
