/*
 * Section header row holding the header text and the link opened when its more icon is tapped.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

public class PublicMixedTitleBean {
    public String title;
    public String link;
}
