package com.jalrodex.gongwubao.partpublic.receipt.handle;

/**
 * The receipts handed to the share screen; the same JSON as the share package's ReceiptListData.
 */
public class ReceiptListData extends com.jalrodex.gongwubao.partpublic.receipt.share.ReceiptListData {
}
