package org.torbevo.video.retriever;

/**
 * What VideoRetriver reads from a media file. duration is in seconds; width and height are as
 * shown (rotation applied); thumbPath is a JPEG of the first frame (videos only).
 */
public class VideoInfo {
    public String path;
    public long duration;
    public int width;
    public int height;
    public int rotation;
    public int frameCount;
    public String thumbPath;
}
