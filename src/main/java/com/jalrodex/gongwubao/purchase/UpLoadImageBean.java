package com.jalrodex.gongwubao.purchase;

import java.util.HashMap;

/**
 * @desc UpLoadImageBean
 */
public class UpLoadImageBean extends HashMap<String, Object> {
}
