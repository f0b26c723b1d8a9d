/*
 * Plays a looping, muted video on a TextureView placed at the back of a caller-supplied
 * FrameLayout, with an ImageView in that layout acting as a play/pause toggle. The constructor
 * wires the button and creates the TextureView. Playback setup waits until the TextureView reports
 * that its SurfaceTexture is available; then a fresh ijkplayer is created, given the source and
 * Surface, and prepared asynchronously. The player and Surface fields are shared state: when the
 * surface is destroyed, both are released, and play/pause taps do nothing until a new surface
 * starts another player. The player callbacks only log.
 */
package com.evnerel.saifurong.widget.ijk;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evnerel.saifurong.R;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKPlayerManager implements TextureView.SurfaceTextureListener, View.OnClickListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {

    private android.widget.FrameLayout container;
    private android.widget.ImageView playButton;
    private Context mContext;
    private String dataSource = "";
    private Surface surface;
    private IMediaPlayer player = null;


    public ViewGroup getContainer() {
        return container;
    }

    private TextureView textureView;

    /**
     * Requires the container to hold a view with id iv_play that can be cast to ImageView. Because
     * the TextureView is created here, playback starts once that view is attached and its surface
     * becomes available.
     */
    private IJKPlayerManager(Context context, FrameLayout container, String dataSource) {
        mContext = context;
        this.container = container;
        this.dataSource = dataSource;
        playButton = (ImageView) container.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        setupTextureView();

    }

    /**
     * Detaches any earlier TextureView before making a new one, so repeated calls leave a single
     * texture view in the container.
     */
    private void setupTextureView() {
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
        textureView = new TextureView(mContext);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        textureView.setLayoutParams(params);
        // Index 0 makes the video draw first, beneath the container's other children such as the
        // play button.
        getContainer().addView(textureView,0);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        // Wraps the SurfaceTexture in a Surface the player can render into, and keeps it so it can
        // be released when the texture is destroyed.
        this.surface = new Surface(surface);
        Log.i("LZ_TEST", "onSurfaceTextureAvailable: ");
        // Playback setup is tied to surface availability, so each new surface gets a newly built
        // player.
        startPlayback();

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {
        Log.i("LZ_TEST", "onSurfaceTextureSizeChanged: i:" + i + "---i1:" + i1);

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("LZ_TEST", "onSurfaceTextureDestroyed: ");
        // Releases the Surface wrapper and then the player. Afterwards player is null, so play()
        // ignores taps.
        this.surface.release();
        release();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        getCurrentPosition();
        Log.i("LZ_TEST", "onSurfaceTextureUpdated: " + surface.getTimestamp());

    }


    /**
     * Order matters here. initPlayer must run first because every following call uses the player
     * it assigns. Volume 0,0 mutes both channels. prepareAsync returns at once, and onPrepared
     * reports when the player is ready.
     */
    private void startPlayback() {
        initPlayer();
        // An IOException from setDataSource is only printed; the surface is still attached and
        // preparation is still requested.
        try {
            player.setDataSource(dataSource);
            player.setLooping(true);
            player.setVolume(0, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.setSurface(surface);
        player.prepareAsync();
    }

    /**
     * Stops and releases any existing player before building a new one, so at most one player is
     * held at a time.
     */
    private void initPlayer() {
        if (player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }

        // Loads the native ijkplayer libraries with the default loader; the library loads them
        // only on the first call.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        // Requests MediaCodec hardware decoding through the player option category.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

        player = ijkMediaPlayer;
        //set listeners  
        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
    }


    /**
     * Toggles playback. When playing, it pauses and shows the play icon; otherwise it starts and
     * shows the pause icon. It does nothing when no player exists, such as before the surface is
     * available or after it is destroyed.
     */
    private void play() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                playButton.setImageResource(R.drawable.ic_ijk_play_out);
            } else {
                player.start();

                playButton.setImageResource(R.drawable.ic_ijk_pause_out);
            }
        }
    }


    /**
     * Resets before releasing, then nulls the field so later calls see no player.
     */
    private void release() {

        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        Log.i("LZ_TEST", "onBufferingUpdate: i:" + i);

    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onInfo: i:" + i + "---i1:" + i1);
        // Returning false reports the info event as not handled.
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onError: i:" + i + "---i1:" + i1);
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST", "onSeekComplete: ");

    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST", "onPrepared: ");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_play:
                play();
                break;
        }
    }

    /**
     * Converts the player's millisecond position to whole seconds by integer division; for
     * example, 65400 ms gives 65. Returns 0 when no player exists.
     */
    private long getCurrentPosition() {
        long currentPosition = 0;
        if (player != null) {
            currentPosition = player.getCurrentPosition() / 1000;
        }
        return currentPosition;
    }
}
