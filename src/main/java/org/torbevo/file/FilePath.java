package org.torbevo.file;

import java.io.File;

import org.torbevo.AppCore;

/**
 * The app's folders. external: the app's private folder on external storage
 * (Android/data/&lt;package&gt;/files), falling back to internal files when there is none.
 */
public class FilePath {

    public static final FilePath external = new FilePath();

    /** The named sub-folder, created if missing. */
    public File getFileDir(String name) {
        File dir = AppCore.app().getExternalFilesDir(name);
        if (dir == null) dir = new File(AppCore.app().getFilesDir(), name);
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }
}
