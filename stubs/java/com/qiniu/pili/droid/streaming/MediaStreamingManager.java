package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

/**
 * Stand-in for Qiniu PLDroid MediaStreaming's MediaStreamingManager: the camera, microphone and
 * stream server are host pieces that are not rebuilt. It takes the settings and the profile, walks
 * the states the SDK reports (preparing and ready when the camera resumes, connecting and streaming
 * on start, shutdown on stop), reports the stream status at the profile's interval while streaming,
 * and switches the camera id. It opens no camera and sends nothing.
 */
public class MediaStreamingManager {
    static final int MAX_ZOOM = 30;

    private final Handler main = new Handler(Looper.getMainLooper());
    private StreamingProfile profile;
    private CameraStreamingSetting camera;
    private StreamingStateChangedListener stateListener;
    private StreamStatusCallback statusCallback;
    private StreamingState state;

    private final Runnable statusReport = new Runnable() {
        @Override
        public void run() {
            if (state == StreamingState.STREAMING && statusCallback != null) {
                statusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
                main.postDelayed(this, profile.statusConfig.intervalSeconds * 1000L);
            }
        }
    };

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView view, AVCodecType type) {
    }

    /** The third argument stands for the SDK's watermark setting; the code passes null. */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark, StreamingProfile profile) {
        this.camera = camera;
        this.profile = profile;
        return profile != null && profile.stream != null;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    private void report(StreamingState newState, Object extra) {
        if (newState != StreamingState.CAMERA_SWITCHED) {
            state = newState;
        }
        if (stateListener != null) {
            stateListener.onStateChanged(newState, extra);
        }
    }

    /** Opens the (absent) camera: preparing, then ready. */
    public synchronized boolean resume() {
        if (profile == null) {
            return false;
        }
        if (state == null || state == StreamingState.SHUTDOWN) {
            report(StreamingState.PREPARING, null);
            report(StreamingState.READY, null);
        }
        return true;
    }

    public synchronized boolean startStreaming() {
        if (state == StreamingState.STREAMING) {
            return true;
        }
        if (state != StreamingState.READY) {
            return false;
        }
        report(StreamingState.CONNECTING, profile.stream.publishUrl);
        report(StreamingState.STREAMING, null);
        main.post(statusReport);
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (state != StreamingState.STREAMING) {
            return false;
        }
        report(StreamingState.SHUTDOWN, null);
        main.removeCallbacks(statusReport);
        return true;
    }

    /** Closes the camera; a stream in progress stops. */
    public synchronized void pause() {
        stopStreaming();
        state = null;
    }

    public void destroy() {
        pause();
        stateListener = null;
        statusCallback = null;
    }

    public void mute(boolean mute) {
    }

    public void switchCamera() {
        camera.cameraId = camera.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        report(StreamingState.CAMERA_SWITCHED, camera.cameraId);
    }

    /** Only the back camera has a torch. */
    public boolean turnLightOn() {
        return camera.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean turnLightOff() {
        return true;
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return true;
    }

    public int getMaxZoom() {
        return MAX_ZOOM;
    }

    public void setZoomValue(int value) {
    }
}
