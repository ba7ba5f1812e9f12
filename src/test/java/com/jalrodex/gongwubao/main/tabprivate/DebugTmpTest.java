package com.jalrodex.gongwubao.main.tabprivate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.main.tabprivate.todaymonthacctount.TodayAccountActivity;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.stub.server.PrivateApi;
import com.jalrodex.stub.server.User;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;

@Config(qualifiers = "h2000dp")
public class DebugTmpTest extends JobTest {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void t() {
        User me = signIn("13900000699");
        DraftUtil.getInstance().setLocalPrivatePhone("13900000699");
        synchronized (server.lock()) {
            PrivateApi.Bill bill = new PrivateApi.Bill();
            bill.billId = server.store().newId();
            bill.amount = new BigDecimal("30");
            bill.date = System.currentTimeMillis() / 1000 - 60;
            bill.account = "现金";
            bill.category = "餐饮";
            server.api(PrivateApi.class).ledger(me).bills.add(bill);
        }
        android.app.Activity a = open(com.jalrodex.gongwubao.privateaccount.newprivatestatistic.NewPrivateStatisticActivity.class, "jalrodex://newPrivateStatistic");
        a.findViewById(com.jalrodex.gongwubao.R.id.fl_select_list).performClick(); settle();
        settle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        dump(a.getWindow().getDecorView(), "");
    }
}
