/*
 * Holds a fixed menu of management entries, each with an icon resource, name, link and description
 * string resource. The one-argument constructor builds a list of four child entries in display
 * order, the last using the supplied company link and a description resource. The four-argument
 * constructor creates those leaf entries, whose own list stays null.
 */
package com.jalrodex.gongwubao.partpublic.manage.home;

import com.jalrodex.gongwubao.R;

import java.util.ArrayList;
import java.util.List;

public class PublicManageHomeData {


     private int iconRes;
     private String name;
     private String link;
     private int descRes;
     /**
      * Set only by the one-argument constructor; entries built with four arguments return null
      * from getList until setList is called.
      */
     private List<PublicManageHomeData> list;

    public PublicManageHomeData(String companyLink) {
        list = new ArrayList<>();
        // The first three entries pass 0 as descRes; only the company entry carries a description
        // string.
        PublicManageHomeData copy = new PublicManageHomeData(R.drawable.ic_public_manage_copy, "拷贝账单", "jalrodex://bookManageCopy",0);
        PublicManageHomeData member = new PublicManageHomeData(R.drawable.ic_public_manage_member, "成员管理", "jalrodex://bookManageMember",0);
        PublicManageHomeData statistic = new PublicManageHomeData(R.drawable.ic_public_manage_statistic, "整体统计", "jalrodex://bookManageStatistic",0);
        PublicManageHomeData verify = new PublicManageHomeData(R.drawable.ic_public_manage_verify, "绑定公司", companyLink,R.string.text_manage_company_desc);
        list.add(copy);
        list.add(member);
        list.add(statistic);
        list.add(verify);
    }

    public PublicManageHomeData(int iconRes, String name, String link, int descRes) {
        this.iconRes = iconRes;
        this.name = name;
        this.link = link;
        this.descRes = descRes;
    }

    public List<PublicManageHomeData> getList() {
        return list;
    }

    public void setList(List<PublicManageHomeData> list) {
        this.list = list;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDescRes() {
        return descRes;
    }

    public void setDescRes(int descRes) {
        this.descRes = descRes;
    }

}
