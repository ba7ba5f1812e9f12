/*
 * Empty class with no fields or methods; its instances carry no data.
 */
package com.jalrodex.gongwubao.login;

public class DestroyEvent {
}
