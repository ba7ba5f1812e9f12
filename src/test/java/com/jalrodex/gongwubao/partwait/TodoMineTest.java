package com.jalrodex.gongwubao.partwait;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jalrodex.gongwubao.JobTest;
import com.jalrodex.gongwubao.R;
import com.jalrodex.gongwubao.main.MainActivity;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.stub.server.User;

import org.robolectric.RuntimeEnvironment;

/**
 * Helpers of the to-do and mine tests: the app's tabs, and finding what the screen shows by its
 * words, as a user does.
 */
public abstract class TodoMineTest extends JobTest {

    /** A user the app is not logged in as. */
    protected User addUser(String phone, String name) {
        synchronized (server.lock()) {
            return server.store().addUser(phone, "123456", name);
        }
    }

    /** Logs the app in as another user. */
    protected void switchTo(User user) {
        synchronized (server.lock()) {
            UserConfig.setUserInfo(user.userId, server.store().newSign(user));
        }
    }

    /** Starts the app and taps the tab; what started before is forgotten. */
    protected MainActivity tab(int index) {
        MainActivity main = open(MainActivity.class, "jalrodex://main");
        ((ViewGroup) main.findViewById(R.id.common_ll_main_tabs)).getChildAt(index).performClick();
        settle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        return main;
    }

    /** The list row that shows the text. */
    protected View row(Activity activity, String text) {
        View view = find(activity, text);
        assertNotNull("no row " + text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
