/*
 * Holds the answer to a login or register request as one user with an id, a sign and a phone
 * number, read only through getters.
 */
package com.jalrodex.common.bean;

/**
 * Answer of login and register: the signed-in user.
 */
public class LoginBean {

    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private String userId;
        private String sign;
        private String phone;

        public String getUserId() {
            return userId;
        }

        public String getSign() {
            return sign;
        }

        public String getPhone() {
            return phone;
        }
    }
}
