package com.jalrodex.gongwubao.partpublic.budget;

/**
 * Answer of /budget/detail for the budget detail screen (it reads no field).
 */
public class BindBudgetDetailBean {
}
