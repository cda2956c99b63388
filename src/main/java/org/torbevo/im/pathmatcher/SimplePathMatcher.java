/*
 * Matches only when the destination header equals the path exactly, with no wildcards. A missing
 * header never matches.
 */
package org.torbevo.im.pathmatcher;

import org.torbevo.im.dto.StompMessage;

public class SimplePathMatcher implements PathMatcher {

    @Override
    public boolean matches(String path, StompMessage msg) {
        String dest = msg.findHeader("destination");
        if(dest == null) return false;
        return path.equals(dest);
    }

}
