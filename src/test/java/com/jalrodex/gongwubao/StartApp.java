/*
 * Runs the app's start as a test: it adds the demo user under the stub server's lock, sets up
 * MainActivity, lets pending requests settle and collects the texts of all visible TextViews. It
 * asserts that the four tab labels are shown. Then, if an Activity was started, it builds that
 * Activity from its Intent and prints its texts too.
 */
package com.jalrodex.gongwubao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.gongwubao.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's start: the backend stand-in (with the demo user 13800000000 / 123456) and the launcher
 * MainActivity under Robolectric. Prints what the first screen shows
 * (README: mvn -B -q test -Dtest=StartApp -Dstart=true).
 */
public class StartApp extends JobTest {

    @Test
    public void start() throws Exception {
        // The store is changed under the server's lock, as signIn does.
        synchronized (server.lock()) {
            server.store().addUser("13800000000", "123456", "演示用户");
        }
        // With -Dstart=true the output goes to stderr through a UTF-8 stream that flushes each
        // line; otherwise it goes to System.out.
        PrintStream out = Boolean.getBoolean("start")
                ? new PrintStream(new FileOutputStream(FileDescriptor.err), true, "UTF-8") : System.out;
        out.println("StubServer: " + server.origin() + " (demo user 13800000000 / 123456)");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        List<String> texts = visibleTexts(main);
        out.println("MainActivity shows: " + texts);
        assertTrue(texts.containsAll(Arrays.asList("私人页", "账本", "待办", "我的")));
        // Logged out, the private tab opens the login screen on top.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            // The class named in the Intent is loaded and checked to be an Activity before
            // Robolectric builds it.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity top = Robolectric.buildActivity(type, next).setup().get();
            settle();
            out.println("On top, " + type.getSimpleName() + " shows: " + visibleTexts(top));
        }
    }

    private static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        visibleTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                visibleTexts(group.getChildAt(i), texts);
            }
        }
    }
}
