/*
 * Carries one payment's detail as kvs, a list of key and value pairs kept in list order, and
 * images as a list of strings.
 */
package com.jalrodex.gongwubao.partpublic.pay.detail;

import java.util.List;

/**
 * Answer of /pay_order/detail: the payment as label/value rows and its receipts.
 */
public class PublicPayDetailBean {
    private List<KvsBean> kvs;
    private List<String> images;

    public List<KvsBean> getKvs() {
        return kvs;
    }

    public List<String> getImages() {
        return images;
    }

    public static class KvsBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
