package com.jalrodex.common.eventBus;

/**
 * Posted by the code scanner with what it read, or "mipca_activity_capture_scan_fail" when
 * nothing was read.
 */
public class ScanCodeEvent {

    private final String resultString;

    public ScanCodeEvent(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
