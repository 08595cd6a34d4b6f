package com.free.musicz.download;

import android.media.audiofx.BassBoost;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/**
 * Host part: a device's bass boost starts at strength 0; Robolectric has no value for it.
 */
@Implements(BassBoost.class)
public class ShadowBassBoost extends ShadowAudioEffect {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        // Only the strength is a short; the rest (strength supported) keep Robolectric's int 0.
        if (parameter.order(ByteOrder.nativeOrder()).getInt(0) != BassBoost.PARAM_STRENGTH) return Optional.empty();
        return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
    }
}
