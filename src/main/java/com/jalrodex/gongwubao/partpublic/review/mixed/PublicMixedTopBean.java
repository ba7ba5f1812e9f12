/*
 * Header row model copied from the top-level response fields; the adapter opens pendLink when the
 * pending text is tapped.
 */
package com.jalrodex.gongwubao.partpublic.review.mixed;

public class PublicMixedTopBean {
    public String userName;
    public String avatar;
    public String bookName;
    public String roleName;
    public String pending;
    public String pendLink;
}
