/*
 * Drives a media grid where users pick, preview and delete images and videos, then compresses and
 * uploads them before a post is submitted. bind wires the item templates, the RecyclerView grid,
 * an ImageAddWrapper that holds the ThumbModel list, and an ImagePicker whose results are appended
 * to that list. The host must call bind first and forward onActivityResult so that picks arrive.
 * processBeforeSubmit then walks the same list twice, first compressing each local image or video
 * and then uploading each non-remote item, one at a time through callbacks, and rewrites each
 * ThumbModel's path in place.
 */
package com.melrimex.en.app.sns.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.photo.PhotoGallery;
import com.melrimex.en.app.support.ImageCompressor;
import com.melrimex.en.app.video.VideoPlayActivity;
import com.app.core.Logs;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;

import java.io.File;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.ImageAddWrapper;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.AyoItemTemplate;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.torbevo.video.compress.VideoCompress;

/**
 * 九宫格: [图片 || 视频] + 添加按钮
 */
public class NineGridWrapper {
    int layoutId = R.layout.sns_v_nine_grid;

    private RecyclerViewWrapper recyclerViewWrapper;
    private ImageAddWrapper addWrapper;

    /**
     * Reads the list held by addWrapper, which is created in bind, so this needs bind to have run.
     */
    public List<ThumbModel> getMedias() {
        return addWrapper.getData();
    }

    /**
     * Assigned at the end of bind; the chooser callbacks and onActivityResult only read it later,
     * after bind has returned.
     */
    private ImagePicker imagePicker;
    private Activity activity;
    private View root;
    NineGridConfig config;

    /**
     * Templates must be fully set up here, before adapter(templates) builds the adapter; config
     * also supplies the column count, spacing and item limit used below.
     */
    public void bind(final Activity activity, View root, NineGridConfig config, AyoItemTemplate[] templates) {
        this.activity = activity;
        this.root = root;
        this.config = config;

        root.findViewById(R.id.enter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        root.findViewById(R.id.enter_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        root.findViewById(R.id.enter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        // Templates that implement CellSizeObserver get config.getCellWidth(), e.g. 360 for a
        // total width of 1080 split into 3 columns with no gap.
        for (AyoItemTemplate template : templates) {
            if(template instanceof CellSizeObserver){
                ((CellSizeObserver)template).setCellWidth(config.getCellWidth());
            }
            // Every template shares the same click logic, and data is cast to ThumbModel, so
            // templates must bind ThumbModel items.
            template.setOnItemClickCallback(new OnItemClickCallback() {
                @Override
                public void onItemClick(ViewGroup parent, View view, int position, Object data) {
                    ThumbModel thumb = (ThumbModel) data;
                    // A camera-type item, or any item with an empty path, acts as the add slot and
                    // opens the media chooser instead of a preview.
                    if(thumb.type == ThumbModel.MEDIA_UI_CAMARA || Lang.isEmpty(thumb.path)){
                        ImagePicker.showMediaChooseDialog(activity, new ListDialog.OnItemSelectedCallback() {
                            @Override
                            public void onSelected(String title, int which) {
                                // Chooser index 0 opens the gallery limited to
                                // addWrapper.getRemainCount(), 1 the video picker, 2 the camera,
                                // and any other index the video recorder.
                                if(which == 0){
                                    imagePicker.openGallery(activity, addWrapper.getRemainCount());
                                }else if(which == 1){
                                    imagePicker.openVideoPicker(activity);
                                }else if(which == 2){
                                    imagePicker.openCamera(activity);
                                }else{
                                    imagePicker.openVideoRecorder(activity);
                                }
                            }
                        });
                    }else{
                        // A tap on the delete icon removes the item at this adapter position; any
                        // other tap previews the item.
                        if (view.getId() == R.id.iv_delete) {
                            addWrapper.deleteData(position, true);
                        } else {
                            if(thumb.type == ThumbModel.MEDIA_IMAGE) {//点击查看大图
                                // Builds the gallery's URI list from addWrapper's items: local
                                // files become file URIs and remote ones go through
                                // AppUtils.getImageUrl.
                                List<String> uris = Lang.fromList(addWrapper.getData(), true, new Lang.StringConverter<ThumbModel>() {
                                    @Override
                                    public String convert(ThumbModel model) {
                                        if(!model.remote)
                                            return Uri.fromFile(new File(model.path)).toString(); //File--->Uri
                                        else
                                            return AppUtils.getImageUrl(model.path);
                                    }
                                });
                                // Translates the adapter position into the index within uris at
                                // which the gallery opens.
                                int photoPosition = addWrapper.getImagePosition(position, true);
                                PhotoGallery.start(activity, uris, photoPosition, view, true);
                            }else if(thumb.type == ThumbModel.MEDIA_VIDEO){
                                // Videos play from AppUtils.getImageUrl(thumb.path), with
                                // thumb.thumb passed as the third argument.
                                activity.startActivity(VideoPlayActivity.getStartIntent(activity, AppUtils.getImageUrl(thumb.path), thumb.thumb, ""));
                            }
                        }
                    }
                }
            });
        }
        // The column count comes from config.getColumn(), and the divider applies config's left
        // and right margins and its row and column spacing, with no header or footer rows.
        recyclerViewWrapper = RecyclerViewWrapper.from(activity, recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(activity, config.getColumn(), true, 0))
                .addItemDecoration(
                        new SimpleGridDivider(activity)
                                .dividerLeft(config.getLeftMargin(), 0)
                                .dividerRight(config.getRightMargin(), 0)
                                .dividerHorizontalLine(config.getRowSpace(), 0)
                                .dividerVerticalLine(config.getColumnSpace(), 0)
                                .headerCount(0).footerCount(0)
                )
                .adapter(templates);

        // The last argument inverts addButtoAtLast, so the default of true passes false.
        addWrapper = new ImageAddWrapper(activity, recyclerViewWrapper, config.getMaxCount(), config.isShowAddButton(), !config.isAddButtoAtLast());
        addWrapper.setData(null);

        // Picker results are appended to addWrapper only when the returned list is non-empty.
        imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> thumbs) {
                if (Lang.isNotEmpty(thumbs)) {
                    addWrapper.addData(thumbs);
                }
            }
        });
    }

