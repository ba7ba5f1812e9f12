/*
 * Read-only holder for the detail of one goods check: its confirmation flag, status text, amount,
 * time, inspector, description, image list and the write-off entries it covers. There is no
 * constructor with arguments and no setter, so each field stays null until something fills it from
 * outside. Callers must check getImages and getWriteoffs for null before looping over them.
 */
package com.jalrodex.gongwubao.writeoff;

import java.util.List;

/**
 * A goods check with the write-offs it covers; isConfirmed "1" when the goods are confirmed.
 */
public class BillingDetailBean {
    /**
     * Compared as a string, not as a boolean, so it must be tested with equals.
     */
    private String isConfirmed;
    private String statusDesc;
    private String amount;
    private String time;
    private String inspector;
    private String desc;
    private List<String> images;
    private List<WriteoffsBean> writeoffs;

    public String getIsConfirmed() {
        return isConfirmed;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getTime() {
        return time;
    }

    public String getInspector() {
        return inspector;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getImages() {
        return images;
    }

    public List<WriteoffsBean> getWriteoffs() {
        return writeoffs;
    }

    /**
     * One write-off under this check. Its amount and time are strings like the outer ones, so any
     * sum or sort needs parsing by the caller.
     */
    public static class WriteoffsBean {
        private String writeoffId;
        private String amount;
        private String desc;
        private String time;

        public String getWriteoffId() {
            return writeoffId;
        }

        public String getAmount() {
            return amount;
        }

        public String getDesc() {
            return desc;
        }

        public String getTime() {
            return time;
        }
    }
}
