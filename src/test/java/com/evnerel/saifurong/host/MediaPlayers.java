package com.evnerel.saifurong.host;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The host's part of android.media.MediaPlayer (a phone's media player, which Robolectric only simulates): a file or address
 * given as the source is read for its length, from an MP4's movie header (moov/mvhd: duration ÷ timescale), and Robolectric's
 * player then plays it for that long. A source that can't be read, or that holds no movie header, fails as a phone's player
 * fails, with an IOException.
 */
@Implements(MediaPlayer.class)
public class MediaPlayers extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        try (InputStream in = path.contains("://") ? new URL(path).openStream() : new FileInputStream(path)) {
            addMediaInfo(DataSource.toDataSource(path), new MediaInfo(movieLength(new DataInputStream(in)), 0));
        }
        super.setDataSource(path);
    }

    /** The length in ms given by the first movie header among the boxes (moov is entered, the other boxes are skipped). */
    private static int movieLength(DataInputStream in) throws IOException {
        while (true) {
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            long body = size == 1 ? in.readLong() - 16 : size - 8;
            String name = new String(type, StandardCharsets.US_ASCII);
            if (name.equals("moov")) continue;
            if (name.equals("mvhd")) {
                boolean wide = in.readInt() >>> 24 == 1; // version 1: 64-bit times and duration
                in.skipBytes(wide ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = wide ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                if (timescale == 0) throw new IOException("movie header without a timescale");
                return (int) (duration * 1000 / timescale);
            }
            if (body < 0) throw new IOException("not a readable MP4 file");
            for (long n; body > 0; body -= n) {
                n = in.skip(body);
                if (n <= 0) {
                    in.readByte(); // past the end it throws EOFException
                    n = 1;
                }
            }
        }
    }
}