    /**
     * Must be called from the host activity's onActivityResult so that picker results reach the
     * callback set up in bind; before bind it does nothing because imagePicker is still null.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (imagePicker != null) {
            imagePicker.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Runs compression and then upload over getMedias(). The callback gets true with a null list
     * when there is nothing to send, true with the rewritten list when every item succeeded, or
     * false with the list and the reason from the first failing step. For example, a failed third
     * upload leaves items one and two remote and stops.
     */
    public void processBeforeSubmit(Activity activity, MyLoadingDialog loadingDialog, OnProcessCallback callback){
        // This guard also keeps both chains below from calling get(0) on an empty list.
        if(Lang.isEmpty(getMedias())){
            callback.onFinish(true, null, null);
        }else {
            tryToCompressAll(activity, loadingDialog, getMedias(), 0, new OnProcessCallback() {
                @Override
                public void onFinish(boolean success, List<ThumbModel> thumbs, String reason) {
                    if(success){
                        // Upload starts only after all compression has finished, and it reads
                        // getMedias() again so it sees the compressed paths.
                        tryToUploadAll(loadingDialog, getMedias(), 0, new OnProcessCallback() {
                            @Override
                            public void onFinish(boolean success, List<ThumbModel> thumbs, String reason) {
                                if(success) {
                                    callback.onFinish(true, thumbs, null);
                                }else{
                                    callback.onFinish(false, thumbs, reason);
                                }
                            }
                        });
                    }else{
                        callback.onFinish(success, thumbs, reason);
                    }

                }
            });
        }
    }

