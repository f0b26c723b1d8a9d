/*
 * Native-graphics shadow for Surface. It records the SurfaceTexture given to the
 * Surface(SurfaceTexture) constructor and then runs the real constructor; textureOf reads the
 * texture back for MediaPlayers. Picker makes Robolectric use ShadowSurface in legacy graphics
 * mode and this class in native mode, which is why textureOf checks both shadow types.
 */
package com.evnerel.saifurong.host;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's part of android.view.Surface under native graphics (the launcher's mode): a Surface made from a SurfaceTexture
 * keeps it, as Robolectric's legacy ShadowSurface does, so that what a media player draws into the Surface reaches that texture.
 */
@Implements(value = Surface.class, shadowPicker = Surfaces.Picker.class, callNativeMethodsByDefault = true)
public class Surfaces extends ShadowNativeSurface {
    @RealObject
    private Surface surface;
    private SurfaceTexture texture;

    @Implementation
    protected void __constructor__(SurfaceTexture texture) {
        this.texture = texture;
        // The real constructor still runs, so the native surface is set up as it would be without
        // this shadow.
        Shadow.invokeConstructor(Surface.class, surface, ClassParameter.from(SurfaceTexture.class, texture));
    }

    /** The SurfaceTexture the Surface was made from, in either graphics mode, or null. */
    static SurfaceTexture textureOf(Surface surface) {
        Object shadow = Shadow.extract(surface);
        if (shadow instanceof Surfaces) return ((Surfaces) shadow).texture;
        // Any other shadow type, or a Surface not built from a texture, gives null.
        return shadow instanceof ShadowSurface ? ((ShadowSurface) shadow).getSurfaceTexture() : null;
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSurface.class, Surfaces.class);
        }
    }
}
