/*
 * Carries a single string of bill data, stored unparsed in a public field.
 */
package com.jalrodex.gongwubao.util.event;

/**公司版---选择了单据信息*/
public class PublicDeclareBillSelectedEvent {

    public PublicDeclareBillSelectedEvent(String billListBeanGson){
        this.billListBeanGson = billListBeanGson ;
    }

    public String billListBeanGson;

}
