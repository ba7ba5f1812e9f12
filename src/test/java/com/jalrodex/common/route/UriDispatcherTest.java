package com.jalrodex.common.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.partmine.setting.info.ModifyNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The link rules: the manifest's jalrodex:// filters, the MainActivity tab hosts, unknown hosts. */
@RunWith(RobolectricTestRunner.class)
public class UriDispatcherTest {

    /**
     * Each call dispatches from a newly set-up Activity and pops one started Intent from the
     * application, or null if the dispatch started none.
     */
    private Intent dispatched(String link) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UriDispatcher.getInstance().dispatch(from, link);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheirScreens() {
        Intent screen = dispatched("jalrodex://modifyName?from=setting");
        assertEquals(ModifyNameActivity.class.getName(), screen.getComponent().getClassName());
        // The query stays readable from the Intent's data.
        assertEquals("setting", screen.getData().getQueryParameter("from"));

        Intent tab = dispatched("jalrodex://tabPublic");
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        // -1 is the default, so a missing extra fails here; tabPublic maps to 1 and tabPrivate to
        // 0.
        assertEquals(1, tab.getIntExtra("tabIndex", -1));
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertTrue((tab.getFlags() & flags) == flags);
        assertEquals(0, dispatched("jalrodex://tabPrivate").getIntExtra("tabIndex", -1));

        assertNull(dispatched("jalrodex://noSuchScreen?x=1"));
    }
}
