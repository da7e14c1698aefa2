// Stand-in for GSYVideoPlayer 7.x (not served): kernel choice; the stand-in decodes no video, so the
// choice changes nothing.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    public static void setPlayManager(Class<?> playManager) {
    }
}
