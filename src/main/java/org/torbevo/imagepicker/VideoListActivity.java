package org.torbevo.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.torbevo.JsonUtils;
import org.torbevo.model.ThumbModel;

/**
 * The device's videos, newest first, one to pick; the result comes back under
 * ImagePicker.VIDIO_LIST.
 */
public class VideoListActivity extends PhotoListActivity {

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, VideoListActivity.class), ImagePicker.VIDIO_LIST);
    }

    /** The picked videos, or null when the result is not an accepted pick from this screen. */
    public static List<ThumbModel> tryToHandleResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != ImagePicker.VIDIO_LIST || resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return JsonUtils.parseList(data.getStringExtra("data"), ThumbModel.class);
    }

    @Override
    protected boolean isVideo() {
        return true;
    }
}
