/*
 * Runs a feedback editor: the user types up to 200 characters and may attach one kind of media,
 * either a list of images, a video or an audio recording, plus a bonus value. The mode field
 * records which kind was chosen, and refreshMode shows the chooser or the matching section based
 * on mode and whether anything is picked yet. Tapping submit starts a chain, compress then upload
 * then submit then submitData, where each asynchronous stage calls the next from its callback. All
 * stages share one loading dialog in videoProcessDialog. Subclasses override submitData to send
 * the built MediaEditModel and can override the hook methods at the end to change title, limits
 * and which sections appear.
 */
package com.melrimex.en.app.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.App;
import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.OnIntentResultCallback;
import com.melrimex.en.app.photo.PhotoGallery;
import com.app.core.Logs;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;
import com.app.core.uploader.FileUploadCallback;
import com.app.core.uploader.MyFileUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import org.torbevo.AppCore;
import org.torbevo.JsonUtils;
import org.torbevo.Kit;
import org.torbevo.core.Lang;
import org.torbevo.core.Threads;
import org.torbevo.glide.Glides;
import org.torbevo.image.ImageAddWrapper;
import org.torbevo.image.ImageDeleteEvent;
import org.torbevo.image.compress.Biscuit;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.torbevo.video.compress.VideoCompress;
import org.torbevo.video.retriever.VideoInfo;
import org.torbevo.video.retriever.VideoRetriver;
import org.torbevo.video.retriever.VideoRetriverCallback;
import org.torbevo.view.TextWatcherForLimitLength;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支持音频/视频/图片 反馈意见
 */
public abstract class BaseMediaEditActivity extends MyBaseActivity {
    /**
     * mode stays MODE_NONE until a chooser button is tapped or init() sets it, and submit() sends
     * MODE_NONE whenever selectedMedia is empty, whatever mode was chosen.
     */
    public static final int MODE_NONE = 0;//啥都没确定
    public static final int MODE_IMAGE = 1;//是图片
    public static final int MODE_VIDEO = 2;//是视频
    public static final int MODE_AUDIO = 3;//是音频

    /**
     * Holds the image grid in image mode, including its add-button cell, capped at
     * maxImageCount(); images move into selectedMedia only when submit is tapped.
     */
    private ImageAddWrapper addWrapper;
    private ImagePicker imagePicker;
    private TextView tv_word_count;
    private TextView btn_submit;
    private EditText et_content;

