/*
 * Teacher's homework comment editor built on the shared media editor. Launch extras carry class,
 * student and homework numbers, an edit flag and an OpinionModel as JSON. In edit mode, the stored
 * opinion is unpacked into text, bonus and media and passed to init; otherwise a suggested comment
 * is fetched into the text field. The bonus limit starts at 10 and is replaced by a server value
 * when that call succeeds. Submitting converts the media with AppUtils.parseMediaList and posts it
 * with the text and bonus, then leaves after a confirmation dialog.
 */
package com.melrimex.en.app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.Httper;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.torbevo.JsonUtils;
import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.model.ThumbModel;

/**
 * 老师课后作业反馈
 */
public class HomeworkCommentEditActivity extends BaseMediaEditActivity {
    /**
     * Used until getHomeworkCheckMaxBonus succeeds. Because BonusWrapper calls maxBonus() on each
     * click, the server value takes effect as soon as it arrives.
     */
    private int maxBonus = 10;

    /**
     * isReject is always written as false here, and submitData forwards it. The model travels as
     * JSON, which initEdit parses back.
     */
    public static Intent getStartIntent(Context context, String classNo, String studentNo, String homeworkNo, boolean isEdit, OpinionModel model) {
        Intent intent = new Intent(context, HomeworkCommentEditActivity.class);
        intent.putExtra("classNo", classNo);
        intent.putExtra("studentNo", studentNo);
        intent.putExtra("homeworkNo", homeworkNo);
        intent.putExtra("isReject", false);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("data", JsonUtils.toJson(model));
        return intent;
    }

    @Override
    public String title() {
        boolean isEdit = Lang.rbool(getIntent(), "isEdit");
        return "点评作业";
    }

    /**
     * Bonus editing is offered only for a new comment, not when editing an existing one.
     */
    @Override
    public boolean supportBonus() {
        boolean isEdit = Lang.rbool(getIntent(), "isEdit");
        return isEdit == false;
    }

    @Override
    public int maxBonus() {
        return maxBonus;
    }

    @Override
    protected void onCreate2(View contentView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

        final String classNo = Lang.rstring(getIntent(), "classNo");
        final String studentNo = Lang.rstring(getIntent(), "studentNo");
        final String homeworkNo = Lang.rstring(getIntent(), "homeworkNo");

        boolean isEdit = Lang.rbool(getIntent(), "isEdit");
        // Only one branch runs: editing restores the stored opinion, while a new comment asks the
        // server for a suggested text.
        if (isEdit) {
            initEdit();
        } else {
            // Asynchronous: when the suggestion arrives, setText replaces whatever is in
            // et_content at that moment.
            Httper.getHomeworkPrompt(classNo, studentNo, homeworkNo, new BaseHttpCallback<String>() {
                @Override
                public void onFinish(AyoRequest request, boolean isSuc, FailInfo failInfo, String data) {
                    if (isSuc) {
                        ((EditText) HomeworkCommentEditActivity.this.id(R.id.et_content)).setText(data);
                    } else {
                        Toaster.toastLong("获取提示语失败");
                    }
                }
            });
        }

        // Runs in both modes. On failure, maxBonus keeps its current value.
        Httper.getHomeworkCheckMaxBonus(new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuc, FailInfo failInfo, String data) {
                if (isSuc) {
                    maxBonus = Lang.toInt(data);
                }
            }
        });
    }

    private void initEdit() {
        // Relies on the "data" extra that getStartIntent writes.
        OpinionModel model = JsonUtils.parse(Lang.rstring(getIntent(), "data"), OpinionModel.class);
        // Prefers textContent and falls back to content when textContent is null.
        String content = Lang.snull(model.getTextContent(), model.getContent());
        int bonus = Lang.toInt(model.getPoint());
        List<ThumbModel> imgs = new ArrayList<>();
        ThumbModel audio = null;
        ThumbModel video = null;
        // mode: 0 = none, 1 = images, 2 = video, 3 = audio
        int mode = 0;

        // getMultiMedias wins; getMultiMediaList is used only when the first list is empty.
        List<SnsMediaModel> multiMedias = model.getMultiMedias();
        if (Lang.isEmpty(multiMedias)) {
            multiMedias = model.getMultiMediaList();
        }
        if (Lang.isNotEmpty(multiMedias)) {
            // The mode is decided by the first item alone. "audio" and "voice" both give 3, and an
            // unknown type leaves 0.
            mode = 0;
            if (multiMedias.get(0).getMediaType().equals("image"))
                mode = 1;
            if (multiMedias.get(0).getMediaType().equals("video"))
                mode = 2;
            if (multiMedias.get(0).getMediaType().equals("audio"))
                mode = 3;
            if (multiMedias.get(0).getMediaType().equals("voice"))
                mode = 3;

            // Each item is sorted by its own type. Images accumulate, but a later video or audio
            // replaces an earlier one, so only the last of each is kept. For example, image,
            // image, video gives two images, one video and mode 1.
            for (int i = 0; i < Lang.count(multiMedias); i++) {
                SnsMediaModel media = multiMedias.get(i);
                ThumbModel thumb = new ThumbModel();
                thumb.remote = true;
                thumb.path = media.getUrl();
                thumb.duration = Lang.toIntMaybeDouble(media.getDuration());

                // thumb type: 1 = image, 2 = audio, 3 = video
                if (media.getMediaType().equals("image")) {
                    thumb.type = ThumbModel.MEDIA_IMAGE;
                    imgs.add(thumb);
                }
                if (media.getMediaType().equals("video")) {
                    thumb.type = ThumbModel.MEDIA_VIDEO;
                    video = thumb;
                }
                if (media.getMediaType().equals("audio") || media.getMediaType().equals("voice")) {
                    thumb.type = ThumbModel.MEDIA_AUDIO;
                    audio = thumb;
                }
            }
        }

        // With no media this passes mode 0, an empty image list and null video and audio.
        init(mode, content, bonus, imgs, video, audio);
    }

    @Override
    protected void submitData(final MediaEditModel model, final MyLoadingDialog dialog) {
        dialog.setTitle("提交中...");

        // Converts the editor model's media into the list the submit call takes.
        List<SnsMediaModel> medias = AppUtils.parseMediaList(model);

        final String classNo = Lang.rstring(getIntent(), "classNo");
        final String studentNo = Lang.rstring(getIntent(), "studentNo");
        final String homeworkNo = Lang.rstring(getIntent(), "homeworkNo");

        // model.getBonus() is sent in both modes, even though bonus editing is offered only for
        // new comments.
        Httper.submitHomeworkOpnion(Lang.rbool(getIntent(), "isReject"), homeworkNo, studentNo, classNo, model.getBonus(),
                model.getContent(), medias, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean isSuc, FailInfo failInfo, String str) {
                        dialog.dismiss();
                        if (isSuc) {
                            MyAlertDialog d = MyAlertDialog.newDialog(HomeworkCommentEditActivity.this.getActivity())
                                    .title("提示")
                                    .message("提交成功")
                                    .buttonRight("确定");
                            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // Leaving the screen is tied to the dialog's dismissal, so it
                                    // happens however the dialog is closed.
                                    onBackPressed();
                                }
                            });
                            d.show();
                        } else {
                            // Shows the failure's reason, or a default message when there is none.
                            Toaster.toastLong(Lang.snull(failInfo.reason, "提交失败"));
                        }
                    }
                });
    }
}
