package com.jalrodex.gongwubao.privateaccount.personalwrite.editclassify.addclassify;

/**
 * Answer of /private_category/add (the new category; the app reads none of it).
 */
public class AddCategoryBean {
}
