package org.torbevo.im.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class StompMessageTest {
    @Test
    public void framesAreWrittenWithEscapedHeadersExceptOnConnect() {
        StompMessage send = new StompMessage(StompCommand.SEND, Arrays.asList(
                new StompHeader("destination", "/im/send2user"), new StompHeader("note", "a:b\nc\\d")), "{\"x\":1}");
        assertEquals("SEND\ndestination:/im/send2user\nnote:a\\cb\\nc\\\\d\n\n{\"x\":1}\u0000", send.compile());
        StompMessage connect = new StompMessage(StompCommand.CONNECT,
                Arrays.asList(new StompHeader("host", "im:443")), null);
        assertEquals("CONNECT\nhost:im:443\n\n\u0000", connect.compile());
        StompMessage back = StompMessage.from(send.compile());
        assertEquals("a:b\nc\\d", back.findHeader("note"));
        assertEquals("{\"x\":1}", back.getPayload());
    }

    @Test
    public void framesAreReadByTheirLengthLinesAndFirstHeaders() {
        String body = "{\"content\":\"你好\"}";
        int len = body.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
        StompMessage m = StompMessage.from("\n\nMESSAGE\r\ndestination:/user/1/msg\r\nk:one\r\nk:two\r\ncontent-length:"
                + len + "\r\n\r\n" + body + "\u0000\n");
        assertEquals(StompCommand.MESSAGE, m.getStompCommand());
        assertEquals("/user/1/msg", m.findHeader("destination"));
        assertEquals("one", m.findHeader("k"));
        assertEquals(body, m.getPayload());
        // a length lets the body hold NUL; without one the body ends at the first NUL
        assertEquals("a\u0000b", StompMessage.from("MESSAGE\ncontent-length:3\n\na\u0000b\u0000").getPayload());
        assertEquals("a", StompMessage.from("MESSAGE\n\na\u0000b\u0000").getPayload());
        // heart-beats are no frame; unknown commands are marked
        assertNull(StompMessage.from("\n"));
        assertEquals(StompCommand.UNKNOWN, StompMessage.from("FOO\n\n\u0000").getStompCommand());
        assertEquals("1.2", StompMessage.from("CONNECTED\nversion:1.2\nheart-beat:0,0\n\n\u0000").findHeader("version"));
    }
}
