/*
 * Carries three strings, cate, shop and account, set together by the constructor into public
 * fields without any checks.
 */
package com.jalrodex.gongwubao.util.event;

/**个人版---删除类别、商家、个人账户*/
public class PrivateDeleteCateEvent {

    public PrivateDeleteCateEvent(String cate,String shop ,String account){
        this.cate = cate ;
        this.shop = shop ;
        this.account = account ;
    }

    public String cate ;
    public String shop ;
    public String account ;
}
