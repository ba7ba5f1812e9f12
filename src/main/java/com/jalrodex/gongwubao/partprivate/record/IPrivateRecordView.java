/*
 * Empty concrete class that declares no members and extends nothing explicitly.
 */
package com.jalrodex.gongwubao.partprivate.record;

public class IPrivateRecordView {
}
