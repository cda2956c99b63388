/*
 * Feedback form built on the shared media editor. It joins the edited media into one string, posts
 * it with the text through Httper.submitFeedback, and on success shows a confirmation dialog whose
 * dismissal leaves the screen. Bonus and audio are reported as unsupported to the base editor.
 */
package com.melrimex.en.app.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.melrimex.en.api.Httper;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.MyLoadingDialog;
import com.app.core.prompt.Toaster;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.model.ThumbModel;

public class FeedBackUI extends BaseMediaEditActivity {
    /**
     * Sets no extras; nothing in this class reads the intent.
     */
    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, FeedBackUI.class);
        return intent;
    }

    @Override
    protected void submitData(final MediaEditModel model, final MyLoadingDialog dialog) {
        dialog.setTitle("提交中...");
        // Stays empty when the mode matches none of the three branches, so text-only feedback is
        // sent with an empty media string.
        String multiMedias = "";
        // mode: 1 = images, 2 = video, 3 = audio
        if (model.getMode() == MODE_IMAGE) {
            // Joins image paths with ";", so paths a and b become "a;b".
            multiMedias = Lang.fromList(model.getImages(), ";", true, new Lang.StringConverter<ThumbModel>() {
                @Override
                public String convert(ThumbModel thumbModel) {
                    return thumbModel.path;
                }
            });
        } else if (model.getMode() == MODE_AUDIO) {
            // Audio and video each send a single path instead of a joined list.
            multiMedias = model.getAudio().path;
        } else if (model.getMode() == MODE_VIDEO) {
            multiMedias = model.getVideo().path;
        }
        Httper.submitFeedback(model.getContent(), multiMedias, new BaseHttpCallback<String>() {
            @Override
            public void onFinish(AyoRequest request, boolean isSuc, FailInfo failInfo, String data) {
                // The caller's loading dialog is closed first, on success and on failure alike.
                dialog.dismiss();
                if (isSuc) {
                    MyAlertDialog d = MyAlertDialog.newDialog(FeedBackUI.this.getActivity())
                            .title("提交成功")
                            .message("感谢您的反馈，我们会尽快处理")
                            .buttonRight("确定");
                    // Leaving the screen is tied to the dialog's dismissal, so it happens however
                    // the user closes the dialog.
                    d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            onBackPressed();
                        }
                    });
                    d.show();
                } else {
                    // Shows the failure's reason, or a default message when Lang.snull finds none.
                    Toaster.toastLong(Lang.snull(failInfo.reason, "提交失败"));
                }
            }
        });
    }

    @Override
    public boolean supportBonus() {
        return false;
    }

    @Override
    public boolean supportAudio() {
        return false;
    }
}
