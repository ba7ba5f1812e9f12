/*
 * Carries the account book id given to its constructor in a public field.
 */
package com.jalrodex.gongwubao.util.event;

/**企业版---主页删除账簿、更换账簿*/
public class AccountBookChangeEvent {

    public String accountBookId;

    public AccountBookChangeEvent(String accountBookId) {
        this.accountBookId = accountBookId;
    }

}
