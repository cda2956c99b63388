/*
 * Second tutorial overlay: a dimmed, translucent window that places a like hint by the foreground
 * view's rect and a dislike hint offset from the background view's rect, both in screen
 * coordinates. Tapping closes it without a transition, and back presses are ignored. Destroying it
 * marks the whole tutorial finished, so later openHome1 and openHome2 calls return false.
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

public class FloatHome2Activity extends MyBaseActivity {

    /**
     * Both rects go in as the extras "rect1" and "rect2", and onCreate2 reads them back under the
     * same keys.
     */
    public static Intent getStartIntent(Context context, Rect rect1, Rect rect2){
        Intent it = new Intent(context, FloatHome2Activity.class);
        it.putExtra("rect1", rect1);
        it.putExtra("rect2", rect2);
        return it;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_float;
    }

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);

        HollowLayout body = (HollowLayout) id(R.id.body);
        Rect rect1 = getIntent().getParcelableExtra("rect1");
        Rect rect2 = getIntent().getParcelableExtra("rect2");

        FrameLayout container = (FrameLayout) id(R.id.container);
        ImageView iv1 = new ImageView(this);
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv1.setImageResource(R.drawable.ic_float_like);
        int w1 = Lang.dip2px(173.5f);
        int h1 = Lang.dip2px(63.5f);
        // The like image is centred on rect1's top-left corner; for rect1 at (100, 400) and an
        // image of 520 by 190 px, the margins are 100 - 260 = -160 and 400 - 95 = 305.
        int left1 = rect1.left - w1/2;
        int top1 = rect1.top - h1/2;
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(w1, h1);
        params1.leftMargin = left1;
        params1.topMargin = top1;
        container.addView(iv1, params1);

        ImageView iv2 = new ImageView(this);
        iv2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv2.setImageResource(R.drawable.ic_float_dislike);
        int w2 = Lang.dip2px(189f);
        int h2 = Lang.dip2px(64f);
        // The dislike image starts 157 dp left of rect2 and 32 dp below its top, so both offsets
        // scale with screen density.
        int left2 = rect2.left - Lang.dip2px(157f);
        int top2 = rect2.top + Lang.dip2px(32f) ;
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(w2, h2);
        params2.leftMargin = left2;
        params2.topMargin = top2;
        container.addView(iv2, params2);

        TextView btnNext = (TextView) id(R.id.btn_next);
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the first overlay, this one posts no NextPageEvent when it closes.
                finish();
                overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
            }
        });
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.base_hold_stand, R.anim.base_hold_stand);
            }
        });
    }

    @Override
    protected void onDestroy2() {
        super.onDestroy2();
        // The flag is set on destroy, so the tutorial counts as done whichever of the tap handlers
        // closed the activity.
        FloatPageManager.setTutarialFinished();
    }

    @Override
    protected void onPageVisibleChanged(boolean visible, boolean alwayReceive, @Nullable Bundle arguments) {

    }

    /**
     * The empty override swallows the back key.
     */
    @Override
    public void onBackPressed() {
    }
}
