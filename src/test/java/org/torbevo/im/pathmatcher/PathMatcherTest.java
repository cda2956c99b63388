/*
 * Checks the simple and Rabbit destination matchers against MESSAGE frames built by to, which
 * carry a destination header or, for null, no headers at all.
 */
package org.torbevo.im.pathmatcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;
import org.torbevo.im.dto.StompHeader;
import org.torbevo.im.dto.StompMessage;

public class PathMatcherTest {
    private static StompMessage to(String dest) {
        // A null destination gives a frame with no header list, so matching a frame with no
        // destination is checked too.
        return new StompMessage("MESSAGE", dest == null ? null : Collections.singletonList(new StompHeader("destination", dest)), "");
    }

    @Test
    public void simpleMatchesTheWholeDestinationOnly() {
        PathMatcher m = new SimplePathMatcher();
        // The simple matcher compares whole strings, so /user/1/msg does not match /user/12/msg
        // even though it is a prefix of it.
        assertTrue(m.matches("/user/1/msg", to("/user/1/msg")));
        assertFalse(m.matches("/user/1/msg", to("/user/12/msg")));
        assertFalse(m.matches("/user/1/msg", to(null)));
    }

    @Test
    public void rabbitStarIsOneWordAndHashAnyWords() {
        PathMatcher m = new RabbitPathMatcher();
        assertTrue(m.matches("room.*", to("room.12")));
        assertFalse(m.matches("room.*", to("room.12.gift")));
        assertTrue(m.matches("room.#", to("room.12.gift")));
        assertTrue(m.matches("room.*.gift", to("room.12.gift")));
        assertFalse(m.matches("room.*.gift", to("room.12.talk")));
        assertFalse(m.matches("room.#", to(null)));
    }
}
