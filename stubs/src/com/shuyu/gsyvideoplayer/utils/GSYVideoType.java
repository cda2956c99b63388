// Stand-in for GSYVideoPlayer (not served): remembers the chosen render surface type.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int TEXTURE = 0;
    private static int renderType = TEXTURE;

    public static void setRenderType(int type) {
        renderType = type;
    }
}
