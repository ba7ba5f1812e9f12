package com.jalrodex.gongwubao.util.umeng;

/**
 * Posted on the default EventBus when a push message arrives, carrying its custom payload.
 * The wait tab reloads its list on it.
 */
public class NotificationEvent {

    private UmengMsgCustomBean customBean;

    public NotificationEvent(UmengMsgCustomBean customBean) {
        this.customBean = customBean;
    }

    public UmengMsgCustomBean getCustomBean() {
        return customBean;
    }
}
