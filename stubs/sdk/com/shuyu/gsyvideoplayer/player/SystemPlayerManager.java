// Stand-in for GSYVideoPlayer 7.x (not served): names the system player kernel (the stand-in has no kernel).
package com.shuyu.gsyvideoplayer.player;

public class SystemPlayerManager {
}
