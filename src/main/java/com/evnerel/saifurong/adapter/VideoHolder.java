/*
 * Plays one video inside a list item with an ijkplayer instance drawn onto a TextureView, plus a
 * cover image, a first-play overlay, a seek bar and a full-screen toggle. Binding only stores the
 * video address; tapping the first-play overlay creates the player, attaches a Surface built from
 * the captured SurfaceTexture and prepares asynchronously, and onPrepared sizes the view, sets up
 * the seek bar and starts playback. Each rendered frame pushes the position into the seek bar
 * unless the user is dragging it, and a drag pauses then seeks, with onSeekComplete resuming. Full
 * screen moves the video container between the item view and the activity's content view and
 * recomputes the fitted size.
 */
package com.evnerel.saifurong.adapter;

import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.evnerel.base.ActivityT;
import com.evnerel.base.adapter.MultiTypeHolder;
import com.evnerel.saifurong.R;
import com.evnerel.saifurong.data.entity.VideoBean;
import com.evnerel.saifurong.utils.ScreenUtils;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频 Holder
 */
public class VideoHolder extends MultiTypeHolder implements TextureView.SurfaceTextureListener, View.OnClickListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnSeekCompleteListener {
    //原始 TextureView 宽高
    private int originalWidth;
    private int originalHeight;
    /**
     * Null until the first startPlayback, and null again after release(); most methods check for
     * null before touching it.
     */
    private IMediaPlayer player = null;
    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    /**
     * The empty string marks an unbound holder: bindVideo and setVideoPath both test for it, so
     * binding stores an address only once.
     */
    private String videoPath = "";
    /**
     * Set only at the end of onPrepared and cleared by release() and reset(), so the play button
     * does nothing until a prepare has succeeded.
     */
    private boolean prepared = false;
    private boolean fullScreen = false;
    /**
     * Records whether the window already had FLAG_FULLSCREEN before entering full screen, so
     * exitFullScreen clears only a flag this class set.
     */
    private boolean wasFullScreenWindow;
    /**
     * Turned off while the user's finger is on the seek bar so per-frame updates don't fight the
     * drag.
     */
    private boolean autoUpdateProgress = true;
    //View
    private final FrameLayout container;
    private ImageView playButton;
    private ImageView enlargeButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView maxTimeView;

    //控制底部栏显隐
    private ConstraintLayout controlLayout;
    //Activity
    private ActivityT activity;

    @Override
    protected void onBind(Object o) {
        // The bound item must be a VideoBean; any other type fails this cast.
        bindVideo((VideoBean) o);
    }


