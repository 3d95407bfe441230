// Stand-in for GSYVideoPlayer's ExoPlayer manager (gsyVideoPlayer-exo2, not served): it has no
// decoder, so starting and pausing play nothing.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

public class Exo2PlayerManager implements IPlayerManager {
    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }
}
