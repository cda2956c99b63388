/*
 * Opens tapped media, either playing a video or showing every item in a photo gallery, and
 * prepares a list of ThumbModel items by compressing and then uploading them. Both stages walk the
 * list by index, starting the next item only from the previous item's asynchronous completion.
 * They change each model in place (path, compressed, remote, thumb), so items already handled are
 * skipped when the same list is processed again. The first failure stops the chain and reports the
 * whole list with a reason; success reports the same list after the last index.
 */
package com.melrimex.en.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrimex.en.AppUtils;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.photo.PhotoGallery;
import com.melrimex.en.app.sns.support.NineGridWrapper;
import com.melrimex.en.app.support.ImageCompressor;
import com.melrimex.en.app.video.VideoPlayActivity;
import com.melrimex.en.model.AlbumItemModel;
import com.app.core.Logs;
import com.app.core.prompt.MyLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.model.ThumbModel;
import org.torbevo.video.compress.VideoCompress;

public class MediaProcessHelper {

    /**
     * 打开视频或者图片
     */
    public static void openMedia(Activity activity, List<?> medias, int position, View clickedImageView){
        // Only the tapped item decides between video playback and the gallery; position must be a
        // valid index into medias.
        String clickUrl = getUrl(medias.get(position));
        if(AppUtils.isVideoUrl(clickUrl)){
            Intent intent = VideoPlayActivity.getStartIntent(activity, AppUtils.getImageUrl(clickUrl), "", "");
            activity.startActivity(intent);
        }else{
            // Every item is converted in list order, so the position passed to the gallery still
            // points at the tapped item.
            List<String> photoUrls = new ArrayList();
            for(Object o : medias){
                photoUrls.add(AppUtils.getImageUrl(getUrl(o)));
            }
            PhotoGallery.start(activity, photoUrls, position, clickedImageView, false);
        }
    }

    /**
     * Strings are returned as-is and AlbumItemModel gives its own url; any other object yields its
     * class simple name, and null yields an empty string.
     */
    private static String getUrl(Object o){
        if(o instanceof String){
            return (String) o;
        }else if(o instanceof AlbumItemModel){
            AlbumItemModel model = (AlbumItemModel) o;
            return model.getUrl();
        }
        return o == null ? "" : o.getClass().getSimpleName();
    }

    /**
     * Compression runs over the whole list first, and upload starts from index 0 only after it
     * succeeds, so uploads send the compressed paths; errors from either stage go to the caller
     * unchanged.
     */
    public static void compressAndUpload(final Activity activity, List<ThumbModel> thumbModels, final MyLoadingDialog loadingDialog, final NineGridWrapper.OnProcessCallback callback) {
        tryToCompressAll(activity, loadingDialog, thumbModels, 0, new NineGridWrapper.OnProcessCallback() {
            @Override
            public void onFinish(boolean ok, List<ThumbModel> stuffs, String err) {
                if(ok){
                    tryToUploadAll(loadingDialog, stuffs, 0, new NineGridWrapper.OnProcessCallback() {
                        @Override
                        public void onFinish(boolean ok, List<ThumbModel> stuffs, String err) {
                            if(ok){
                                callback.onFinish(true, stuffs, null);
                            }else{
                                callback.onFinish(false, stuffs, err);
                            }
                        }
                    });
                }else{
                    callback.onFinish(false, stuffs, err);
                }
            }
        });
    }

