/*
 * Holds a write-off used to prefill a new application: total amount, name, description, the bills
 * it covers, images and a timestamp. Its bills carry the same id, text amount, float amount and
 * description as the repay list items, but in a separate type.
 */
package com.jalrodex.gongwubao.partpublic.repay;

import java.util.List;

/**
 * Answer of /writeoff/detail for a new application of the same write-off; timestamp in Unix seconds.
 */
public class RepayDetailBean {
    private String amount;
    private String name;
    private String desc;
    private List<BillsBean> bills;
    private List<String> images;
    /**
     * A long, so 0 when absent. Seconds times 1000 gives milliseconds: 1600000000 becomes
     * 1600000000000, well inside the long range.
     */
    private long timestamp;

    public String getAmount() {
        return amount;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<BillsBean> getBills() {
        return bills;
    }

    public List<String> getImages() {
        return images;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public static class BillsBean {
        private String billId;
        private String amount;
        private float amountNum;
        private String desc;

        public String getBillId() {
            return billId;
        }

        public String getAmount() {
            return amount;
        }

        public float getAmountNum() {
            return amountNum;
        }

        public String getDesc() {
            return desc;
        }
    }
}
