// Host-side media framework (not app code, registered in robolectric.properties): Robolectric's MediaMetadataRetriever,
// which knows what the host put in the photo store, also reads the duration of a WAV file the phone itself recorded.
package com.melrimex.host;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@Implements(MediaMetadataRetriever.class)
public class HostMediaRetriever extends ShadowMediaMetadataRetriever {
    private String path;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        this.path = path;
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        String known = super.extractMetadata(keyCode);
        if (known != null || keyCode != MediaMetadataRetriever.METADATA_KEY_DURATION || path == null) return known;
        try { // a missing file is an IOException too: no duration
            ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            if (b.limit() < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) return null; // "RIFF", "WAVE"
            long byteRate = 0;
            for (int at = 12; at + 8 <= b.limit(); at += 8 + ((b.getInt(at + 4) + 1) & ~1)) { // its chunks, each padded to even
                if (b.getInt(at) == 0x20746d66 && at + 20 <= b.limit()) byteRate = b.getInt(at + 16) & 0xffffffffL; // "fmt "
                if (b.getInt(at) == 0x61746164 && byteRate > 0) return String.valueOf((b.getInt(at + 4) & 0xffffffffL) * 1000 / byteRate); // "data"
            }
            return null;
        } catch (IOException e) {
            return null;
        }
    }
}
