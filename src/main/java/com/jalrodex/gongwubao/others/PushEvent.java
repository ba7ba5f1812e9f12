/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.jalrodex.gongwubao.others;

public class PushEvent {
}
