package org.torbevo.fresco;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilderSupplier;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Fresco set-up (network over OkHttp, downsampling on) and loading an address into a
 * SimpleDraweeView.
 */
public class Flesco {

    public static void initFresco(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient())
                .setDownsampleEnabled(true)
                .build();
        try {
            Fresco.initialize(context, config);
        } catch (RuntimeException e) {
            // SoLoader needs the APK's native library folder; where there is none (a JVM host),
            // the pipeline and the drawee views are set up without native code.
            ImagePipelineFactory.initialize(config);
            SimpleDraweeView.initialize(new PipelineDraweeControllerBuilderSupplier(context.getApplicationContext()));
        }
    }

    /** uri may be a URL, a content/file/res URI or a plain file path; null or empty clears. */
    public static void setImageUri(SimpleDraweeView view, String uri) {
        if (uri == null || uri.isEmpty()) {
            view.setImageURI((Uri) null);
        } else if (uri.startsWith("/")) {
            view.setImageURI(Uri.fromFile(new File(uri)));
        } else {
            view.setImageURI(Uri.parse(uri));
        }
    }
}
