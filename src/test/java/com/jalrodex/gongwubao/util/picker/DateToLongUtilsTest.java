/*
 * Checks that DateToLongUtils.getCalendar turns a date with 年, 月, 日 and a time into matching
 * calendar fields, and that empty, null or dash-separated text gives the current time instead.
 */
package com.jalrodex.gongwubao.util.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DateToLongUtilsTest {

    @Test
    public void getCalendarParsesTheDateOrFallsBackToNow() {
        Calendar c = DateToLongUtils.getCalendar("2018年03月05日 14:30");
        assertEquals(2018, c.get(Calendar.YEAR));
        // Calendar months count from zero, so "03" is checked against MARCH.
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        assertEquals(14, c.get(Calendar.HOUR_OF_DAY));

        // The fallback time can't be known exactly, so each result must fall between this moment
        // and the check.
        long before = System.currentTimeMillis();
        for (String notADate : new String[]{"", null, "2018-03-05"}) {
            long at = DateToLongUtils.getCalendar(notADate).getTimeInMillis();
            assertTrue(at >= before && at <= System.currentTimeMillis());
        }
    }
}
