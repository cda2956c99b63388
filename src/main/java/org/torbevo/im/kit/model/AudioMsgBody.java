package org.torbevo.im.kit.model;

import lombok.Data;

/**
 * Content JSON of an audio message; the file travels in mediaUrl.
 */
@Data
public class AudioMsgBody {
    /** Seconds. */
    private int duration;
}
