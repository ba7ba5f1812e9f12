/*
 * Holds one page of a paged list: the item list, an isEnd flag and a wp string. Each ListBean
 * holds the texts for one receipt shared with the user. Only getters exist, so values are filled
 * from outside.
 */
package com.jalrodex.gongwubao.partwait.sharedtometicket;

import java.util.List;

/**
 * One page of the receipts shared with me (/notification_receipt/to_me); link opens the receipt.
 */
public class ShareToMeBean {

    private boolean isEnd;
    private String wp;
    private List<ListBean> list;

    public boolean isIsEnd() {
        return isEnd;
    }

    public String getWp() {
        return wp;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row. All five values are kept as strings, date included, and are shown or formatted by
     * whoever reads them.
     */
    public static class ListBean {
        private String avatar;
        private String name;
        private String desc;
        private String date;
        private String link;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getDate() {
            return date;
        }

        public String getLink() {
            return link;
        }
    }
}
