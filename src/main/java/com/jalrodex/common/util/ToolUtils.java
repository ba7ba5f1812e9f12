/*
 * Reads how much memory the system reports as available, through the ActivityManager system
 * service.
 */
package com.jalrodex.common.util;

import android.app.ActivityManager;
import android.content.Context;

public class ToolUtils {

    /**
     * Memory the system still has available, in bytes.
     */
    public static long getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills info in place; availMem is read after it.
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
