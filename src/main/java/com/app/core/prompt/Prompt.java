/*
 * Static helpers for an Activity's modal UI: alert dialogs built on MyAlertDialog, a progress
 * dialog and two anchored popup menus. Dialogs that go through showDialog are recorded per
 * Activity in a shared map. The dismiss methods take them out again and drop an Activity's entry
 * once its set is empty. The popup menus report clicks only by position, closing the popup before
 * calling back.
 */
package com.app.core.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.core.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.torbevo.AppCore;
import org.torbevo.core.Lang;

public class Prompt {
    /**
     * Dialogs shown through showDialog, grouped by Activity. Alert dialogs are never added here.
     * An Activity's entry is removed when its set empties through dismissDialog(ctx, d) or
     * dismissAllDialog.
     */
    private static final Map<Activity, Set<Dialog>> dialogs = new HashMap<>();

    /**
     * Same as the five-argument form, using the fixed default right-button label.
     */
    public static MyAlertDialog alert(Activity ctx, String content, boolean cancelable, MyAlertDialog.Callback callback) {
        return alert(ctx, content, "确定", cancelable, callback);
    }

    /**
     * Builds, shows and returns the dialog with a fixed title and left-button label. The wrapper
     * forwards each button to callback only when it is non-null, so null is allowed. It returns
     * true whatever callback does.
     */
    public static MyAlertDialog alert(Activity ctx, String content, String okText, boolean cancelable, MyAlertDialog.Callback callback) {
        MyAlertDialog dialog = MyAlertDialog.newDialog(ctx)
                .title("提示")
                .message(content)
                .buttonLeft("取消")
                .buttonRight(okText)
                .callback(new MyAlertDialog.Callback() {
                    @Override
                    public boolean onLeft() {
                        if (callback != null) callback.onLeft();
                        return true;
                    }

                    @Override
                    public boolean onRight() {
                        if (callback != null) callback.onRight();
                        return true;
                    }
                });

        // When not cancelable, outside touches and cancel are turned off. The first Back press
        // (repeat count 0) is consumed; other keys and repeated Back events return false and pass
        // on.
        if (cancelable == false) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        return true;
                    }
                    return false;
                }
            });
        }

        dialog.show();
        return dialog;
    }

    /**
     * Shows dialog and records it under ctx. A dialog already recorded for ctx and still showing is
     * returned without being shown again. Null input returns null.
     */
    public static Dialog showDialog(Activity ctx, Dialog dialog) {
        if (dialog == null) return null;
        Set<Dialog> set = dialogs.get(ctx);
        if (set == null) {
            set = new HashSet<>();
            dialogs.put(ctx, set);
        }
        // Example: a recorded dialog dismissed directly, not through dismissDialog, stays in the
        // set but is not showing, so it is shown again and set.add is a no-op.
        if (set.contains(dialog) && dialog.isShowing()) {
            return dialog;
        }
        set.add(dialog);
        dialog.show();
        return dialog;
    }

    public static ProgressDialog showProgressDialog(Activity ctx) {
        // Closes and forgets every recorded dialog of ctx first, so the progress dialog ends up as
        // the only one recorded for it.
        dismissAllDialog(ctx);
        ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        // The cast holds because showDialog returns the same non-null dialog it was given.
        return (ProgressDialog) showDialog(ctx, dialog);
    }

    /**
     * Removes dialog from ctx's record and drops the ctx entry if that empties the set. An
     * unrecorded dialog is still dismissed.
     */
    public static void dismissDialog(Activity ctx, Dialog dialog) {
        if (dialog == null) return;
        Set<Dialog> set = dialogs.get(ctx);
        if (set != null && set.contains(dialog)) {
            set.remove(dialog);
            if (Lang.count(set) == 0) {
                dialogs.remove(ctx);
            }
        }
        dismissDialog(dialog);
    }

    /**
     * Dismisses through the single-argument overload, so the set is not modified while it is
     * iterated. Clearing and removing the entry happen only after the loop.
     */
    public static void dismissAllDialog(Activity ctx) {
        Set<Dialog> set = dialogs.get(ctx);
        if (Lang.isEmpty(set)) return;

        for (Dialog d : set) {
            dismissDialog(d);
        }
        set.clear();
        dialogs.remove(ctx);
    }

    /**
     * Any exception from dismiss is swallowed, including the NullPointerException a null dialog
     * causes.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Shows the four-item menu under anchor, with its arrow pinned top-right 23 dp in. item1 to
     * item4 report positions 0 to 3 with a null item. callback must be non-null, since the
     * handlers call it without a check.
     */
    public static void showBillMenuExtra(Activity activity, View anchor, List<PopMenuItem> data, final OnItemClickCallback callback){
        int height = Lang.dip2px(230);
        int[] xx = new int[2];
        anchor.getLocationOnScreen(xx);
        View root = View.inflate(AppCore.app(), R.layout.dg_layout_popup_menu_extra, null);

        final PopupWindowHelper pop = new PopupWindowHelper(activity, root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.findViewById(R.id.iv_arrow).getLayoutParams();
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.rightMargin = Lang.dip2px(23);
        root.findViewById(R.id.iv_arrow).setLayoutParams(lp);

        View item1 = root.findViewById(R.id.item1);
        View item2 = root.findViewById(R.id.item2);
        View item3 = root.findViewById(R.id.item3);
        View item4 = root.findViewById(R.id.item4);

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(0, null);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(1, null);
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(2, null);
            }
        });
        item4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(3, null);
            }
        });

        pop.showAsDropDown(anchor, 0, 30, 0, R.style.Popup_AnimationUpPopup3);
    }

    /**
     * Same as showBillMenuExtra, but with the personal layout and three items at positions 0 to 2.
     */
    public static void showPersonalMenuExtra(Activity activity, View anchor, List<PopMenuItem> data, final OnItemClickCallback callback){
        int height = Lang.dip2px(230);
        int[] xx = new int[2];
        anchor.getLocationOnScreen(xx);
        View root = View.inflate(AppCore.app(), R.layout.layout_popup_menu_extra_personal, null);

        final PopupWindowHelper pop = new PopupWindowHelper(activity, root);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) root.findViewById(R.id.iv_arrow).getLayoutParams();
        lp.gravity = Gravity.RIGHT | Gravity.TOP;
        lp.rightMargin = Lang.dip2px(23);
        root.findViewById(R.id.iv_arrow).setLayoutParams(lp);

        View item1 = root.findViewById(R.id.item1);
        View item2 = root.findViewById(R.id.item2);
        View item3 = root.findViewById(R.id.item3);

        item1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(0, null);
            }
        });
        item2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(1, null);
            }
        });
        item3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                callback.onClick(2, null);
            }
        });

        pop.showAsDropDown(anchor, 0, 30, 0, R.style.Popup_AnimationUpPopup3);
    }



    public static final class PopMenuItem {
        public int icon ;
        public String title ;
    }

    /**
     * position is the zero-based index of the clicked entry; both menus here pass a null item.
     */
    public interface OnItemClickCallback{
        void onClick(int position, PopMenuItem item);
    }
}
