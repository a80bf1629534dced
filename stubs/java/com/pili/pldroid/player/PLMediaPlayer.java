package com.pili.pldroid.player;

/**
 * Stand-in for the PLDroid player SDK's media player (a renderer, not served by any registry).
 * It only carries the listener types that the app implements; PLVideoView reports through them.
 */
public class PLMediaPlayer {

    public interface OnCompletionListener {
        void onCompletion(PLMediaPlayer mediaPlayer);
    }

    public interface OnErrorListener {
        boolean onError(PLMediaPlayer mediaPlayer, int what);
    }

    public interface OnInfoListener {
        boolean onInfo(PLMediaPlayer mediaPlayer, int what, int extra);
    }
}
