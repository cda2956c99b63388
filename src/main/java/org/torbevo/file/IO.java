package org.torbevo.file;

import java.io.IOException;
import java.io.InputStream;

import org.torbevo.AppCore;

public class IO {

    /** Opens an asset of the app; a missing asset is an unchecked error. */
    public static InputStream fromAssets(String path) {
        try {
            return AppCore.app().getAssets().open(path);
        } catch (IOException e) {
            throw new IllegalStateException("asset not found: " + path, e);
        }
    }
}
