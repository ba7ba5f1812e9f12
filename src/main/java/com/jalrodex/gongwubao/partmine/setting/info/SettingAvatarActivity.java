/*
 * Empty class with no fields, methods or Android base type.
 */
package com.jalrodex.gongwubao.partmine.setting.info;

public class SettingAvatarActivity {}