    public VideoHolder(ViewGroup parent, ActivityT activity) {
        super(R.layout.layout_ijkvideo_view,parent);
        this.activity = activity;
        container = (FrameLayout) findView(R.id.fl_container);
        container.setOnClickListener(this);

        playButton = findImageView(R.id.iv_play);
        playButton.setOnClickListener(this);

        enlargeButton = findImageView(R.id.iv_enlarge);
        enlargeButton.setOnClickListener(this);

        controlLayout = (ConstraintLayout) findView(R.id.con_video_manager);

        seekBar = (SeekBar) findView(R.id.seek_video);
        currentTimeView = (TextView) findView(R.id.tv_video_current);
        maxTimeView = (TextView) findView(R.id.tv_video_max);
        // The seek bar stays disabled until onPrepared gives it the duration as its max, so it
        // can't be dragged before a player exists.
        seekBar.setEnabled(false);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.i("LZ_TEST", "onProgressChanged: progress:" + progress + "---fromUser:" + fromUser);
                // Progress values are milliseconds because the max is the duration in ms; only
                // user drags seek, since frame updates also call setProgress and would otherwise
                // seek endlessly.
                if (fromUser) {
                    // Pausing here leaves onSeekComplete to restart playback once the seek lands.
                    player.pause();
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.i("LZ_TEST", "onStartTrackingTouch: ");
                autoUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.i("LZ_TEST", "onStopTrackingTouch: ");
                autoUpdateProgress = true;
            }
        });
        findView(R.id.iv_video_play_first).setOnClickListener(this);
        // The TextureView must exist before any playback, because startPlayback builds its Surface
        // from the texture it reports.
        initTextureView();
    }

    /**
     * 绑定数据
     *
     * @param videoBean
     */
    protected void bindVideo(VideoBean videoBean) {
        //防止重新加载
        if (!TextUtils.isEmpty(videoPath)) {
            // A holder keeps its first video even if rebound with another item, so scrolling back
            // doesn't reload or restart it.
            return;
        }
        ImageView ivCover = findImageView(R.id.iv_video_cover);
        if (ivCover.getVisibility() != View.GONE) {
            // Without a cover address the video address itself is handed to Glide.
            String url = videoBean.getCover() != null ? videoBean.getCover() : videoBean.getVideo();
                    Glide.with(activity)
                    .load(url)
                    .into(ivCover);
        }
        // On a first bind videoPath is still empty, so this only stores the address; playback
        // waits for the first-play tap.
        setVideoPath(videoBean.getVideo());
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void destroy() {
        // Releases the player first; after this textureView is null, so no later call on this
        // holder may touch it.
        release();
        textureView.destroyDrawingCache();
        textureView = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // On later calls the view is given back the first captured texture, so the Surface already
        // handed to the player keeps drawing into it.
        if (surfaceTexture != null) {
            textureView.setSurfaceTexture(surfaceTexture);
        } else {
            surfaceTexture = surface;
        }
        Log.i("LZ_TEST", "onSurfaceTextureAvailable: ");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {
        Log.i("LZ_TEST", "onSurfaceTextureSizeChanged: i:" + i + "---i1:" + i1);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.i("LZ_TEST", "onSurfaceTextureDestroyed: ");
        // Returning false tells TextureView not to release the texture, which is what lets it be
        // reattached on the next onSurfaceTextureAvailable.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        //更新进度
        if (autoUpdateProgress) {
            // Runs once per rendered frame, so the seek bar and time label follow playback without
            // a separate timer.
            long currentPosition = getCurrentPosition();
            seekBar.setProgress((int) currentPosition);
            currentTimeView.setText(formatTime(currentPosition));
            Log.i("LZ_TEST", "onSurfaceTextureUpdated: currentPosition:" + currentPosition);
        }
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        Log.i("LZ_TEST", "onBufferingUpdate: i:" + i);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onInfo: i:" + i + "---i1:" + i1);
        return false;
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.i("LZ_TEST", "onError: i:" + i + "---i1:" + i1);
        //重置播放器
        reset();
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST2", "onSeekComplete: " + getCurrentPosition());
        // A seek to 0, as stopPlayback does after completion, leaves the player stopped instead of
        // resuming; any other seek, such as a user drag, resumes playback.
        if (getCurrentPosition() == 0) {
            return;
        }
        player.start();
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.i("LZ_TEST", "onCompletion: ");
        // Passing false skips the pause, since playback has already ended; stopPlayback then shows
        // the play icon and rewinds.
        stopPlayback(false);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        long duration = iMediaPlayer.getDuration();
        seekBar.setEnabled(true);
        seekBar.setMax((int) duration);
        seekBar.setProgress(0);
        maxTimeView.setText(formatTime(duration));
        playButton.setImageResource(R.drawable.ic_ijk_pause_out);

        // The view's size at this moment is kept as the box used whenever the normal,
        // non-full-screen size is restored; it must be read before updateDisplaySize shrinks the
        // view.
        originalWidth = textureView.getWidth();
        originalHeight = textureView.getHeight();
        updateDisplaySize(iMediaPlayer, true);
        iMediaPlayer.start();
        prepared = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                if (prepared) {
                    play();
                }
                break;
            case R.id.fl_container:
                // Taps on the container are ignored while the first-play overlay is still showing.
                if (findView(R.id.iv_video_play_first).getVisibility() == View.VISIBLE) {
                    return;
                }
                if (controlLayout.getVisibility() == View.GONE) {
                    showControls();
                } else {
                    hideControls();
                }
                break;
            case R.id.iv_enlarge:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    enterFullScreen();
                }
                break;
            case R.id.iv_video_play_first:
                // Starts regardless of prepared, then hides the overlay and cover so the texture
                // underneath is visible.
                startPlayback();
                findView(R.id.iv_video_play_first).setVisibility(View.GONE);
                findView(R.id.iv_video_cover).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        fullScreen = true;
        // Tests the FLAG_FULLSCREEN bit in the current window flags to see whether the activity
        // was already full screen.
        wasFullScreenWindow = ((activity.getWindow()
                .getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)
                == WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findImageView(R.id.iv_enlarge).setImageResource(R.drawable.ic_video_narrow);
        View viewById = findView(R.id.fl_container);
        ((ViewGroup) viewById.getParent()).removeView(viewById);
        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup decorViewGroup = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        decorViewGroup.addView(viewById, linearParams);
        if (!wasFullScreenWindow) {
            StatusBarUtil.hideFakeStatusBarView(activity);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        if (player != null) {
            // Resizes against the screen instead of the saved original box; skipped before any
            // player exists.
            updateDisplaySize(player, false);
        }
    }


    /**
     * 退出全屏
     */
    public void exitFullScreen() {
        fullScreen = false;
        findImageView(R.id.iv_enlarge).setImageResource(R.drawable.ic_video_enlarge);
        View viewById = findView(R.id.fl_container);
        ((ViewGroup) viewById.getParent()).removeView(viewById);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (!wasFullScreenWindow) {
            // Only removes the full-screen flag when enterFullScreen added it, leaving an already
            // full-screen activity unchanged.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((ViewGroup) itemView).addView(viewById, lp);
        if (player != null) {
            updateDisplaySize(player, true);
        }
    }

    /**
     * 时间格式化
     */
    private String formatTime(long milliseconds) {
        // Integer division drops the remainder: 65500 ms gives 65 s, then 1 min and 5 s, returned
        // as "1:05"; minutes are not capped, so 3720000 ms gives "62:00".
        long seconds = milliseconds / 1000;
        long min = seconds / 60;
        long sec = seconds % 60;
        if (sec < 10) {
            return min + ":0" + sec;
        }
        return min + ":" + sec;
    }

    /**
     * 控制 底栏显隐
     */
    private void showControls() {
        controlLayout.setVisibility(View.VISIBLE);
        // After 2000 ms the runnable hides the bar, but only while the video is playing, so a
        // paused video keeps its controls visible.
        controlLayout.postDelayed(hideControlsRunnable, 2000);
    }

    private void hideControls() {
        controlLayout.setVisibility(View.GONE);
        // Cancels a pending auto-hide so it can't act after a manual hide.
        controlLayout.removeCallbacks(hideControlsRunnable);
    }

    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                hideControls();
            }
        }
    };

    /**
     * 设置播放地址
     *
     * @param videoPath 视频地址
     */
    private void setVideoPath(String videoPath) {
        if (TextUtils.equals("", this.videoPath)) {
            this.videoPath = videoPath;
        } else if (videoPath != null && !videoPath.equals(this.videoPath)) {
            this.videoPath = videoPath;
            startPlayback();
        } else {
            play();
        }
    }

    /**
     * 初始化TextureView
     * 创建TextureView
     */
    private void initTextureView() {
        // Detaches any earlier TextureView so only one ever sits in the container.
        if (textureView != null && textureView.getParent() != null) {
            ((ViewGroup) textureView.getParent()).removeView(textureView);
        }
        textureView = null;
        textureView = new TextureView(activity);
        textureView.setSurfaceTextureListener(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Index 0 places the texture under the container's other children, so the cover, overlay
        // and controls draw on top of it.
        container.addView(textureView, 0, layoutParams);
    }

    /**
     * 真正开始播放
     */
    private void startPlayback() {
        // Any previous player is stopped and released here, so each call plays on a fresh
        // instance.
        createPlayer();
        player.setLooping(false);
        // Both channels are set to zero, so playback starts muted.
        player.setVolume(0, 0);
        try {
            player.reset();
            player.setDataSource(videoPath);
        } catch (IOException e) {
            // A failed setDataSource is only logged; the surface and prepare calls still run.
            e.printStackTrace();
        }
        // Requires onSurfaceTextureAvailable to have captured a texture before this point.
        player.setSurface(new Surface(surfaceTexture));
        player.prepareAsync();
    }

    /**
     * 创建播放器
     */
    private void createPlayer() {
        if (player != null) {
            player.stop();
            player.setDisplay(null);
            player.release();
        }

        IjkMediaPlayer.loadLibrariesOnce(null);
        // These setup calls run on every player creation, not only the first.
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        IjkMediaPlayer.native_setLogLevel(3);
        IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
        ijkMediaPlayer.setOption(4, "mediacodec", 1L);
        ijkMediaPlayer.setOption(4, "max-buffer-size", 1048576L);
        player = ijkMediaPlayer;

        player.setOnPreparedListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
    }

    /**
     * 播放
     */
    private void play() {
        // Acts as a toggle: a playing player is paused, a stopped one resumes, and a missing one
        // is created and prepared.
        if (player != null) {
            if (player.isPlaying()) {
                pause();
            } else {
                player.start();
                playButton.setImageResource(R.drawable.ic_ijk_pause_out);
            }
        } else {
            startPlayback();
        }
    }

    /**
     * 停止播放 回到开始位置
     */
    public void stopPlayback(boolean release) {
        // The flag only decides whether a playing video is paused first; both paths show the play
        // icon and rewind to the start.
        if (release && player.isPlaying()) {
            player.pause();
        }
        playButton.setImageResource(R.drawable.ic_ijk_play_out);
        seekTo(0);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (player != null) {
            player.pause();
            playButton.setImageResource(R.drawable.ic_ijk_play_out);
        }
    }

    /**
     * 释放
     */
    public void release() {
        if (player != null) {
            // Unlike reset(), this frees the native player and drops the reference, so the next
            // play() creates a new one.
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
    }

    /**
     * 重置播放器
     */
    private void reset() {
        prepared = false;
        if (player != null) {
            player.reset();
        }
    }

    private long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        } else {
            // Reports 0 when no player exists, which also keeps onSeekComplete from resuming.
            return 0;
        }
    }

    private void seekTo(long timeMs) {
        if (player != null) {
            player.seekTo(timeMs);
        }
    }


    /**
     * 更新 TextureView 大小
     *
     * @param mp
     * @param normal 原始大小
     */
    private void updateDisplaySize(IMediaPlayer mp, boolean normal) {
        int videoWidth = mp.getVideoWidth();
        int videoHeight = mp.getVideoHeight();
        int width, height;
        if (normal) {
            width = originalWidth;
            height = originalHeight;
        } else {
            width = ScreenUtils.getScreenWidth();
            height = ScreenUtils.getScreenHeight();
        }

        // Ratios are height over width, so a larger ratio means a relatively taller shape.
        float videoRatio = videoHeight * 1.0f / videoWidth;
        float containerRatio = height * 1.0f / width;

        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();

        // The view keeps the video's shape inside the box: with a 1000 by 800 box (ratio 0.8) and
        // a 1920 by 1080 video (ratio 0.5625), the video is wider, so the height becomes 1000 x
        // 0.5625 = 562 and the view is 1000 by 562; a taller video instead keeps the full height
        // and narrows the width.
        if (videoRatio > containerRatio) {
            //缩小宽度
            width = (int) (height / videoRatio);
            layoutParams.width = width;
            layoutParams.height = height;
        } else {
            //缩小高度
            height = (int) (width * videoRatio);
            layoutParams.width = width;
            layoutParams.height = height;
        }
        textureView.setLayoutParams(layoutParams);
        Log.i("LZ_TEST", "changeDisplay: width:" + width + "---height:" + height);
    }
}
