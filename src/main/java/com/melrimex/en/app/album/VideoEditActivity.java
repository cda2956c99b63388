/*
 * Records or picks one video, compresses it, uploads it and adds it to the album whose id came in
 * the start intent. The picker's result arrives through onActivityResult, and the cover is shown
 * at once and then refined by an async retriever. Compression, upload and album registration then
 * run as a chain of callbacks behind one loading dialog. On success the screen posts
 * AlbumItemChangeEvent and closes.
 */
package com.melrimex.en.app.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.AppUI;
import com.melrimex.en.R;
import com.melrimex.en.api.AlbumApi;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.video.AlbumItemChangeEvent;
import com.melrimex.en.app.video.VideoPlayActivity;
import com.app.core.Logs;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.glide.Glides;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.model.ThumbModel;
import org.torbevo.video.compress.VideoCompress;
import org.torbevo.video.retriever.VideoInfo;
import org.torbevo.video.retriever.VideoRetriver;
import org.torbevo.video.retriever.VideoRetriverCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * 创建、编辑电子相册的视频
 */
public class VideoEditActivity extends MyBaseActivity {

    private boolean isEditMode = false;
    private int selectedPricePosition = -1;

    private View btn_play;
    private TextView btn_submit;
    private ImageView iv_cover;
    private String url;
    private String thumb;

    /**
     * albumId travels under the "albumId" key, is read back in onCreate2, and is the album that
     * tryToUpload later passes to createPhoto.
     */
    public static Intent getStartIntent(Context context, long albumId) {
        Intent intent = new Intent(context, VideoEditActivity.class);
        intent.putExtra("albumId", albumId);
        return intent;
    }

    private long albumId;

    @Override
    protected void onCreate2(View root, Bundle args) {
        super.onCreate2(root, args);

        albumId = Lang.rlong(getIntent(), "albumId");
        AppUI.handleStatusBar(this);
        findViewById(R.id.btn_back).setOnClickListener(view -> finish());
        TextView titleView = findViewById(R.id.tvTitle);

        TextView vOp = findViewById(R.id.tvOperate);
        vOp.setVisibility(View.VISIBLE);
        vOp.setOnClickListener(view -> {
            pickVideo();
        });

        iv_cover = (ImageView) id(R.id.iv_cover);
        btn_play = id(R.id.btn_play);
        btn_submit = (TextView) id(R.id.btn_submit);

        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a picked video, plays the local file with thumb as its cover; thumb stays
                // null until the retriever succeeds. Without a video, the tap opens the chooser
                // instead.
                if (Lang.isNotEmpty(url)) {
                    getActivity().startActivity(VideoPlayActivity.getStartIntent(getActivity(), url, thumb, null));
                } else {
                    pickVideo();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_video_edit;
    }

    @Override
    protected void onDestroy2() {
        // The dialog is dismissed here so it does not outlive the activity when destroyed
        // mid-compress or mid-upload; the field is null if no video was ever picked.
        if (videoProcessDialog != null) {
            videoProcessDialog.dismiss();
        }
        super.onDestroy2();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are only handled while a picker is pending. The field is cleared after
        // a non-empty pick, so later results are ignored until pickVideo runs again.
        if (imagePicker != null) {
            imagePicker.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    private ImagePicker imagePicker;
    /**
     * The current pick. compress rewrites its path to the compressed copy, and the upload reads
     * that path back.
     */
    ThumbModel selectedVideo;


    private void pickVideo() {
        imagePicker = ImagePicker.create(true, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> list) {
                if (Lang.isNotEmpty(list)) {
                    // Only the first item is used, even if the picker returns more.
                    selectedVideo = list.get(0);
                    url = selectedVideo.path;
                    // Runs async. On success its frame replaces the picker thumbnail set just
                    // below, and thumb becomes the cover passed to the player.
                    VideoRetriver.retriveVideoAsync(getActivity(), url, new VideoRetriverCallback() {
                        @Override
                        public void onRetriveFinish(boolean success, VideoInfo info, Exception e) {
                            if (success) {
                                thumb = info.thumbPath;
                                Glides.setImageUri(getActivity(), iv_cover, thumb);
                            }
                        }
                    });
                    Glides.setImageUri(getActivity(), iv_cover, selectedVideo.thumb);
                    // Defers compress to a later pass of the current thread's message loop, so it
                    // runs after onFinish has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            compress(selectedVideo.path);
                        }
                    });
                    imagePicker = null;
                }
            }
        });
        ImagePicker.showVideoChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String tag, int position) {
                // Entry 0 of the chooser records a new video and any other entry opens the video
                // picker, both through the picker created above.
                if (position == 0) {
                    imagePicker.openVideoRecorder(getActivity());
                } else {
                    imagePicker.openVideoPicker(getActivity());
                }
            }
        });
    }

    private MyLoadingDialog videoProcessDialog;

    private void compress(String path) {
        // A new dialog is made for each compression and kept in the field, so the upload steps and
        // onDestroy2 can retitle or dismiss it.
        videoProcessDialog = MyLoadingDialog.newDialog(getActivity());
        videoProcessDialog.show();
        videoProcessDialog.setCanceledOnTouchOutside(false);

        // Output goes to a "video" folder under the app's external files directory, which is
        // created if absent.
        File dir = new File(AppCore.app().getExternalFilesDir(null), "video");
        if (!dir.exists())
            dir.mkdirs();
        File videoFile = new File(path);
        // Inserts _cps before the extension; for example, clip.mp4 becomes clip_cps.mp4 in that
        // folder.
        String name = Lang.getFileNameWithoutSuffix(videoFile.getName()) + "_cps" + "." + Lang.getFileSuffix(videoFile.getName());
        String destFile = new File(dir, name).getAbsolutePath();
        VideoCompress.compressVideoLow(path, destFile, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                videoProcessDialog.setTitle("compressing..");
            }

            @Override
            public void onSuccess() {
                Logs.logSubjectVideo("compress 压缩成功：" + destFile);
                // If the activity is gone by the time compression ends, nothing is uploaded.
                if (Lang.isActivityStillRunning(getActivity())) {
                    selectedVideo.path = destFile;
                    tryToUpload(new File(selectedVideo.path));
                }
            }

            @Override
            public void onFail() {
                Toaster.toastShort("compress wrong");
                Logs.logSubjectVideo("compress 压缩视频出错");
                // On failure the original, uncompressed file is uploaded instead, without the
                // running-activity check that onSuccess makes.
                tryToUpload(new File(selectedVideo.path));
            }

            @Override
            public void onProgress(float percent) {
                // The percent is truncated for display; for example, 37.8 shows as 37%.
                videoProcessDialog.setTitle("compressing：" + (int) percent + "%");
            }
        });
    }


    /**
     * Uploads in two steps. CommonApi.upload stores the file and returns its server url, then
     * AlbumApi.createPhoto attaches that url to albumId. The dialog is dismissed on every outcome.
     */
    private void tryToUpload(File file) {
        videoProcessDialog.setTitle("上传中...");
        CommonApi.upload(file, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String url) {
                if (ok) {
                    AlbumApi.createPhoto(albumId, url, new BaseHttpCallback<String>() {
                        @Override
                        public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String returnValue) {
                            videoProcessDialog.dismiss();
                            if (ok) {
                                Toaster.toastLong("上传成功");
                                EventBus.getDefault().post(new AlbumItemChangeEvent());
                                onBackPressed();
                            } else {
                                Toaster.toastLong(failInfo.reason);
                            }
                        }
                    });
                } else {
                    videoProcessDialog.dismiss();
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }
}
