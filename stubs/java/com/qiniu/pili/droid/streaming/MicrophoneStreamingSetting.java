package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's microphone setting.
 */
public class MicrophoneStreamingSetting {
    boolean bluetoothSCO;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCO = enabled;
        return this;
    }
}
