/*
 * Playback request; only playType 1 counts as speaker, so 2, 0 or any other value reads as not
 * speaker.
 */
package com.privevel.blue.whale.bean.v2.fromJs.chat;

public class ReqPlayVideoBean {
    public String token;
    public String path;
    public int playType;

    private static final int TYPE_SPEAKER = 1;
    private static final int TYPE_EARPHONE = 2;

    public boolean isSpeaker() {
        return playType == TYPE_SPEAKER;
    }
}
