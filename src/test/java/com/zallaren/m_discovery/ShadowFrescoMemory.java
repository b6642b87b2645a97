/*
 * A Robolectric shadow of Fresco's ImagePipelineConfig that fixes two of its settings so pictures
 * can load in a JVM test.
 */
package com.zallaren.m_discovery;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part for tests that wait for a Fresco picture to load (the copy job's poster):
 * Robolectric has no native libraries, so the image pipeline keeps fetched bytes in Java buffers
 * and resizes with its Java transcoder, both of which Fresco offers itself.
 */
@Implements(ImagePipelineConfig.class)
public class ShadowFrescoMemory {

    /**
     * Fetched bytes go into heap buffers instead of native memory chunks.
     */
    @Implementation
    protected int getMemoryChunkType() {
        return MemoryChunkType.BUFFER_MEMORY;
    }

    /**
     * The boxed Integer return matches the method this shadows. Resizing always uses Fresco's Java
     * transcoder.
     */
    @Implementation
    protected Integer getImageTranscoderType() {
        return ImageTranscoderType.JAVA_TRANSCODER;
    }
}
