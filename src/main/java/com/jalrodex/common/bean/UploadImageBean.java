package com.jalrodex.common.bean;

/**
 * Answer of an image upload: the image's address on the server. path is the local file, set by
 * the app.
 */
public class UploadImageBean {

    private String url;
    private String path;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
