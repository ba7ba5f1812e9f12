package com.jalrodex.gongwubao.others;

/**
 * A newer app version: link is the download address; force hides "later".
 */
public class VersionBean {
    private String updateLog;
    private String fileSize;
    private String link;
    private boolean force;

    public String getUpdateLog() {
        return updateLog;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getLink() {
        return link;
    }

    public boolean isForce() {
        return force;
    }
}
