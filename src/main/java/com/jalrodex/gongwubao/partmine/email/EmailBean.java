package com.jalrodex.gongwubao.partmine.email;

/**
 * The user's email (/user_me/email).
 */
public class EmailBean {

    private String email;

    public String getEmail() {
        return email;
    }
}
