/*
 * Keeps one process-wide list of emoji packs, each filled with its emojis, and fills it from the
 * server in two stages. refresh fetches the pack list through EmojiApi and replaces packs with an
 * empty list. loadByPage then requests the emojis of every pack without waiting between calls, and
 * appends each pack that comes back non-empty. RefreshCallback fires once, either when the pack
 * list is empty or has failed, or after every per-pack request has answered. getPacks returns the
 * live list, which can still be growing before that point.
 */
package com.melrimex.en.app.chat.session.emoji;

import com.melrimex.en.api.EmojiApi;
import com.melrimex.en.model.EmojiModel;
import com.melrimex.en.model.EmojiPackModel;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;

/**
 * 大表情相关业务
 */
public class BigEmojiSupport {
    private static final BigEmojiSupport instance = new BigEmojiSupport();

    /**
     * The list is replaced rather than cleared on each refresh, so callers still holding an
     * earlier list keep its old content.
     */
    private List<EmojiPackModel> packs = new ArrayList<>();

    public static BigEmojiSupport getDefault() {
        return instance;
    }

    public List<EmojiPackModel> getPacks() {
        return packs;
    }

    /**
     * 刷新我的表情列表(表情包-表情)
     */
    public void refresh(RefreshCallback callback) {
        EmojiApi.getMyEmojiPackList(new BaseHttpCallback<List<EmojiPackModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, List<EmojiPackModel> data) {
                if (success) {
                    if (Lang.isEmpty(data)) {
                        packs = new ArrayList<>();
                        // An empty pack list is reported to the callback as false and leaves packs
                        // empty.
                        callback.onFinish(false);
                        return;
                    }

                    //继续请求每一个表情包下的所有表情
                    packs = new ArrayList<>();
                    loadByPage(data, callback);
                } else {
                    Toaster.toastLong(errorInfo.reason);
                    // After a failed list request the previous packs are kept, and success is
                    // reported whenever they are non-empty.
                    callback.onFinish(Lang.isNotEmpty(packs));
                }
            }
        });
    }

    private void loadByPage(final List<EmojiPackModel> data, final RefreshCallback callback) {
        List<Integer> completed = new ArrayList<>();
        // The list created by this refresh is captured here, so late answers from an older refresh
        // add into their own list and never into a newer one.
        final List<EmojiPackModel> target = packs;
        for (int i = 0; i < Lang.count(data); i++) {
            final int position = i;
            EmojiApi.getEmojiList(data.get(i).getId(), 1, new BaseHttpCallback<List<EmojiModel>>() {
                @Override
                public void onFinish(AyoRequest request, boolean success, FailInfo errorInfo, List<EmojiModel> emojis) {
                    if (success) {
                        if (Lang.isNotEmpty(emojis)) {
                            data.get(position).setList(emojis);
                            // Packs are appended in the order their answers arrive, which can
                            // differ from the server's pack order; packs that come back with no
                            // emojis are left out.
                            target.add(data.get(position));
                        }
                    } else {
                        Toaster.toastLong(errorInfo.reason);
                    }

                    // Every answer is counted, success or failure, so the callback always fires.
                    // With 3 packs it fires on the third answer and reports true even if some
                    // requests failed.
                    completed.add(1);
                    if (Lang.count(completed) == Lang.count(data)) {
                        callback.onFinish(true);
                    }
                }
            });
        }
    }

    public interface RefreshCallback {
        void onFinish(boolean success);
    }
}
