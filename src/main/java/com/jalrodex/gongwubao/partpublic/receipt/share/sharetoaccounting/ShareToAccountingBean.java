/*
 * Empty type that names the data passed to the view's onLoadSuccess.
 */
package com.jalrodex.gongwubao.partpublic.receipt.share.sharetoaccounting;

class ShareToAccountingBean {

}
