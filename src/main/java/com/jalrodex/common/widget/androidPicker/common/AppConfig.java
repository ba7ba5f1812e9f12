/*
 * Holds a global, mutable debug switch (off by default) and a log tag string.
 */
package com.jalrodex.common.widget.androidPicker.common;

public class AppConfig {
    public static boolean DEBUG_ENABLE = false;

    public static String DEBUG_TAG = "pickerdebug";
}
