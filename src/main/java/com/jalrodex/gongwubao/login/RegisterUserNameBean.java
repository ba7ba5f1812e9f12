package com.jalrodex.gongwubao.login;

/**
 * The answer of the old register step (nothing is read from it).
 */
public class RegisterUserNameBean {
}
