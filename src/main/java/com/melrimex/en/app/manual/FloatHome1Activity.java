/*
 * First tutorial overlay: a dimmed, half-transparent window that places two hint images around a
 * target rect passed in by the launcher. Tapping the overlay finishes it without a transition
 * animation and posts NextPageEvent(2) on the default EventBus. Back presses do nothing, so the
 * overlay has to be tapped to leave.
 */
package com.melrimex.en.app.manual;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

import org.torbevo.core.Lang;
import org.greenrobot.eventbus.EventBus;

public class FloatHome1Activity extends MyBaseActivity {

    /**
     * The rect is stored under the key "rect", which onCreate2 reads back, and is expected in
     * screen coordinates as FloatPageManager.getViewRectOnScreen produces them.
     */
    public static Intent getStartIntent(Context context, Rect rect){
        Intent it = new Intent(context, FloatHome1Activity.class);
        it.putExtra("rect", rect);
        return it;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_float;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        // Halves the window's alpha and dims whatever lies behind it, so the screen underneath
        // stays visible.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        // No rect is given to body here, so it fills its whole area with the translucent colour.
        HollowLayout body = (HollowLayout) id(R.id.body);
        Rect rect = getIntent().getParcelableExtra("rect");

        FrameLayout container = (FrameLayout) id(R.id.container);
        ImageView iv1 = new ImageView(this);
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv1.setImageResource(R.drawable.ic_float_left);
        int w1 = Lang.dip2px(99.5f);
        int h1 = Lang.dip2px(119.5f);
        // The left image starts 5 px left of the target, and its top centres it on rect.bottom/2;
        // for example, rect.bottom 800 and h1 360 give 400 - 180 = 220.
        int left1 = rect.left-5;
        int top1 = rect.bottom/2 - h1/2 ;
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(w1, h1);
        params1.leftMargin = left1;
        params1.topMargin = top1;
        container.addView(iv1, params1);

        ImageView iv2 = new ImageView(this);
        iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv2.setImageResource(R.drawable.ic_float_right);
        int w2 = Lang.dip2px(99.5f);
        int h2 = Lang.dip2px(119.5f);
        // The right image is pinned 15 dp from the screen's right edge; with a 1080 px screen, 15
        // dp as 45 px and w2 as 300 px, left2 is 735.
        int left2 = Lang.screenWidth() - Lang.dip2px(15f) - w2;
        int top2 = rect.bottom/2 - h2/2 ;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w2, h2);
        params2.leftMargin = left2;
        params2.topMargin = top2;
        container.addView(iv2, params2);

        TextView btnNext = (TextView) id(R.id.btn_next);
        // The button stays hidden, and its listener repeats the body's.
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the hold animations replace the default exit transition.
                overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
                EventBus.getDefault().post(new NextPageEvent(2));
            }
        });
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
                EventBus.getDefault().post(new NextPageEvent(2));
            }
        });
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean alwayReceive, @Nullable Bundle arguments) {

    }

    /**
     * The empty override swallows the back key, so the overlay cannot be skipped that way.
     */
    @Override
    public void onBackPressed() {
    }
}
