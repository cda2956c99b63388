// Stand-in for GSYVideoPlayer (not served): names the IJK decoder; nothing decodes here.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
