/*
 * Starts image and video selection through system camera, gallery, crop and recorder intents or
 * the app's own list activities, then turns each result into a ThumbModel list for
 * ImagePickerCallback. The open methods record output paths in instance fields, so
 * onActivityResult must be called on the same instance with the returned request code, because it
 * reads those fields. When needCrop is set, image results go through startPhotoZoom, which
 * repoints outputFilePath to the crop target before the CROP_PHOTO round trip. Video results are
 * probed asynchronously before the callback. Static helpers resolve the storage directory, map
 * file URIs to media URIs, copy files, estimate sizes and show choice dialogs.
 */
package org.torbevo.imagepicker;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.app.core.prompt.ListDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.torbevo.AppCore;
import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.model.ThumbModel;
import org.torbevo.video.retriever.VideoInfo;
import org.torbevo.video.retriever.VideoRetriver;
import org.torbevo.video.retriever.VideoRetriverCallback;

public class ImagePicker {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each value
     * must stay distinct or two branches would collide.
     */
    public static final int CAMERA = 1;
    public static final int PHOTO = 2;
    public static final int VIDEO = 5;
    public static final int CROP_PHOTO = 3;
    public static final int PHOTO_LIST = 4;
    public static final int VIDIO_LIST = 6;
    public static final int VIDEO_RECORDER = 7;
    /**
     * FileProvider authority used on API 24+ by openCamera, openVideoRecorder and startPhotoZoom;
     * it must be set to a declared provider authority before those calls.
     */
    public static String fileProvider = "";

    /**
     * Path that the current image flow writes to and finally reports. openCamera and
     * openSystemGallery set it, and startPhotoZoom replaces it with the crop target, so after
     * cropping the callback gets the cropped file.
     */
    private String outputFilePath;
    private String cropOutputFilePath;
    /**
     * Millisecond-timestamp name from the last open call, reused by startPhotoZoom to build the
     * thumb_ name for the crop output.
     */
    private String outputFileName;
    /**
     * Target of the last recording, read back in the VIDEO_RECORDER branch to build the result.
     */
    private File videoRecordFile;

    private boolean needCrop = true;
    /**
     * Receives every finished result; it is never checked for null before use.
     */
    private ImagePickerCallback callback;

    private ImagePicker(){

    }

    /**
     * The only way to get an instance, since the constructor is private; the callback and crop
     * choice are fixed for the picker's lifetime.
     */
    public static ImagePicker create(boolean needCrop, ImagePickerCallback callback){
        ImagePicker picker = new ImagePicker();
        picker.callback = callback;
        picker.needCrop = needCrop;
        return picker;
    }

