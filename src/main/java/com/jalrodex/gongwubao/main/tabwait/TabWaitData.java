/*
 * Immutable row of the to-do list, set once through the constructor and read only through getters.
 */
package com.jalrodex.gongwubao.main.tabwait;

/**
 * 待办列表的一行：图标、名称、链接、未读数。
 */
public class TabWaitData {
    /**
     * An int resource id, not an image address.
     */
    private int logoRes;
    private String name;
    private String link;
    /**
     * Unread count. No range is enforced here, so zero or a negative value passes through.
     */
    private int number;

    public TabWaitData(int logoRes, String name, String link, int number) {
        this.logoRes = logoRes;
        this.name = name;
        this.link = link;
        this.number = number;
    }

    public int getLogoRes() {
        return logoRes;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public int getNumber() {
        return number;
    }
}