    // onFinish(true, 参与压缩的文件列表， null)
    // onFinish(false, 参与压缩的文件列表， 出错信息)
    private static void tryToCompressAll(Activity activity, MyLoadingDialog loadingDialog, List<ThumbModel> medias, int index, NineGridWrapper.OnProcessCallback callback){
        // The list must not be empty, because get(0) throws IndexOutOfBoundsException on an empty
        // list.
        ThumbModel stuff = medias.get(index);
        // type 3：视频
        if(stuff.type == ThumbModel.MEDIA_VIDEO && !stuff.compressed) {
            File outputDir = new File(AppCore.app().getExternalFilesDir(null), "video");
            if(!outputDir.exists()) outputDir.mkdirs();
            // The output file is named from the current milliseconds plus "_cps." and the source
            // file's suffix, inside the app's external "video" folder.
            String videoOutput =  new File(outputDir, System.currentTimeMillis() + "_cps." + Lang.getFileSuffix(stuff.path)).getAbsolutePath();
            VideoCompress.compressVideoLow(stuff.path, videoOutput, new VideoCompress.CompressListener() {
                @Override
                public void onStart() {
                    if(loadingDialog != null){
                        loadingDialog.setTitle("正在压缩..");
                    }
                }

                @Override
                public void onSuccess() {
                    Logs.logCommon("compress 压缩成功：" + videoOutput);
                    // Replacing path makes the upload stage send the compressed file, and the
                    // compressed flag stops a later pass from compressing it again.
                    stuff.path = videoOutput;
                    stuff.compressed = true;
                    // Example with three items: indices 0 and 1 recurse to the next index, and
                    // index 2 ends the chain with success.
                    if(index < Lang.count(medias) - 1){
                        tryToCompressAll(activity, loadingDialog, medias, index+1, callback);
                    }else{ //压缩完最后一个文件，就执行下一步吧
                        callback.onFinish(true, medias, null);
                    }
                }

                @Override
                public void onFail() {
                    callback.onFinish(false, medias, "压缩失败");
                }

                @Override
                public void onProgress(float percent) {
                    if(loadingDialog != null){
                        loadingDialog.setTitle("正在压缩："+(int)percent+"%");
                    }
                }
            });
        } else if(stuff.type == ThumbModel.MEDIA_IMAGE && !stuff.compressed && !stuff.path.endsWith(".gif")){
            // type 1：图片，跳过gif的压缩
            File outputDir = new File(AppCore.app().getExternalFilesDir(null), "image");
            if(!outputDir.exists()) outputDir.mkdirs();
            if(loadingDialog != null){
                loadingDialog.setTitle("压缩图片...");
            }
            // The image is compressed as a one-element list, and the first returned path replaces
            // the original.
            ImageCompressor.compress(Lang.newArrayList(stuff.path), outputDir, new ImageCompressor.OnCompressCallback() {
                @Override
                public void onCompressFinish(boolean ok, List<String> compressedPaths, String msg) {
                    if(ok){
                        stuff.path = Lang.firstElement(compressedPaths);
                        stuff.compressed = true;
                        if(index < Lang.count(medias) - 1){
                            tryToCompressAll(activity, loadingDialog, medias, index+1, callback);
                        }else{  //压缩完最后一个文件，就执行下一步吧
                            // This image success path passes an empty string as err, while the
                            // other success paths pass null; compressAndUpload ignores err on
                            // success.
                            callback.onFinish(true, medias, "");
                        }
                    }else{
                        callback.onFinish(false, medias, "压缩失败");
                    }
                }
            });
        } else {
            // Reached for already compressed items, gif images and any other media type, which
            // move on without work.
            if(index < Lang.count(medias) - 1){
                tryToCompressAll(activity, loadingDialog, medias, index+1, callback);
            } else {  //压缩完最后一个文件，就执行下一步吧
                callback.onFinish(true, medias, null);
            }
        }
    }

    // onFinish(true, 参与上传的文件列表, null)
    // onFinish(false, 参与上传的文件列表, 失败原因)
    private static void tryToUploadAll(final MyLoadingDialog loadingDialog, final List<ThumbModel> medias, final int index, final NineGridWrapper.OnProcessCallback callback){
        // As in compression, an empty list throws at get(0).
        final ThumbModel stuff = medias.get(index);
        // Items with remote set already hold a server path and are passed over.
        if(!stuff.remote) {
            //==============================本地状态==============================
            File remoteFile = new File(stuff.path);
            CommonApi.upload(remoteFile, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String remotePath) {
                    if (ok) {
                        stuff.path = remotePath;
                        stuff.remote = true;
                        // A video's thumbnail is uploaded second, and only if the local thumbnail
                        // file exists; if that upload fails, thumb keeps its local path and the
                        // chain still continues.
                        if (stuff.type == ThumbModel.MEDIA_VIDEO && new File(stuff.thumb).exists()) {
                            CommonApi.upload(new File(stuff.thumb), new BaseHttpCallback<String>() {
                                @Override
                                public void onFinish(AyoRequest request, boolean ok, FailInfo failInfo, String o) {
                                    if(ok){
                                        stuff.thumb = o;
                                    }
                                    //上传缩略图，这一步是非强制性的，因此不要依赖于这个来决定整个流程的成功或者失败
                                    if (index < Lang.count(medias) - 1) { //还有未上传的文件，那就上传吧
                                        tryToUploadAll(loadingDialog, medias, index + 1, callback);
                                    } else { //上传完最后一个文件，就执行下一步吧
                                        callback.onFinish(true, medias, null);
                                    }
                                }
                            });
                        } else {
                            stuff.path = remotePath;
                            stuff.remote = true;
                            if (index < Lang.count(medias) - 1) { //还有未上传的文件，那就上传吧
                                tryToUploadAll(loadingDialog, medias, index + 1, callback);
                            } else { //上传完最后一个文件，就执行下一步吧
                                callback.onFinish(true, medias, null);
                            }
                        }
                    } else {
                        // An upload failure stops the chain here, and the list is reported with
                        // the failure's reason.
                        callback.onFinish(false, medias, failInfo.reason);
                    }
                }
            });
            //==============================本地状态==============================
        } else { //这个文件以前已经上传过了，不用再上传了
            if (index < Lang.count(medias) - 1) { //还有未上传的文件，那就上传吧
                tryToUploadAll(loadingDialog, medias, index + 1, callback);
            } else { //上传完最后一个文件，就执行下一步吧
                callback.onFinish(true, medias, null);
            }
        }
    }

    /**
     * Reports ok, the processed list and a reason, the same shape as the callback the methods
     * above accept.
     */
    public interface OnProcessCallback{
        void onFinish(boolean ok, List<ThumbModel> stuffs, String errReason);
    }
}
