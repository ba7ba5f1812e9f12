package com.jalrodex.gongwubao.partpublic.pay;

/**
 * Answer of /user_user/nopassword: checked "0" asks for the password, "1" pays without.
 */
public class CheckNeedPasswordBean {
    private String checked;

    public String getChecked() {
        return checked;
    }
}