    public void openCamera(Activity activity){
        // The file is named <millis>.jpg under <pictures>/avatar/; the camera app writes there,
        // and the CAMERA branch later checks that the file exists.
        String outputDir = ImagePicker.getPicturePath(activity) + "/avatar/";
        outputFileName = System.currentTimeMillis() + ".jpg";
        outputFilePath = outputDir + outputFileName;
        File outputFile = new File(outputFilePath);
        File storeFile  = new File(outputDir);
        // The directory must exist before the camera app tries to write the file into it.
        if(!storeFile.exists()){
            new File(outputDir).mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {//Android 7.0之后获取uri要用contentProvider
            //如果在Android7.0以上,使用FileProvider获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, fileProvider, outputFile));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        }
        activity.startActivityForResult(intent, CAMERA);
    }

    public void openSystemGallery(Activity activity) {
        // Only prepares outputFilePath as the copy destination; the picked image is copied there
        // in the PHOTO branch, so that cropping and the callback work on an app-owned file.
        String outputDir = ImagePicker.getPicturePath(AppCore.app()) + "/avatar/";
        outputFileName = System.currentTimeMillis() + ".jpg";
        outputFilePath = outputDir + outputFileName;
        File storeFile  = new File(outputDir);
        if(!storeFile.exists()){
            new File(outputDir).mkdirs();
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, PHOTO);
    }

    public void openGallery(Activity activity, int maxNumAllow) {
        // The list activity returns its selection as JSON in the "data" extra, which the
        // PHOTO_LIST branch parses.
        PhotoListActivity.startForResult(activity, maxNumAllow, PHOTO_LIST);
    }

    public void openVideoPicker(Activity activity){
        VideoListActivity.startForResult(activity);
    }

    public void openVideoRecorder(Activity activity){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            // If createMediaFile throws IOException, the trace is printed and no recorder is
            // started.
            videoRecordFile = createMediaFile();
            if (Build.VERSION.SDK_INT < 24) {
                Uri uri = Uri.fromFile(videoRecordFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(activity, fileProvider, videoRecordFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
            // In EXTRA_VIDEO_QUALITY, 1 requests high quality and 0 low.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            activity.startActivityForResult(intent, VIDEO_RECORDER);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds VID_yyyyMMdd_HHmmss.mp4 in the picture directory. Only the File object is created;
     * nothing is written to disk and no directory is made.
     */
    private File createMediaFile() throws IOException {
        String path = ImagePicker.getPicturePath(AppCore.app());
        File mediaStorageDir = new File(path);
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String prefix = "VID_";
        String suffix = ".mp4";
        File mediaFile = new File(mediaStorageDir + File.separator + prefix + timeStamp + suffix);
        return mediaFile;
    }

    private String handleImageBeforeKitKat(Activity activity, Intent data) {
        // Below API 19 the returned URI is queried directly for its DATA column.
        Uri uri = data.getData();
        String imagePath = getImagePath(activity, uri, null);
        return imagePath;
    }

    /**
     * 4.4及以上系统使用这个方法处理图片
     */
    @TargetApi(19)
    private String handleImageOnKitKat(Activity activity, Intent data, String type) {
        // Resolves a picked URI to a filesystem path for three shapes: document URIs from the
        // media or downloads providers, plain content URIs, and file URIs. For the provider cases,
        // type picks the video or image column; any other type leaves the result null.
        String imagePath = null;
        if(data == null){
            return null;
        }
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(activity, uri)) {
            //如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id such as "image:42" splits to "42", giving the selection
                // "_id=42". The Images _ID constant is the shared _id column, so the same
                // selection also serves the video table.
                String id = docId.split(":")[1];//解析出数字格式的id
                String selection = MediaStore.Images.Media._ID + "=" + id;
                if("video".equals(type)){//如果是视频
                    imagePath = getVideoPath(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection);
                }else if("image".equals(type)){//如果是图片类型
                    imagePath = getImagePath(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                }
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Numeric download document ids are parsed as the row id; other ids are left
                // unresolved.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    if("video".equals(type)){//如果是视频
                        imagePath = getVideoPath(activity, contentUri, null);
                    }else if("image".equals(type)){//如果是图片类型
                        imagePath = getImagePath(activity, contentUri, null);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            //如果是content类型的Uri，则使用普通方式处理
            if("video".equals(type)){//如果是视频
                imagePath = getVideoPath(activity, uri, null);
            }else if("image".equals(type)){//如果是图片类型
                imagePath = getImagePath(activity, uri, null);
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            //如果是file类型的Uri，直接获取图片对应的路径
            imagePath = uri.getPath();
        }
        // Null when nothing matched, including document URIs from other authorities and schemes
        // other than content or file.
        return imagePath;
    }

    /**
     * Reads the DATA column of the first matching row only; it returns null when the query gives
     * no cursor or no rows, and the cursor is closed in both cases.
     */
    private String getImagePath(Activity activity, Uri uri, String selection) {
        String img_path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return img_path;
    }

    /**
     * Same lookup as getImagePath, but reads the Video DATA column.
     */
    private String getVideoPath(Activity activity, Uri uri, String selection) {
        String video_path = null;
        Cursor cursor = activity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                video_path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            }
            cursor.close();
        }
        return video_path;
    }

    /**
     * activity 界面回调处理输出的文件
     */
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data){
        System.out.println("fuck~~~~~~ImagePicker.onActivityResult");
        // The result code is not checked here; the file on disk decides, so if the camera wrote
        // nothing, no callback fires.
        if(requestCode == CAMERA) {// 用户拍照之后的照片路径
            if (new File(outputFilePath).exists()) {
                File pictureFile = new File(outputFilePath);
                if (needCrop) { // 拍照后裁剪
                    startPhotoZoom(activity, pictureFile);
                }else {
                    callback.onFinish(Lang.newArrayList(ThumbModel.newImage(outputFilePath)));
                }
            }
        }else if(requestCode == PHOTO) {// 从相册取出的照片路径
            if(data == null){//点击了取消或者什么的
                return;
            }

            // From API 19 on, document URIs need the document-aware resolution; older versions
            // query the URI directly.
            String originFilePath = Build.VERSION.SDK_INT >= 19 ? handleImageOnKitKat(activity, data, "image") : handleImageBeforeKitKat(activity, data);
            // An unresolved source path or a failed copy ends the flow silently, with no callback.
            if (originFilePath == null || ImagePicker.copyfile(originFilePath, outputFilePath, false) == null) {
                return;
            }
            File pictureFile = new File(outputFilePath);
            if (needCrop) { // 拍照后裁剪
                startPhotoZoom(activity, pictureFile);
            } else {
                callback.onFinish(Lang.newArrayList(ThumbModel.newImage(outputFilePath)));
            }
        }else if(requestCode == CROP_PHOTO){
            if (resultCode == Activity.RESULT_OK) {
                callback.onFinish(Lang.newArrayList(ThumbModel.newImage(outputFilePath)));
            }
        }else if(requestCode == PHOTO_LIST){
            if(data == null){
                return;
            }
            if (data != null) {
                // A cancelled selection returns without calling back; otherwise the JSON list is
                // passed on as parsed.
                if (resultCode == Activity.RESULT_OK) {//选择图片
                    String imgs = data.getStringExtra("data");
                    List<ThumbModel> list = JsonUtils.parseList(imgs, ThumbModel.class);
                    callback.onFinish(list);
                }
            }
        }else if(requestCode == VIDIO_LIST){
            if(data == null){//点击了取消或者什么的
                return;
            }
            if(resultCode == Activity.RESULT_OK) {
                // tryToHandleResult turns the returned intent into ThumbModels, and onVideoPickOk
                // then probes the first one before any callback.
                List<ThumbModel> list = VideoListActivity.tryToHandleResult(activity, requestCode, resultCode, data);

                onVideoPickOk(activity, list);
            }
        }else if(requestCode == VIDEO_RECORDER){
            if (resultCode == Activity.RESULT_OK) {
                // A null list makes onVideoPickOk return at once, so no callback fires in this
                // case.
                if(videoRecordFile == null){
                    onVideoPickOk(activity, null);
                }else {
                    // The recorded file is wrapped by hand as a MEDIA_VIDEO ThumbModel; its
                    // metadata is filled in by the probe.
                    ThumbModel video = new ThumbModel();
                    video.path = videoRecordFile.getAbsolutePath();
                    video.type = ThumbModel.MEDIA_VIDEO;
                    List<ThumbModel> list = Lang.newArrayList(video);
                    onVideoPickOk(activity, list);
                }
            }
        }
    }

    /**
     * Only the first item is probed; duration, size, frame count and thumbnail are filled in
     * before the callback. A failed probe is logged, and callback.onFinish is not reached.
     */
    private void onVideoPickOk(final Activity activity, List<ThumbModel> list){
        // A null or empty list stops here, with no callback.
        if(Lang.isEmpty(list)){
            return;
        }
        // The first item is updated in place, so the callback receives the same list object with
        // that item's metadata filled in and any other items unchanged.
        VideoRetriver.retriveVideoAsync(AppCore.app(), list.get(0).path, new VideoRetriverCallback() {
            @Override
            public void onRetriveFinish(boolean isSuccess, VideoInfo info, Exception exception) {
                if (isSuccess && info != null) {
                    list.get(0).duration = info.duration;
                    list.get(0).width = info.width;
                    list.get(0).height = info.height;
                    list.get(0).frameCount = info.frameCount;
                    list.get(0).thumb = info.thumbPath;
                    callback.onFinish(list);
                } else {
                    if(exception != null){
                        exception.printStackTrace();
                    }
                    if(exception != null){
                        Log.e("error", "video retrieve failed", exception);
                    }else {
                        Log.e("error", "\u89c6\u9891\u8f6c\u6362\u51fa\u9519");
                    }
                }
            }
        });
    }

    /**
     * 选择结果回调
     *
     */
    public interface ImagePickerCallback {
        /**
         * 拾取图片完成事件
         *
         * @param list 选中的媒体列表
         */
        void onFinish(List<ThumbModel> list);
    }

    public void startPhotoZoom(Activity activity, File photoFile) {
        // A null file is logged and the crop is skipped, which also means no callback.
        if (photoFile == null) {
            Log.e("error", "The file is not exist.");
            return;
        }
        // With outputFileName 123.jpg the crop target is <pictures>/avatar/thumb_123.jpg; the
        // source file is left in place.
        File fileStore = new File(getPicturePath(AppCore.app()) + "/avatar/thumb_" + outputFileName);
        cropOutputFilePath = fileStore.getAbsolutePath();
        // outputFilePath is repointed before launching the crop so that the CROP_PHOTO branch
        // reports the cropped file instead of the source.
        outputFilePath = cropOutputFilePath;

        File newFilePath = new File(cropOutputFilePath);

        Uri photoUri;
        if (Build.VERSION.SDK_INT >= 24) {//Android 7.0之后获取uri要用contentProvider
            photoUri = FileProvider.getUriForFile(activity, fileProvider, photoFile);
        }else{
            photoUri = Uri.fromFile(photoFile);
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {//Android 7.0之后获取uri要用contentProvider
            Uri targetUri = Uri.fromFile(newFilePath);
            cropIntent.setDataAndType(photoUri, "image/*");
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }else {
            Uri targetUri = Uri.fromFile(newFilePath);
            // Below API 24, photoUri is already Uri.fromFile(photoFile), so both sub-branches pass
            // the same kind of URI.
            if (Build.VERSION.SDK_INT >= 19) {
                cropIntent.setDataAndType(Uri.fromFile(photoFile), "image/*");
            } else {
                cropIntent.setDataAndType(photoUri, "image/*");
            }
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, targetUri);
        }
        // These extras ask the activity that handles the crop action for a 1:1 region scaled to
        // 250 by 250 pixels.
        cropIntent.putExtra("crop", "true");
        // 设置宽高比例
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // 设置裁剪图片宽高
        int w = 250;
        int h = 250;
        cropIntent.putExtra("outputX", w);
        cropIntent.putExtra("outputY", h);
        // With return-data false the result is written to EXTRA_OUTPUT instead of coming back as a
        // bitmap in the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", false);
        cropIntent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        activity.startActivityForResult(cropIntent, CROP_PHOTO);
    }

    /**
     * 获取保存图片的目录名
     *
     * @return 目录名
     */
    public static String getPicturePath(Context context) {
        // Falls back in order: internal files dir when external storage is not mounted, then the
        // app-specific external Pictures dir, then the public Pictures dir, then internal files
        // again; every branch assigns a path.
        String path = "";
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            path = context.getFilesDir().getAbsolutePath();
        } else {
            File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (file != null) {
                path = file.getAbsolutePath();
            } else {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                if (file != null) path = file.getAbsolutePath();
                else path = context.getFilesDir().getAbsolutePath();
            }
        }
        return path;
    }

    public static Uri getUri(Context context, Intent intent) {
        Uri uri = intent.getData();
        intent.getType();
        //从相册进入
        if (uri != null && uri.getScheme().equals("file")) {
            String uri_encode_path = uri.getEncodedPath();
            if (uri_encode_path != null) {
                String image_path = Uri.decode(uri_encode_path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                // The selection is "(_data=?)" with the path bound as an argument, so quotes or
                // spaces in the path need no escaping.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.ImageColumns._ID
                        },
                        buff.toString(), new String[]{image_path}, null);
                int index = 0;
                int image_id = 0;
                try {
                    // If several rows match, the last one's _id wins.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        // set _id value
                        image_id = cur.getInt(index);
                    }
                    if (image_id != 0) {
                        uri = Uri.parse("content://media/external/images/media/" + image_id);
                    }
                } finally {
                    if (cur != null) {
                        cur.close();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Returns null without copying when the source is missing, is not a regular file or cannot be
     * read, or when the copy fails. Otherwise returns toFile.
     */
    public static String copyfile(String fromFile, String toFile, Boolean rewrite) {
        File fromFileF = new File(fromFile);
        File toFileF = new File(toFile);
        if (!fromFileF.exists()) {
            return null;
        }
        if (!fromFileF.isFile()) {
            return null;
        }
        if (!fromFileF.canRead()) {
            return null;
        }
//        创建目录
        if (!toFileF.getParentFile().exists()) {
            toFileF.getParentFile().mkdirs();
        }
        // Opening FileOutputStream truncates an existing toFile, so it is always overwritten; both
        // streams are closed by try-with-resources.
        try (FileInputStream fosfrom = new FileInputStream(fromFileF);
             FileOutputStream fosto = new FileOutputStream(toFileF)) {
            byte bt[] = new byte[1024];
            int c;
            // Copies in 1024-byte chunks until read returns -1; a failure partway through returns
            // null and can leave a partial toFile.
            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c); //将内容写到新文件当中
            }
            fosfrom.close();
            fosto.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return toFile;
    }

    public static long getFileSizes(File f) {
        // Returns the size in KB, with a floor of 1: a missing file or 500 bytes gives 1, 2048
        // bytes gives 2, and 3000 bytes gives 2 by integer division.
        long size = 0;
        try {
            if (f.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(f);
                try {
                    f.createNewFile();
                    // For a FileInputStream on a regular file, available() is the number of unread
                    // bytes, which here is the whole file.
                    int available = fis.available();
                    size = available;
                } finally {
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (size <= 1024) {
            return 1;
        } else {
            return size / 1024;
        }
    }

    /**
     * 以对话框方式选择媒体对象
     * @param activity
     * @param callback
     */
    public static void showMediaChooseDialog(Activity activity, ListDialog.OnItemSelectedCallback callback){
        // Builds a four-entry list dialog with an empty title and no cancel button; the caller's
        // callback decides what each entry does, so the insertion order is part of that contract.
        List<String> strs = new ArrayList<>();
        strs.add("\u4ece\u76f8\u518c\u9009\u62e9\u56fe\u7247");
        strs.add("\u4ece\u76f8\u518c\u9009\u62e9\u89c6\u9891");

        strs.add("\u62cd\u7167");
        strs.add("\u5f55\u89c6\u9891");
        ListDialog dialog = new ListDialog(activity, strs, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    /**
     * 以对话框方式选择图像对象
     * @param activity
     * @param callback
     */
    public static void showImageChooseDialog(Activity activity, ListDialog.OnItemSelectedCallback callback) {
        // Two-entry variant of the same dialog; the entry order is what the callback sees.
        List<String> strs = new ArrayList<>();
        strs.add("\u4ece\u76f8\u518c\u9009\u62e9");
        strs.add("\u62cd\u7167");
        ListDialog dialog = new ListDialog(activity, strs, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    /**
     * 以对话框方式选择视频对象
     * @param activity
     * @param callback
     */
    public static void showVideoChooseDialog(Activity activity, ListDialog.OnItemSelectedCallback callback) {
        // Two-entry video variant; as with the other dialogs, the callback is matched to entries
        // by their order.
        List<String> strs = new ArrayList<>();
        strs.add("\u62cd\u6444\u65b0\u89c6\u9891");
        strs.add("\u4e0a\u4f20\u672c\u5730\u89c6\u9891");
        ListDialog dialog = new ListDialog(activity, strs, -1);
        dialog.setTitle("");
        dialog.setCancelButtonEnable(false);
        dialog.setOnItemSelectedCallback(callback);
        dialog.show();
    }

    public void playVideo(Activity activity, Uri url) {
        // Any installed viewer for video/mp4 may handle this; startActivity throws
        // ActivityNotFoundException if no app can.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(url, "video/mp4");
        activity.startActivity(intent);
    }
}
