package com.jalrodex.common.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.jalrodex.common.eventBus.ScanCodeEvent;
import com.jalrodex.stub.camera.CameraStub;

import org.greenrobot.eventbus.EventBus;

/**
 * The screen of jalrodex://scanCode: reads one code from the camera, posts it as a ScanCodeEvent
 * (or "mipca_activity_capture_scan_fail" when nothing was read) and closes.
 */
public class ScanCodeActivity extends AppCompatActivity {
    private static final String SCAN_FAIL = "mipca_activity_capture_scan_fail";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = CameraStub.scan();
        EventBus.getDefault().post(new ScanCodeEvent(TextUtils.isEmpty(code) ? SCAN_FAIL : code));
        finish();
    }
}
