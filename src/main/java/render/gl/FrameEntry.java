/*
 * Pairs a RawFrame with its index so RenderThread can queue it and pass both to the renderer's
 * uploadFrame.
 */
package render.gl;

import frames.RawFrame;

/**
 * 渲染帧数据实体类<br>
 */
public class FrameEntry {
    /**
     * 帧下标
     */
    public int index;
    /**
     * 实际的帧
     */
    public RawFrame frame;

    public FrameEntry() {
    }

    public FrameEntry(int index, RawFrame frame) {
        this.index = index;
        this.frame = frame;
    }

    public RawFrame getFrame() {
        return frame;
    }

    public int getIndex() {
        return index;
    }
}
