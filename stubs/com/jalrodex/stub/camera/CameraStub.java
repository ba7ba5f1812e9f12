/*
 * Stand-in for the device's camera behind the code scanner (jalrodex://scanCode). There is no
 * camera here: a run or a test hands it the code to "see" with setNextCode, and the next scan
 * reads that code once. With no code set the scan finds nothing.
 */
package com.jalrodex.stub.camera;

public class CameraStub {
    private static String nextCode;

    public static synchronized void setNextCode(String code) {
        nextCode = code;
    }

    /**
     * The code in front of the camera, or null when there is none. Each code is read once.
     */
    public static synchronized String scan() {
        String code = nextCode;
        nextCode = null;
        return code;
    }
}
