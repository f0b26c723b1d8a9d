/*
 * Extends Robolectric's ShadowMediaPlayer in two ways. setDataSource reads the source's MP4 box
 * tree for its length and registers it as media info before the superclass takes the path. A
 * self-reposting Runnable on the shadow's handler signals frames to the SurfaceTexture behind the
 * Surface last passed to setSurface. doStart posts the first frame, each frame reposts itself
 * while the player really plays, doStop removes it, and a completed seek signals one extra frame.
 * The texture is found through Surfaces.textureOf, which handles both the legacy and the native
 * Surface shadow.
 */
package com.evnerel.saifurong.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The host's part of android.media.MediaPlayer (a phone's media player, which Robolectric only simulates): a file or address
 * given as the source is read for its length, from an MP4's movie header (moov/mvhd: duration ÷ timescale), and Robolectric's
 * player then plays it for that long. A source that can't be read, or that holds no movie header, fails as a phone's player
 * fails, with an IOException. While it plays into a Surface made from a SurfaceTexture, a frame reaches that texture at a
 * display's rate (60 a second), as a phone's decoder queues them; none while paused or stopped, and one after a seek (the frame
 * at the new place).
 */
@Implements(MediaPlayer.class)
public class MediaPlayers extends ShadowMediaPlayer {
    /**
     * Integer division gives 16 ms, so frames come about 62.5 times a second rather than exactly
     * 60.
     */
    private static final int FRAME_MS = 1000 / 60;

    @RealObject
    private MediaPlayer player;
    private Surface surface;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // This check ends the loop once the shadow no longer reports real playback, even when
            // doStop was not called.
            if (!isReallyPlaying()) return;
            showFrame();
            getHandler().postDelayed(this, FRAME_MS);
        }
    };

    @Implementation
    protected void setSurface(Surface surface) {
        this.surface = surface;
        // @Direct runs MediaPlayer's own setSurface instead of this shadow method, which would
        // otherwise call itself.
        reflector(PlayerReflector.class, player).setSurface(surface);
    }

    @Override
    public void doStart() {
        super.doStart();
        // Removing first keeps a single frame loop when start is called twice without a stop
        // between.
        getHandler().removeCallbacks(frame);
        getHandler().postDelayed(frame, FRAME_MS);
    }

    @Override
    public void doStop() {
        super.doStop();
        getHandler().removeCallbacks(frame);
    }

    @Override
    public void invokeSeekCompleteListener() {
        // The frame event is posted before the seek listener runs; the texture's listener receives
        // it later, on its handler.
        showFrame();
        super.invokeSeekCompleteListener();
    }

    /** A frame is queued to the surface: its SurfaceTexture hears of it on its handler, as a phone's buffer queue tells it. */
    private void showFrame() {
        SurfaceTexture texture = surface == null ? null : Surfaces.textureOf(surface);
        // postEventFromNative is the static hook SurfaceTexture's native side calls, and it takes
        // a weak reference, so one is wrapped here.
        if (texture != null) reflector(TextureReflector.class).postEventFromNative(new WeakReference<>(texture));
    }

    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        // A path containing "://" is opened as a URL, anything else as a local file; a missing
        // file or failed connection throws IOException before the superclass sees the source.
        try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
            // The second MediaInfo argument, the preparation delay, is 0.
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(movieLength(new DataInputStream(in)), 0));
        }
        // The info is added first, so the superclass finds it when it registers the source.
        super.setDataSource(path);
    }

    /** The length in ms given by the first movie header among the boxes (moov is entered, the other boxes are skipped). */
    private static int movieLength(DataInputStream in) throws IOException {
        while (true) {
            // Box sizes are unsigned 32-bit; the mask widens them without a sign, so sizes above 2
            // GB stay positive.
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            // Size 1 means a 64-bit size follows, and the body then excludes 16 header bytes,
            // otherwise 8; a box of size 24 has a 16-byte body, and size 0 gives -8, which is
            // rejected below.
            long body = size == 1 ? in.readLong() - 16 : size - 8;
            String name = new String(type, StandardCharsets.US_ASCII);
            // moov only contains other boxes, so nothing is skipped and the next read is its first
            // child.
            if (name.equals("moov")) continue;
            if (name.equals("mvhd")) {
                boolean wide = in.readInt() >>> 24 == 1; // version 1: 64-bit times and duration
                // Skips the creation and modification times: two 4-byte fields in version 0, two
                // 8-byte fields in version 1.
                in.skipBytes(wide ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                if (timescale == 0) throw new IOException("movie header without a timescale");
                // For example, duration 3000 at timescale 600 gives 5000 ms; the int cast limits
                // lengths to about 24.8 days.
                return (int) (duration * 1000 / timescale);
            }
            if (body < 0) throw new IOException("not a readable MP4 file");
            // skip may move fewer bytes than asked, so the loop repeats until the whole body is
            // passed. A file that ends before any movie header makes a read throw EOFException, an
            // IOException, so setDataSource fails.
            for (long n; body > 0; body -= n) {
                n = in.skip(body);
                if (n <= 0) {
                    in.readByte(); // past the end it throws EOFException
                    n = 1;
                }
            }
        }
    }

    @ForType(MediaPlayer.class)
    interface PlayerReflector {
        @Direct
        void setSurface(Surface surface);
    }

    @ForType(SurfaceTexture.class)
    interface TextureReflector {
        @Static
        void postEventFromNative(WeakReference<SurfaceTexture> texture);
    }
}
