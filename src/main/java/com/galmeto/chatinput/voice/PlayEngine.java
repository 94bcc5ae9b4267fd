package com.galmeto.chatinput.voice;

import android.media.MediaPlayer;

/**
 * 语音消息播放：同一时间只播放一条，再点同一条即停止
 */
public class PlayEngine {

    public interface AnimInterface {
        void onPlayStart();

        void onPlayStop();
    }

    private static MediaPlayer player;
    private static String playingPath;
    private static AnimInterface playingAnim;

    public static void play(String path, AnimInterface anim) {
        boolean same = path != null && path.equals(playingPath) && player != null;
        stop();
        if (same || path == null) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
            playingPath = path;
            playingAnim = anim;
            if (anim != null) {
                anim.onPlayStart();
            }
        } catch (Exception e) {
            release();
        }
    }

    public static void stop() {
        AnimInterface anim = playingAnim;
        playingAnim = null;
        playingPath = null;
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (anim != null) {
            anim.onPlayStop();
        }
    }

    public static void release() {
        stop();
    }
}
