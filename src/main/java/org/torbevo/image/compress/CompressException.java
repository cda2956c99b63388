/*
 * Signals a failed compression and carries the path of the file that failed, so the handler knows
 * which input it was.
 */
package org.torbevo.image.compress;

public class CompressException extends Exception {
    public String originalPath = null;
    public CompressException(String 消息, String originalPath) {
        super(消息);
        this.originalPath = originalPath;
    }
    public CompressException(String 消息, String originalPath, Throwable cause) {
        super(消息, cause);
        this.originalPath = originalPath;
    }
}
