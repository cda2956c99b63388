/*
 * Decides whether a STOMP message's destination matches a subscription path.
 */
package org.torbevo.im.pathmatcher;

import org.torbevo.im.dto.StompMessage;

public interface PathMatcher {
    boolean matches(String path, StompMessage msg);
}
