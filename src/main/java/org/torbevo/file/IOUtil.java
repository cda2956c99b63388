package org.torbevo.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class IOUtil {

    /** Copies everything from in to out, then closes both. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                total += n;
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
        return total;
    }

    /** Reads the stream to its end as UTF-8 and closes it. */
    public static String readStr(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
