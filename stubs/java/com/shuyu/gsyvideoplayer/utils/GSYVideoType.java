// Stand-in for GSYVideoPlayer's GSYVideoType (com.shuyu.gsyvideoplayer, not served): the kind of
// view the video renders into; this stand-in renders into a texture view.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    public static final int SUFRACE = 1;

    public static int getRenderType() {
        return TEXTURE;
    }
}
