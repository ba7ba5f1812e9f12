/*
 * Declares a class in this package that has no fields or methods.
 */
package com.jalrodex.gongwubao.partpublic.financialinfo.tabletype1.financialsubitem;

public class FinancialTableBean {

}
