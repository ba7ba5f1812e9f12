package com.jalrodex.gongwubao.partpublic.receipt.handle;

/**
 * Answer of /shop/list, as the bill screens read it.
 */
public class PublicShopListBean extends com.jalrodex.gongwubao.partpublic.record.edit.PublicShopListBean {
}