    /**
     * Handles medias[position] and, on success, recurses to position + 1 from inside the async
     * callback, so items are processed strictly one after another. The compressed flag skips items
     * finished in an earlier submit, so a retry after a failure resumes rather than compressing
     * again.
     */
    private void tryToCompressAll(final Activity activity, final MyLoadingDialog videoProcessDialog, final List<ThumbModel> medias, final int position, final OnProcessCallback callback) {
        final ThumbModel t = medias.get(position);
        if (t.type == ThumbModel.MEDIA_VIDEO && !t.compressed) {
            File videoDir = new File(AppCore.app().getExternalFilesDir(null), "video");
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            String inputPath = t.path;
            // Output goes into the app's external files "video" folder as <millis>_cps.<original
            // suffix>, so clip.mp4 becomes <millis>_cps.mp4.
            final String outputPath = new File(videoDir,  System.currentTimeMillis()+"_cps."+Lang.getFileSuffix(t.path)).getAbsolutePath();
            VideoCompress.compressVideoLow(inputPath, outputPath, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    videoProcessDialog.setTitle("正在压缩..");
                }

                @Override
                public void onSuccess() {
                    Logs.logCommon("compress 压缩成功："+outputPath);
                    // The item now points at the compressed copy; this code leaves the input file
                    // where it was.
                    t.path = outputPath;
                    t.compressed = true;
                    // Recursion continues while a later item exists, and the last item reports
                    // success; with 3 items, index 2 ends the chain.
                    if(position<Lang.count(medias) - 1){
                        tryToCompressAll(activity, videoProcessDialog, medias, position + 1, callback);
                    }else {
                        callback.onFinish(true, medias, null);
                    }
                }

                @Override
                public void onFail() {
                    // A failure ends the chain; later items stay uncompressed and are tried again
                    // on the next submit.
                    callback.onFinish(false, medias, "压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    // The percent is truncated for the title, so 42.7 shows as 42%.
                    videoProcessDialog.setTitle("正在压缩：" + (int) percent + "%");
                }
            });
        }else if(t.type == ThumbModel.MEDIA_IMAGE && !t.compressed){
            File imageDir = new File(AppCore.app().getExternalFilesDir(null), "image");
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            videoProcessDialog.setTitle("压缩图片...");
            // ImageCompressor takes a list, so the single path is wrapped, and the first returned
            // path replaces it.
            ImageCompressor.compress(Lang.newArrayList(t.path), imageDir, new ImageCompressor.OnCompressCallback() {
                @Override
                public void onCompressFinish(boolean success, List<String> compressedPaths, String reason) {
                    if(success) {
                        t.path = Lang.firstElement(compressedPaths);
                        t.compressed = true;
                        if(position<Lang.count(medias) - 1){
                            tryToCompressAll(activity, videoProcessDialog, medias, position + 1, callback);
                        }else {
                            callback.onFinish(true, medias, "");
                        }
                    }else{
                        callback.onFinish(false, medias, "压缩失败");
                    }
                }
            });
        }else{
            // Items already compressed, and items that are neither image nor video, are passed
            // over unchanged.
            if(position<Lang.count(medias) - 1){
                tryToCompressAll(activity, videoProcessDialog, medias, position + 1, callback);
            }else {
                callback.onFinish(true, medias, null);
            }
        }
    }

    /**
     * Uses the same one-at-a-time chain as compression: each local item is uploaded through
     * CommonApi.upload, and the result string replaces its path.
     */
    private void tryToUploadAll(final MyLoadingDialog videoProcessDialog, final List<ThumbModel> medias, final int position, final OnProcessCallback callback) {
        final ThumbModel t = medias.get(position);
        if (!(t.remote)) {
            CommonApi.upload(new File(t.path), new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo reason, String result) {
                    if (success) {
                        t.path = result;
                        // Marking the item remote makes a later retry skip it and makes the
                        // preview resolve it through AppUtils.getImageUrl.
                        t.remote = true;
                        if(position<Lang.count(medias) - 1){
                            tryToUploadAll(videoProcessDialog, medias, position + 1, callback);
                        }else {
                            callback.onFinish(true, medias, null);
                        }
                    }else {
                        // The first failed upload ends the chain with the FailInfo reason text.
                        callback.onFinish(false, medias, reason.reason);
                    }
                }
            });
        }else{
            // Items that are already remote need no upload.
            if(position<Lang.count(medias) - 1){
                tryToUploadAll(videoProcessDialog, medias, position + 1, callback);
            }else {
                callback.onFinish(true, medias, null);
            }
        }
    }

    /**
     * Reports a processing step's result: the success flag, the media list (null when there was
     * nothing to process) and a failure reason.
     */
    public static interface OnProcessCallback{
        void onFinish(boolean success, List<ThumbModel> thumbs, String reason);
    }
}
