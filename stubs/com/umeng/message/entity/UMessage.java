/*
 * Stand-in for the Umeng push SDK (com.umeng.message), written from the app's calls.
 * UMessage: one push message; the app reads only these four public fields.
 */
package com.umeng.message.entity;

public class UMessage {
    /** Custom payload, a JSON text for the app (e.g. {"link":"jalrodex://home"}). */
    public String custom;
    public String title;
    public String text;
    public String ticker;
}
