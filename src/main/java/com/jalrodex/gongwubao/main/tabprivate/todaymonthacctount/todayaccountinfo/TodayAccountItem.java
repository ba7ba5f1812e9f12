/*
 * Public-field holder for one bill entry: display strings, a link, a bill id, an amount and a
 * date, plus a transferred flag, with no behavior.
 */
package com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.todayaccountinfo;

public class TodayAccountItem {
    public String logo;
    public String title;
    public String desc;
    public String statusDesc;
    public boolean isTransferred;
    public String link;
    public String amount;
    public String billId;
    public String date;
}
