package com.jalrodex.gongwubao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrodex.common.network.NetworkRequest;
import com.jalrodex.gongwubao.util.UserConfig;
import com.jalrodex.gongwubao.util.draft.DraftUtil;
import com.jalrodex.stub.server.StubServer;
import com.jalrodex.stub.server.User;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the job tests: the backend stand-in runs in-process on a free loopback port and the app
 * (MyApplication, from the manifest) is pointed at it through the jalrodex.server setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = new StubServer();
        server.start(0);
        System.setProperty("jalrodex.server", server.origin());
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        System.clearProperty("jalrodex.server");
        // The screens of this test stay registered on the app-wide EventBus: let later tests'
        // events reach none of them.
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** Registers a user on the server and logs the app in as that user, as LoginActivity does. */
    protected User signIn(String phone) {
        synchronized (server.lock()) {
            User user = server.store().addUser(phone, "123456", "用户" + phone.substring(phone.length() - 4));
            DraftUtil.getInstance().setLocalPrivatePhone(phone);
            UserConfig.setUserInfo(user.userId, server.store().newSign(user));
            return user;
        }
    }

    /**
     * Lets every request the app has sent get its answer, and runs what the answers post: done
     * when no request waits in NetworkRequest's queue and none of its threads is running.
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 2) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = !requestQueue().isEmpty();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                Thread.State state = thread.getState();
                if (thread.getName().equals("NetworkRequest")
                        && state != Thread.State.WAITING && state != Thread.State.TIMED_WAITING) {
                    busy = true;
                }
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 10 : 2);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BlockingQueue<Runnable> requestQueue() {
        try {
            Field executor = NetworkRequest.class.getDeclaredField("executor");
            executor.setAccessible(true);
            return ((ThreadPoolExecutor) executor.get(null)).getQueue();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the screen of a jalrodex:// link the way UriDispatcher starts it, and lets it load. */
    protected <T extends Activity> T open(Class<T> type, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(org.robolectric.RuntimeEnvironment.getApplication(), type.getName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The Activity the app started last (null if none), created and loaded. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the view as a user would: the nearest view that listens to clicks. */
    protected void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Lets the views lay out (the lists create their rows). */
    protected void layout() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
    }

    /** The shown TextView with exactly this text under root, or null. */
    protected static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown TextView with exactly this text on the screen, once its views have laid out, or null. */
    protected TextView find(Activity activity, String text) {
        layout();
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the words (or the nearest view around them that listens to clicks). */
    protected void tap(View root, String text) {
        View view = find(root, text);
        assertNotNull("nothing shows " + text, view);
        tap(view);
    }

    protected void tap(Activity activity, String text) {
        layout();
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the words in the dialog on top. */
    protected void tapInDialog(String text) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