    /**
     * Every picker callback reads mode to decide whether results go to addWrapper or
     * selectedMedia, so it must be set before a picker opens.
     */
    private int mode = MODE_NONE;
    /**
     * Changed in place by the pickers, by compression (path rewritten, compressed flag set) and by
     * upload (path replaced by the URL, remote flag set); for video and audio only element 0 is
     * shown and submitted.
     */
    private LinkedList<ThumbModel> selectedMedia = new LinkedList(); // 用户最终选择的媒体内容，可以是图片、视频、音频
    private BonusWrapper bonusWrapper;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, BaseMediaEditActivity.class);
    }

    @Override
    protected void onCreate2(View bodyView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(bodyView, savedInstanceState);
        AppUI.handleTitleBar(this, findViewById(R.id.titleBar), title());
        AppUI.handleStatusBar(this);

        // Registration lets onEvent receive ImageDeleteEvent; it is undone in onDestroy2.
        EventBus.getDefault().register(this);

        //收起键盘
        id(R.id.et_content).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard as soon as the content field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        });

        // Four-column vertical grid with 5dp spacing for the image thumbnails.
        RecyclerViewWrapper recyclerViewWrapper = RecyclerViewWrapper
                .from(this, (RecyclerView) id(R.id.recyclerView))
                .layout(RecyclerViewWrapper.newGridVertical(this, 4, true, 0))
                .dividerVertical(Lang.dip2px(5));
        // The add cell reopens the picker for the current mode; a thumbnail cell opens the
        // full-screen gallery.
        recyclerViewWrapper.adapter(new FeedbackImageAddTemplate(getActivity(), new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                        if (mode == MODE_IMAGE) {
                            pickImg();
                        } else if (mode == MODE_VIDEO) {
                            pickVideo();
                        }
                    }
                }),
                new FeedbackImageTemplate(getActivity(),
                        new OnItemClickCallback() {
                            @Override
                            public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                                List<String> all = Lang.fromList(addWrapper.getData(), true, new Lang.StringConverter<ThumbModel>() {
                                    @Override
                                    public String convert(ThumbModel m) {
                                        if (!m.remote) {
                                            return Uri.fromFile(new File(m.path)).toString();
                                        }
                                        return AppUtils.getImageUrl(m.path);
                                    }
                                });
                                PhotoGallery.start(getActivity(), all, addWrapper.getImagePosition(position, true), view, true);
                            }
                        }));
        // setData(null) starts the grid with no images.
        addWrapper = new ImageAddWrapper(this, recyclerViewWrapper, maxImageCount(), true, false);
        addWrapper.setData(null);

        // Results arrive through onActivityResult below. In image mode they are appended to
        // addWrapper and onMediaPicked gets null because its image branch reads no list; in video
        // mode they replace selectedMedia.
        imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> thumbs) {
                if (mode == MODE_IMAGE) {
                    addWrapper.addData(thumbs);
                    onMediaPicked(null);
                } else if (mode == MODE_VIDEO) {
                    selectedMedia.clear();
                    selectedMedia.addAll(thumbs);
                    onMediaPicked(selectedMedia);
                }
            }
        });

        //模式：视频
        findViewById(R.id.enter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mode is set before the picker opens because onFinish routes the result by mode.
                mode = MODE_VIDEO;
                pickVideo();
            }
        });
        //模式：图片
        findViewById(R.id.enter_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mode = MODE_IMAGE;
                pickImg();
            }
        });
        //模式：音频
        findViewById(R.id.enter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder returns its ThumbModel as JSON in the "data" extra; on cancel,
                // refreshMode sees audio mode with an empty selectedMedia and shows the chooser
                // again.
                mode = MODE_AUDIO;
                AudioRecordPopActivity.newDialog().resultCallback(new OnIntentResultCallback() {
                    @Override
                    public void onIntentResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            ThumbModel m = JsonUtils.parse(data.getStringExtra("data"), ThumbModel.class);
                            selectedMedia.clear();
                            selectedMedia.add(m);
                            onMediaPicked(selectedMedia);
                        } else {
                            refreshMode();
                        }
                    }
                }).showDialog(getActivity2());
            }
        });

        btn_submit = (TextView) id(R.id.btn_submit);
        tv_word_count = (TextView) id(R.id.tv_word_count);
        // Counter starts at 0/200 with the typed count in color.
        String html = String.format("<font color='#FE6859' size='12'>%d</font>/%d",
                0,
                200);
        tv_word_count.setText(Kit.parseToSpannable(html));

        et_content = (EditText) id(R.id.et_content);
        // Each length change rewrites the counter and switches the submit background between
        // enabled and plain at length 0.
        et_content.addTextChangedListener(new TextWatcherForLimitLength(et_content) {
            @Override
            public void onLengthChanged(int length) {
                String html = String.format("<font color='#FE6859' size='12'>%d</font>/%d",
                        length,
                        200);
                tv_word_count.setText(Kit.parseToSpannable(html));

                if (length > 0) {
                    btn_submit.setBackgroundResource(R.drawable.bg_btn_feedback_enable);
                } else {
                    btn_submit.setBackgroundResource(R.drawable.bg_btn_feedback);
                }
            }

            @Override
            public int getLimitedLength() {
                return 200;
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is required: with empty content the click does nothing, even if media is
                // attached.
                if (Lang.isEmpty(et_content.getText().toString())) {
                    return;
                }
                // Images live in addWrapper until submit and are copied into selectedMedia here, so the
                // upload and submit steps only have to read selectedMedia.
                if (mode == MODE_IMAGE) {
                    //多张图片，这里要合并起来
                    selectedMedia.clear();
                    selectedMedia.addAll(addWrapper.getData());
                }
                // compress() starts the compress, upload, submit chain.
                compress();
            }
        });

        //如果不允许有语音
        id(R.id.enter_audio).setVisibility(supportAudio() ? View.VISIBLE : View.GONE);

        // The bonus section is shown or hidden per supportBonus().
        bonusWrapper = new BonusWrapper(this, id(R.id.section_bonus));
        bonusWrapper.show(supportBonus());

        // Initial layout: with mode MODE_NONE only the chooser is visible.
        refreshMode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_feedback;
    }

    /**
     * For subclasses that prefill an existing entry. Call it only after onCreate2, since it uses
     * et_content, bonusWrapper and addWrapper. Images go to addWrapper and audio or video go to
     * selectedMedia. In video or audio mode at least one of media_audio or media_video must be non-null,
     * because onMediaPicked reads element 0.
     */
    protected void init(int mode, String content, int bonus, List<ThumbModel> media_images, ThumbModel media_audio, ThumbModel media_video) {
        // The fields must already exist, so this runs after onCreate2; with both media_audio and
        // media_video given, the audio entry is element 0 and the only one displayed.
        this.mode = mode;
        et_content.setText(Lang.snull(content));
        bonusWrapper.setBonus(bonus);
        List<ThumbModel> selectedMedia = new ArrayList<>();
        if (media_images != null) {
            addWrapper.setData(media_images);
        }
        if (media_audio != null) {
            selectedMedia.add(media_audio);
        }
        if (media_video != null) {
            selectedMedia.add(media_video);
        }
        // The local list is copied into the field rather than replacing it, so the same LinkedList
        // instance stays shared with the pickers and upload code.
        this.selectedMedia.clear();
        this.selectedMedia.addAll(selectedMedia);
        onMediaPicked(selectedMedia);
    }

    /**
     * 当用户选择的 是 图片、视频、音频之一后，这里回调
     *
     * @param thumbs
     */
    private void onMediaPicked(List<ThumbModel> thumbs) {
        // refreshMode runs first so the matching section is visible before it is filled; in image
        // mode the grid already shows addWrapper, so nothing else is needed.
        refreshMode();
        if (mode == MODE_IMAGE) {

        } else if (mode == MODE_VIDEO) {
            // Only the first picked video is displayed and later submitted.
            final ThumbModel v = thumbs.get(0);

            ImageView cover = (ImageView) id(R.id.iv_picked_video);
            ImageView play = (ImageView) id(R.id.iv_picked_video_play);
            ImageView delete = (ImageView) id(R.id.iv_picked_video_delete);
            // The cover comes from the model's thumb field, resolved through AppUtils.getImageUrl.
            Glides.setImageUri(this, cover, AppUtils.getImageUrl(v.thumb));

            UI.onclick(play, new UICallback() {
                @Override
                public void onClick(View v) {
                    //TODO 播放视频
                }
            });
            UI.onclick(delete, new UICallback() {
                @Override
                public void onClick(View v) {
                    // Deleting keeps mode at MODE_VIDEO but empties selectedMedia, so refreshMode
                    // brings the chooser back.
                    selectedMedia.clear();
                    refreshMode();
                }
            });
        } else if (mode == MODE_AUDIO) {
            final ThumbModel audio = thumbs.get(0);

            TextView tv_dura = (TextView) id(R.id.tv_audio_duration);
            // A duration of 0 is treated as unknown and fetched in the background; storing it on
            // the model means a later display of the same entry skips the fetch. It is shown in
            // whole seconds, for example 12 becomes "12s".
            if(audio.duration == 0){
                VideoRetriver.retriveAudioAsync(getActivity(), AppUtils.getImageUrl(audio.path), new VideoRetriverCallback() {
                    @Override
                    public void onRetriveFinish(boolean isSuccess, VideoInfo v, Exception error) {
                        if(isSuccess){
                             audio.duration = v.duration;
                             tv_dura.setText(v.duration+"s");
                        }else{
                            if(error != null){
                                error.printStackTrace();
                            }
                        }
                    }
                });
            }else{
                tv_dura.setText(audio.duration+"s");
            }

            View section = id(R.id.section_audio);
            View delete = id(R.id.iv_picked_audio_delete);
            UI.onclick(delete, new UICallback() {
                @Override
                public void onClick(View v) {
                    // As with video, clearing selectedMedia makes refreshMode show the chooser
                    // again.
                    selectedMedia.clear();
                    refreshMode();
                }
            });
            ImageView play = (ImageView) id(R.id.iv_audio_play);
        }
    }

    /**
     * First stage of submission: a video is compressed into a new file, images are compressed on a
     * worker thread, and any other case goes straight to upload; upload(true) means the dialog is
     * already open.
     */
    private void compress() {
        if (mode == MODE_VIDEO && Lang.count(selectedMedia) > 0) {
            final ThumbModel video = selectedMedia.get(0);
            // A video that is already uploaded or already compressed skips this step, so a second
            // submit after a failed upload does not compress again.
            if (video.remote || video.compressed) {
                upload(false);
                return;
            }
            //压缩,然后上传
            String path = video.path;
            videoProcessDialog = MyLoadingDialog.newDialog(getActivity());
            videoProcessDialog.show();

            // Output goes to a "video" folder under the app's external files directory, named from
            // the current milliseconds, for example clip.mp4 becomes <millis>_cps.mp4.
            File externalFilesDir = new File(AppCore.app().getExternalFilesDir(null), "video");
            if (!externalFilesDir.exists())
                externalFilesDir.mkdirs();
            final String destPath = new File(externalFilesDir, System.currentTimeMillis() + "_cps." + Lang.getFileSuffix(path)).getAbsolutePath();
            VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    //Start Compress
                    videoProcessDialog.setTitle("正在压缩..");
                }

                @Override
                public void onSuccess() {
                    //Finish successfully
                    Logs.logCommon("compress 压缩成功：" + destPath);
                    // The model now points at the compressed file and is flagged, so retries reuse
                    // it.
                    video.path = destPath;
                    video.compressed = true;
                    upload(true);
                }

                @Override
                public void onFail() {
                    //Failed
                    Toaster.toastShort("压缩视频出错");
                    Logs.logCommon("compress 压缩视频出错");
                    // On failure the dialog closes and the chain stops; tapping submit starts it
                    // again.
                    videoProcessDialog.dismiss();
                }

                @Override
                public void onProgress(float percent) {
                    //Progress
                    Logs.logCommon("compress 进度：" + percent);
                    videoProcessDialog.setTitle("正在压缩：" + (int) percent + "%");
                }
            });
        } else if (mode == MODE_AUDIO && Lang.count(selectedMedia) > 0) {
            String audio = selectedMedia.get(0).path;
            // Audio is uploaded as recorded, without compression.
            upload(false);
        } else if (mode == MODE_IMAGE && Lang.count(addWrapper.getData()) > 0) {
            //压缩一组图片
            final int imageCount = addWrapper.getCount();
            videoProcessDialog = MyLoadingDialog.newDialog(getActivity());
            videoProcessDialog.show();
            videoProcessDialog.setTitle("正在压缩...");

            Threads.runInThread(this, new Threads.ResultedRunnable() {
                @Override
                public Object run() {
                    // Starts at index 0 when addWrapper.getCount() equals the size of selectedMedia,
                    // otherwise at 1, skipping the first entry. For example, a count of 3 with 3
                    // entries compresses entries 0 to 2.
                    for (int i = imageCount == Lang
                            .count(selectedMedia) ? 0 : 1; i < Lang.count(selectedMedia); i++) {
                        ThumbModel model = selectedMedia.get(i);
                        // Entries already uploaded or compressed are left as they are.
                        if (model.remote || model.compressed) {
                            continue;
                        }

                        // Each image is compressed synchronously on the worker thread into
                        // getImageDir(); only the first output path is kept, and if none is
                        // returned the original file is uploaded.
                        List<String> files = Biscuit
                                .with(getActivity())
                                .path(model.path)
                                .loggingEnabled(true)
                                .targetDir(getImageDir().getAbsolutePath() + File.separator)
                                .ignoreLessThan(100)
                                .build()
                                .syncCompress();
                        if (Lang.isNotEmpty(files)) {
                            model.path = files.get(0);
                            model.compressed = true;
                        }
                    }
                    return null;
                }
            }, new Threads.MainThreadCallback() {
                @Override
                public void onFinish(boolean isOk, Object result, Throwable error) {
                    // Success reuses the open dialog through upload(true); failure shows a toast
                    // and dismisses it.
                    if (isOk) {
                        upload(true);
                    } else {
                        Toaster.toastShort("压缩图片出错");
                        Logs.logCommonError(error, "压缩图片出错");
                        videoProcessDialog.dismiss();
                    }
                }
            });
        } else {
            // Reached with mode MODE_NONE or with nothing picked; upload then finds selectedMedia
            // empty and goes straight to submit.
            upload(false);
        }
    }

    private File getImageDir() {
        // Creates the "image" folder under the app's external files directory when it is missing.
        File dir = new File(App.app.getExternalFilesDir(""), "image/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Shared by all stages: a stage creates it only when passed false, progress callbacks retitle
     * it, and failure handlers dismiss it; on success it is handed to submitData still showing.
     */
    MyLoadingDialog videoProcessDialog;

    private void upload(boolean showDialog) {
        // With no media there is nothing to upload, so submit receives the same showDialog flag.
        if (Lang.count(selectedMedia) > 0) {
            if (!showDialog) {
                videoProcessDialog = MyLoadingDialog.newDialog(getActivity());
                videoProcessDialog.show();
                videoProcessDialog.setTitle("正在上传...");
            }
            uploadFilesToOss(Lang.count(selectedMedia), 0);
        } else {
            submit(showDialog);
        }
    }

    /**
     * Uploads selectedMedia one entry at a time. Each success starts the next index, and only the last
     * index calls submit(). totalCount must equal the size of selectedMedia and be at least 1, or
     * selectedMedia.get() fails.
     */
    private void uploadFilesToOss(final int totalCount, final int currentPosition) {
        ThumbModel thumbModel = selectedMedia.get(currentPosition);
        // An entry that already holds a URL is skipped, and the chain still ends in submit when it
        // is the last one.
        if (thumbModel.remote) {
            if (currentPosition == totalCount - 1) {
                submit(true);
            } else {
                uploadFilesToOss(totalCount, currentPosition + 1);
            }
            return;
        }
        // The upload key is "video/" plus the file name for every media type, for example /x/a.jpg
        // becomes "video/a.jpg".
        File file = new File(thumbModel.path);
        MyFileUploader
                .getDefault()
                .getUploader()
                .upload("video/" + file.getName(), file,
                        new FileUploadCallback() {
                            @Override
                            public void onUploadOk(String key, String url) {
                                Logs.logCommon("oss上传文件成功--" + url);
                                // Rewriting the path and setting remote means a retry after a
                                // later failure skips files already uploaded.
                                thumbModel.path = url;
                                thumbModel.remote = true;
                                if (currentPosition == totalCount - 1) {
                                    submit(true);
                                } else {
                                    uploadFilesToOss(totalCount, currentPosition + 1);
                                }
                            }

                            @Override
                            public void updateProgress(String key, double progress) {
                                Logs.logCommon("oss上传文件进行中--" + progress);
                                // The raw progress value is shown followed by "%".
                                videoProcessDialog.setTitle("正在上传：" + progress + "%");
                            }

                            @Override
                            public void onUploadFail(String key, int errorCode, String msg) {
                                // A failed upload ends the chain with no submit; already uploaded
                                // entries keep their URLs.
                                videoProcessDialog.dismiss();
                                Logs.logCommon("oss上传文件失败--" + key);
                                Toaster.toastLong("上传文件失败");
                            }
                        });
    }

    private void submit(boolean showDialog) {
        if (!showDialog) {
            videoProcessDialog = MyLoadingDialog.newDialog(getActivity());
            videoProcessDialog.show();
            videoProcessDialog.setTitle("提交中...");
        }

        // Builds the request model: trimmed content, the current mode and the bonus, which falls
        // back to 0 when bonusWrapper is null.
        final MediaEditModel data = new MediaEditModel();
        data.setContent(et_content.getText().toString().trim());
        data.setMode(mode);

        int bonus = bonusWrapper == null ? 0 : bonusWrapper.getBonusCount();
        data.setBonus(bonus);

        if (Lang.isNotEmpty(selectedMedia)) {
            if (mode == MODE_AUDIO) {
                data.setAudio(selectedMedia.get(0));
            } else if (mode == MODE_VIDEO) {
                data.setVideo(selectedMedia.get(0));
            } else if (mode == MODE_IMAGE) {
                data.setImages(new ArrayList<ThumbModel>());
                for (int i = 0; i < Lang.count(selectedMedia); i++) {
                    // Camera placeholder entries (type MEDIA_UI_CAMARA) are left out of the image
                    // list.
                    if (selectedMedia.get(i).type == ThumbModel.MEDIA_UI_CAMARA) {
                        continue;
                    }
                    data.getImages().add(selectedMedia.get(i));
                }
            }
        } else {//没有媒体
            // Without media the mode is sent as MODE_NONE even if the user had picked a kind and
            // then deleted it.
            data.setMode(MODE_NONE);
        }

        // The model is written to a JSON file on external storage before being passed on.
        Lang.file_put_content("/storage/emulated/0/Android/data/com.melrimex.en/files/feedback.json", JsonUtils.toJson(data));
        submitData(data, videoProcessDialog);
    }

    /**
     * Final stage hook; the default body does nothing, and the loading dialog passed in is still
     * showing.
     */
    protected void submitData(MediaEditModel data, MyLoadingDialog videoProcessDialog) {

    }

    //选择图片
    private void pickImg() {
        // Position 0 opens the gallery limited to the slots addWrapper still has free, position 1
        // the camera; other positions are ignored.
        ImagePicker.showImageChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String event, int position) {
                if (position == 0) {
                    imagePicker.openGallery(getActivity(), addWrapper.getRemainCount());
                } else if (position == 1) {
                    imagePicker.openCamera(getActivity());
                }
            }
        });
    }

    //选择视频
    private void pickVideo() {
        // Position 0 records a new video; any other position picks an existing one.
        ImagePicker.showVideoChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String event, int position) {
                if (position == 0) {
                    imagePicker.openVideoRecorder(getActivity());
                } else {
                    imagePicker.openVideoPicker(getActivity());
                }
            }
        });
    }

    /**
     * 根据模式，刷新界面UI
     */
    private void refreshMode() {
        View section_choose = id(R.id.container_mode_chooser);
        View section_image_list = id(R.id.recyclerView);
        View section_video = id(R.id.section_video);
        View section_audio = id(R.id.section_audio);
        // The chooser shows when the current mode has nothing picked, and only if supportMedia()
        // is true; otherwise only the current mode's section shows, for example image mode with
        // two images shows just the grid.
        if (mode == MODE_NONE || (mode == MODE_IMAGE && addWrapper.getCount() == 0) || (mode == MODE_VIDEO && selectedMedia.size() == 0) || (mode == MODE_AUDIO && selectedMedia.size() == 0)) {
            section_choose.setVisibility(supportMedia()?View.VISIBLE:View.GONE);
            section_image_list.setVisibility(View.GONE);
            section_video.setVisibility(View.GONE);
            section_audio.setVisibility(View.GONE);
        } else {
            section_choose.setVisibility(View.GONE);
            if (mode == MODE_IMAGE) {
                section_image_list.setVisibility(View.VISIBLE);
            } else if (mode == MODE_VIDEO) {
                section_video.setVisibility(View.VISIBLE);
            } else if (mode == MODE_AUDIO) {
                section_audio.setVisibility(View.VISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageDeleteEvent event) {
        // The event's flag tells addWrapper whether the position counts the add cell; refreshing
        // afterwards brings the chooser back once the last image is removed.
        addWrapper.deleteData(event.getPosition(), event.isMayBePositionWithAddButton());
        refreshMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (imagePicker != null) {
            // Gallery, camera and video results reach the picker here, which then calls onFinish
            // in onCreate2.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override protected void onDestroy2() {
        super.onDestroy2();
        // Matches the register call in onCreate2.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hook methods subclasses override to change the title, the image limit and which sections
     * appear.
     */
    public String title() {
        return "意见反馈";
    }

    public int maxImageCount() {
        return 6;
    }

    public int maxBonus(){return 10;}
    /**
     * Returning false keeps the media chooser hidden in every mode.
     */
    public boolean supportMedia(){return true;}
    public boolean supportAudio() {
        return true;
    }
    public boolean supportBonus() {
        return true;
    }
}
