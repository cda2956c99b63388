/*
 * Compresses a batch of images into one output directory on a background thread and reports the
 * resulting paths on the main thread.
 */
package com.melrimex.en.app.support;

import com.melrimex.en.App;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.core.Threads;
import org.torbevo.image.compress.Biscuit;

public class ImageCompressor {

    public interface OnCompressCallback{
        void onCompressFinish(boolean success, List<String> path, String msg);
    }

    public static void compress(final List<String> paths, File outDir, final OnCompressCallback compressCallback){
        // Normalizes to a trailing slash, e.g. /data/out becomes /data/out/, while /data/out/ is
        // kept as is.
        String outDirPath = outDir.getAbsolutePath().endsWith("/") ? outDir.getAbsolutePath() : outDir.getAbsolutePath()+"/";
        List<String> result = new ArrayList<>();

        Threads.runInThread(App.app, new Threads.ResultedRunnable() {
            @Override
            public Object run() {
                for(int i=0;i<Lang.count(paths);i++){
                    String path = paths.get(i);
                    List<String> pp = Biscuit.with(App.app)
                            .path(path)
                            .loggingEnabled(true)
                            .targetDir(outDirPath)
                            .ignoreLessThan(100)
                            .build()
                            .syncCompress();
                    // Only the first output path of each input is kept, and inputs producing
                    // nothing are skipped, so the result can be shorter than paths and its indices
                    // need not line up with them.
                    if(Lang.isNotEmpty(pp)){
                        result.add(pp.get(0));
                    }
                }
                return null;
            }
        }, new Threads.MainThreadCallback() {
            @Override
            public void onFinish(boolean success, Object o, Throwable throwable) {
                // Passes the collected list with success set to true and no message.
                compressCallback.onCompressFinish(true, result, null);
            }
        });

    }
}
