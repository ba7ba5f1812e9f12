package com.jalrodex.common.route;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Opens screens by link. A link {@code jalrodex://HOST?query} opens the app's Activity whose
 * manifest intent filter (ACTION_VIEW, scheme jalrodex, host HOST) matches; the Activity reads the
 * query from the Intent's data. Hosts registered with {@link #registerMainActivityTab(String, int)}
 * open the {@code jalrodex://main} Activity on that tab instead. Other links (http, https, ...) go
 * to whatever outside app can view them.
 */
public class UriDispatcher {

    private static final String EXTRA_TAB_INDEX = "tabIndex";

    private static final String MAIN_LINK = "jalrodex://main";

    private static final UriDispatcher instance = new UriDispatcher();

    private final Map<String, Integer> mainTabs = new HashMap<>();

    @SuppressLint("StaticFieldLeak")
    private Context context;

    private UriDispatcher() {
    }

    public static UriDispatcher getInstance() {
        return instance;
    }

    /**
     * Keeps the application context for {@link #dispatch(String)}.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes {@code jalrodex://host} open the main Activity on tab index.
     */
    public void registerMainActivityTab(String host, int index) {
        mainTabs.put(host, index);
    }

    /**
     * Opens the link from the application context (kept by {@link #init(Context)}).
     */
    public void dispatch(String link) {
        if (context != null) {
            dispatch(context, link);
        }
    }

    /**
     * Opens the link. An empty link, or one nothing can open, does nothing.
     */
    public void dispatch(Context ctx, String link) {
        if (ctx == null || TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link.trim());
        String scheme = uri.getScheme();
        Intent intent = null;
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            intent = resolve(ctx, uri);
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if (intent.resolveActivity(ctx.getPackageManager()) == null) {
                return;
            }
        }
        if (findActivity(ctx) == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * The Intent that opens the app's screen for the uri, not started. When no screen of the app
     * matches, an ACTION_VIEW Intent for the uri limited to the app.
     */
    public Intent getUriIntent(Context ctx, Uri uri) {
        Intent intent = resolve(ctx, uri);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage(ctx.getPackageName());
        }
        return intent;
    }

    private Intent resolve(Context ctx, Uri uri) {
        Integer tab = uri.getHost() == null ? null : mainTabs.get(uri.getHost());
        Intent intent = explicitIntent(ctx, tab == null ? uri : Uri.parse(MAIN_LINK));
        if (intent == null) {
            return null;
        }
        intent.setData(uri);
        if (tab != null) {
            intent.putExtra(EXTRA_TAB_INDEX, tab.intValue());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        return intent;
    }

    /**
     * An Intent naming the app's Activity whose intent filter accepts ACTION_VIEW of the uri.
     */
    private static Intent explicitIntent(Context ctx, Uri uri) {
        Intent query = new Intent(Intent.ACTION_VIEW, uri);
        query.setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(query, 0);
        if (found == null || found.isEmpty()) {
            return null;
        }
        ActivityInfo activity = found.get(0).activityInfo;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(activity.packageName, activity.name);
        return intent;
    }

    private static Activity findActivity(Context ctx) {
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }
}
