// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served here): the members this app calls.
// The parsed animation: its source bytes, frame count and frame rate.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;
    private final int frames;
    private final int fps;

    public SVGAVideoEntity(byte[] data, int frames, int fps) {
        this.data = data;
        this.frames = frames;
        this.fps = fps;
    }

    public int getFrames() {
        return frames;
    }

    public int getFps() {
        return fps;
    }
}
