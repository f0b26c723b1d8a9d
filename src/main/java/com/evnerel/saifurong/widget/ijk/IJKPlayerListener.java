/*
 * Bundles the five ijkplayer callbacks for buffering, error, info, prepared and seek-complete
 * events into one listener type.
 */
package com.evnerel.saifurong.widget.ijk;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IJKPlayerListener extends IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
}
