package com.qiniu.pili.droid.streaming;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's camera setting (the camera is a host piece). It keeps
 * the camera id; the other settings are accepted as the SDK's chain calls them.
 */
public class CameraStreamingSetting {
    public enum PREVIEW_SIZE_LEVEL {MEDIUM}

    public enum PREVIEW_SIZE_RATIO {RATIO_16_9}

    public enum VIDEO_FILTER_TYPE {VIDEO_FILTER_BEAUTY}

    public static class FaceBeautySetting {
        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
        }
    }

    int cameraId;

    public CameraStreamingSetting setCameraId(int id) {
        cameraId = id;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setRecordingHint(boolean hint) {
        return this;
    }

    public CameraStreamingSetting setBuiltInFaceBeautyEnabled(boolean enabled) {
        return this;
    }

    public CameraStreamingSetting setFocusMode(String mode) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE type) {
        return this;
    }
}
