/*
 * Shadows TextureView.onSizeChanged. It first runs the real method. Then, the first time the view
 * has a positive size and no SurfaceTexture, it creates a detached SurfaceTexture, installs it on
 * the view, forwards its frame-available events to the view's listener, and reports it through
 * onSurfaceTextureAvailable. Frames that MediaPlayers posts reach the listener through that
 * forwarding.
 */
package com.evnerel.saifurong.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of TextureView (a phone's renderer, which Robolectric lacks): a phone gives a TextureView its SurfaceTexture
 * when it first draws the laid-out view, and tells the view's listener; here that happens when the view gets a size and has
 * no surface yet. Each frame that reaches the SurfaceTexture is drawn, and the view's listener hears of it
 * (onSurfaceTextureUpdated), as a phone's TextureView tells it when it draws the new frame.
 */
@Implements(TextureView.class)
public class TextureSurfaces extends ShadowView {
    @RealObject
    private TextureView view;

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // TextureView's own onSizeChanged runs before the texture check, as it would without this
        // shadow.
        reflector(TextureViewReflector.class, view).onSizeChanged(width, height, oldWidth, oldHeight);
        // A zero size, before layout, creates nothing; after the first texture, later resizes skip
        // this block because getSurfaceTexture is no longer null.
        if (view.getSurfaceTexture() == null && width > 0 && height > 0) {
            // The boolean constructor makes a texture that is not attached to a GL texture; false
            // turns off single-buffer mode.
            SurfaceTexture surface = new SurfaceTexture(false);
            view.setSurfaceTexture(surface);
            surface.setOnFrameAvailableListener(texture -> {
                // The listener is looked up on every frame, so one set after the texture was
                // created still hears later frames.
                if (view.getSurfaceTextureListener() != null) view.getSurfaceTextureListener().onSurfaceTextureUpdated(texture);
            });
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, width, height);
            }
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int width, int height, int oldWidth, int oldHeight);
    }
}
