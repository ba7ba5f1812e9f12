/*
 * Drives MainActivity under Robolectric, once for a signed-in user and once for a signed-out user.
 * Each test builds the activity and calls settle() after each action. It then reads the screen
 * back through two helpers: clickTab taps a tab-bar child by index, and shownTab returns the
 * visible fragment. In the tab-link test, the intent that UriDispatcher started is handed back to
 * the same activity through newIntent, so the switch is seen on the instance already on screen.
 */
package com.jalrodex.gongwubao.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.jalrodex.common.route.UriDispatcher;
import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.login.LoginActivity;
import com.jalrodex.gongwubao.main.tabmine.TabMineFragment;
import com.jalrodex.gongwubao.main.tabprivate.home.TabPrivateFragment;
import com.jalrodex.gongwubao.main.tabpublic.TabPublicFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher MainActivity, its four tabs and the tab links. */
public class MainJobTest extends JobTest {

    /**
     * The index counts the tab bar's children in layout order.
     */
    static void clickTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(index).performClick();
    }

    /**
     * Returns the first visible fragment in the manager's list, skipping null entries, or null
     * when none is visible; a null result makes the instanceof checks fail.
     */
    static Fragment shownTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void startSwitchTabsAndTabLink() {
        signIn("13900000001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        settle();
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildCount());
        // After sign-in the private tab is the one shown first.
        assertTrue(shownTab(main) instanceof TabPrivateFragment);

        clickTab(main, 3);
        settle();
        assertTrue(shownTab(main) instanceof TabMineFragment);
        assertEquals("用户0001", text(shownTab(main).getView(), R.id.tv_name));

        // Dispatching the link does not switch tabs by itself: it starts an intent, which is read
        // from the shadow application and checked to target MainActivity.
        UriDispatcher.getInstance().dispatch(main, "jalrodex://tabPublic");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        controller.newIntent(intent);
        settle();
        assertTrue(shownTab(main) instanceof TabPublicFragment);
    }

    @Test
    public void loggedOutTabsOpenLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // With no sign-in, starting the main screen already launches LoginActivity.
        Intent first = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), first.getComponent().getClassName());

        clickTab(main, 1);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The tap opens login instead of switching tabs.
        assertFalse(shownTab(main) instanceof TabPublicFragment);
    }
}
