/*
 * Lets the user pick up to nine images for one album, shows them in a four-column grid with an add
 * tile, and submits them through three chained stages. First, local images are compressed on a
 * background thread. Next, each file that is not yet remote is uploaded through CommonApi.upload,
 * one after another, and its path is replaced by the returned value. Finally, each album photo is
 * created with blocking AlbumApi calls on a plain thread. All three stages read and change the
 * selectedMedia snapshot by index and share one loading dialog, which is closed on failure or on
 * completion. Image deletions arrive as ImageDeleteEvent over EventBus, so the registration in
 * onCreate2 must be paired with the unregister in onDestroy2.
 */
package com.melrimex.en.app.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.App;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.AlbumApi;
import com.melrimex.en.api.CommonApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.photo.PhotoGallery;
import com.melrimex.en.model.AlbumItemModel;
import com.app.core.Logs;
import com.app.core.UI;
import com.app.core.prompt.ListDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.core.Threads;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.image.ImageAddWrapper;
import org.torbevo.image.ImageDeleteEvent;
import org.torbevo.image.compress.Biscuit;
import org.torbevo.imagepicker.ImagePicker;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.model.ThumbModel;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoEditActivity extends MyBaseActivity {
    private long albumId;
    private ImageAddWrapper addWrapper;
    private ImagePicker imagePicker;
    private TextView btn_submit;
    /**
     * Snapshot of the wrapper's images taken on submit. It holds the same ThumbModel objects, so
     * the compressed and remote flags set by one attempt carry over to the next.
     */
    private LinkedList<ThumbModel> selectedMedia = new LinkedList<>();
    /**
     * One dialog is shared by all stages; it is created by whichever stage starts the chain.
     */
    MyLoadingDialog videoProcessDialog;

    /**
     * The "albumId" key must match the one onCreate2 reads with Lang.rlong.
     */
    public static Intent getStartIntent(Context activity, long albumId){
        Intent it = new Intent(activity, PhotoEditActivity.class);
        it.putExtra("albumId", albumId);
        return it;
    }

    @Override
    protected void onCreate2(View view, @Nullable Bundle savedInstanceState) {
        super.onCreate2(view, savedInstanceState);
        albumId = Lang.rlong(getIntent(), "albumId");
        UI.handleTitleBar(this, "上传图片");
        UI.handleStatusBarCommon(this, false);

        EventBus.getDefault().register(this);

        RecyclerViewWrapper wrapper = RecyclerViewWrapper.from(this, (RecyclerView) id(R.id.recyclerView))
                .layout(RecyclerViewWrapper.newGridVertical(this, 4, true, 0))
                .dividerVertical(Lang.dip2px(5))
                .adapter(new PhotoEditAddTemplate(getActivity(), new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, Object itemData) {
                        pickImg();
                    }
                }), new PhotoEditTemplate(getActivity(), new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View view, int position, Object itemData) {
                        // Tapping a photo opens the gallery over the image URLs of all current
                        // items, starting at the tapped image's index as given by
                        // getImagePosition.
                        List<String> temp = Lang.fromList(addWrapper.getData(), true, new Lang.StringConverter<ThumbModel>() {
                            @Override
                            public String convert(ThumbModel f) {
                                return AppUtils.getImageUrl(f.path);
                            }
                        });
                        PhotoGallery.start(getActivity(), temp, addWrapper.getImagePosition(position, true), view, true);
                    }
                }));
        // The wrapper's capacity comes from maxImageCount, so the gallery picker asks for at most
        // the remaining count.
        addWrapper = new ImageAddWrapper(this, wrapper, maxImageCount(), true, false);
        addWrapper.setData(null);
        imagePicker = ImagePicker.create(false, new ImagePicker.ImagePickerCallback() {
            @Override
            public void onFinish(List<ThumbModel> urls) {
                addWrapper.addData(urls);
            }
        });

        btn_submit=(TextView)id(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with no images does nothing, which ensures the upload chain below
                // never reads index 0 of an empty list.
                if (Lang.isEmpty(addWrapper.getData())) {
                    return;
                }
                selectedMedia.clear();
                selectedMedia.addAll(addWrapper.getData());
                compress();
            }
        });
    }

    /**
     * Replaces the wrapper's images when data is non-null and leaves selectedMedia empty, since
     * fList is never filled.
     */
    protected  void init(List<ThumbModel> data){
        List<ThumbModel>  fList = new ArrayList<ThumbModel>();
        if (null!= data) {
            addWrapper.setData(data);
        }
        selectedMedia.clear();
        selectedMedia.addAll(fList);
    }

    private void compress(){
        // Read on the main thread before the background work starts.
        final int imageCount = addWrapper.getCount();

        videoProcessDialog= MyLoadingDialog.newDialog(getActivity());
        videoProcessDialog.show();
        videoProcessDialog.setTitle("正在压缩...");

        Threads.runInThread(this, new Threads.ResultedRunnable() {
            @Override
            public Object run() {
                // Compression starts at index 1 whenever the wrapper count differs from the size
                // of selectedMedia.
                int startIndex = (imageCount == Lang.count(selectedMedia)) ? 0 : 1;
                for (int i = startIndex; i < Lang.count(selectedMedia); i++) {
                    ThumbModel model = selectedMedia.get(i);
                    // Remote or already compressed items are skipped, so pressing submit again
                    // after a failed upload does not compress the same files twice.
                    if (!model.remote && !model.compressed) {
                        List<String> files = Biscuit.with(getActivity())
                                .path(model.path).loggingEnabled(true).targetDir(getImageDir().getAbsolutePath() + File.separator)
                                .ignoreLessThan(100).build().syncCompress();
                        // If compression yields no file, the original path is kept and uploaded as
                        // it is.
                        if (Lang.isNotEmpty(files)) {
                            model.path = files.get(0);
                            model.compressed = true;
                        }
                    }
                }
                return null;
            }
        }, new Threads.MainThreadCallback() {
            @Override
            public void onFinish(boolean success, Object result, Throwable e) {
                if (success) {
                    // Continues into upload with the compression dialog still open, so no second
                    // dialog is created.
                    upload(true);
                } else {
                    Toaster.toastShort("压缩图片出错");
                    Logs.logCommonError(e, "压缩图片出错");
                    videoProcessDialog.dismiss();
                }
            }
        });
    }

    private File getImageDir() {
        // Compressed output goes to "image/" under the app's external files directory, which is
        // created if it does not exist.
        File file = new File(App.app.getExternalFilesDir(""), "image/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    private void upload(boolean isFromCompress){
        if(!isFromCompress){
            videoProcessDialog= MyLoadingDialog.newDialog(getActivity());
            videoProcessDialog.show();
            videoProcessDialog.setTitle("正在上传...");
        }
        // The total is fixed here, and the chain starts at index 0.
        uploadFilesToOss(Lang.count(selectedMedia), 0);
    }

    /**
     * Walks selectedMedia by recursion: remote items are passed over at once and local ones wait
     * for their upload callback, and reaching index total-1 calls submit. Example: [remote, local,
     * local] skips 0, uploads 1, then 2, then submits. A failed upload stops the chain, while
     * items already uploaded keep remote=true so a retry skips them.
     */
    private void uploadFilesToOss(final int total, final int position) {
        final ThumbModel thumbModel = selectedMedia.get(position);
        if(thumbModel.remote){
            if(position == total - 1){
                submit(true);
            }else{
                uploadFilesToOss(total, position + 1);
            }
            return;
        }

        File imageFile = new File(thumbModel.path);
        CommonApi.upload(imageFile, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuccess, FailInfo failInfo, String data) {
                if (isSuccess) {
                    Logs.logCommon("oss上传文件成功--"+ data);
                    // From here on the returned value stands in as the path, and submit sends it
                    // as the photo URL.
                    thumbModel.path = data;
                    thumbModel.remote = true;
                    if (position == total - 1) {
                        PhotoEditActivity.this.submit(true);
                    } else {
                        uploadFilesToOss(total, position + 1);
                    }
                } else {
                    Toaster.toastShort("上传图片出错");
                    videoProcessDialog.dismiss();
                }
            }
        });
    }

    /**
     * Runs the blocking createPhotoSync calls on a new thread and posts the outcome back through a
     * main-looper handler so the dialog and toasts run on the UI thread.
     */
    private void submit(boolean isFromUpload){
        if(!isFromUpload){
            videoProcessDialog= MyLoadingDialog.newDialog(getActivity());
            videoProcessDialog.show();
            videoProcessDialog.setTitle("提交中...");
        }

        // Filled only for the log line after the loop.
        final List<AlbumItemModel> items = new ArrayList<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allOk = true;
                for (int i = 0; i < Lang.count(selectedMedia); i++) {
                    // Camera-tile entries are not submitted.
                    if (selectedMedia.get(i).type != ThumbModel.MEDIA_UI_CAMARA) {
                        AlbumItemModel m = new AlbumItemModel();
                        m.setAlbumId(albumId);
                        m.setUrl(selectedMedia.get(i).path);
                        items.add(m);

                        // A null result marks the whole submit as failed, but the loop still tries
                        // the remaining items. Example: if the 2nd of 3 fails, the 3rd is still
                        // created and the error toast is shown.
                        if (AlbumApi.createPhotoSync(albumId, selectedMedia.get(i).path) == null) {
                            allOk = false;
                        }
                    }
                }

                Logs.logCommon(JsonUtils.toJsonPretty(items));

                if(allOk){
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // On full success the event is posted before the activity goes back.
                            AppUtils.postEvent(new PhotoCountChangeEvent());
                            videoProcessDialog.dismiss();
                            onBackPressed();
                        }
                    });
                }else{
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoProcessDialog.dismiss();
                            Toaster.toastLong("提交出错");
                        }
                    });
                }
            }
        }).start();

    }

    private void pickImg() {
        ImagePicker.showImageChooseDialog(getActivity(), new ListDialog.OnItemSelectedCallback() {
            @Override
            public void onSelected(String text, int position) {
                // Index 0 opens the gallery, limited to the slots still free; index 1 opens the
                // camera.
                if (position == 0) { //从相册选择
                    imagePicker.openGallery(getActivity(), addWrapper.getRemainCount());
                } else if (position == 1) {
                    imagePicker.openCamera(getActivity());
                }
            }
        });
    }

    public int maxImageCount(){
        return 9;
    }

    /**
     * Runs on the main thread, as the wrapper's data must be changed; the position and its
     * add-button flag are passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageDeleteEvent event) {
        addWrapper.deleteData(event.getPosition(), event.isMayBePositionWithAddButton());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(imagePicker != null){
            // Passes camera and gallery results to the picker, which then calls the onFinish
            // callback set up in onCreate2.
            imagePicker.onActivityResult(this, requestCode, resultCode, data);
        }
    }


    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_photo_edit;
    }
}
