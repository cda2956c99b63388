/*
 * Keeps a bonus counter for the host editor and shows it in a text view with minus and plus
 * buttons. The count stays in one field: clicks change it, getBonusCount reads it, and setBonus
 * overwrites it. The lower limit is zero and the upper limit is whatever the host activity's
 * maxBonus() returns at click time.
 */
package com.melrimex.en.app.feedback;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrimex.en.R;
import com.app.core.UI;
import com.app.core.UICallback;
import com.app.core.UIWrapper;
import com.app.core.prompt.Toaster;

public class BonusWrapper extends UIWrapper {
    private BaseMediaEditActivity mediaEditActivity;
    /**
     * Starts at 1. The label is written only by a click or by setBonus, and both also update this
     * field.
     */
    private int bonusCount = 1;

    public BonusWrapper(BaseMediaEditActivity ui, View view) {
        super(ui, view);
        this.mediaEditActivity = ui;
        // The buttons are wired during construction, so callers need no separate call to
        // onPageCreate.
        onPageCreate();
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();

        ImageView minus = (ImageView) id(R.id.iv_bonus_minus);
        ImageView add = (ImageView) id(R.id.iv_bonus_add);
        TextView tv_bonus = (TextView) id(R.id.tv_bonus);
        UI.onclick(minus, new UICallback() {
            @Override
            public void onClick(View v) {
                bonusCount--;
                // Clamps at zero: a minus click at 0 gives -1, which is reset to 0.
                if (bonusCount < 0) {
                    bonusCount = 0;
                }
                tv_bonus.setText("" + bonusCount);
            }
        });

        UI.onclick(add, new UICallback() {
            @Override
            public void onClick(View v) {
                bonusCount++;
                // maxBonus() is read again on every click, so a limit that changes later applies
                // from the next click. With a limit of 10 and a count of 10, a click gives 11,
                // shows a toast and resets to 10.
                if (bonusCount > mediaEditActivity.maxBonus()) {
                    Toaster.toastShort("奖励印章不能超过最大数量");
                    bonusCount = mediaEditActivity.maxBonus();
                }
                tv_bonus.setText("" + bonusCount);
            }
        });
    }

    public int getBonusCount() {
        return bonusCount;
    }

    /**
     * No clamping here. The label and the field are both set to the given value as is.
     */
    public void setBonus(int bonus){
        ((TextView) id(R.id.tv_bonus)).setText("" + bonus);
        this.bonusCount = bonus;
    }
}
