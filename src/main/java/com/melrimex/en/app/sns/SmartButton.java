/*
 * Compound view that inflates v_smart_button into itself and shows an icon, a text, or both. A gap
 * view sits between them only when both are shown. Every constructor calls init, which inflates
 * the layout and binds tv, iv and gap through ButterKnife, so those fields are ready as soon as
 * construction ends.
 */
package com.melrimex.en.app.sns;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;

import org.torbevo.core.Lang;

public class SmartButton extends FrameLayout {

    private Activity activity;

    @BindView(R.id.tv) TextView tv;
    @BindView(R.id.iv) ImageView iv;
    @BindView(R.id.gap) View gap;


    public SmartButton(@NonNull Context context) {
        super(context);
        init();
    }

    public SmartButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SmartButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SmartButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // The cast requires an Activity context; any other context throws ClassCastException here.
        activity = (Activity) getContext();

        // The layout is inflated with attachToRoot false and then added explicitly, so its root
        // becomes a child of this FrameLayout before binding looks up the ids.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.v_smart_button, this, false));
        ButterKnife.bind(this, this);
    }

    public void setData(int iconRes, String text){
        // An icon resource of 0 or less means no icon, and the image view is hidden.
        if(iconRes>0) {
            AppUtils.show(iv, true);
            iv.setImageResource(iconRes);
        }else{
            AppUtils.show(iv, false);
        }

        if(Lang.isNotEmpty(text)){
            AppUtils.show(tv, true);
            AppUtils.text(tv, text);
        }else{
            AppUtils.show(tv, false);
        }

        // The gap shows only when both parts are shown. For example, setData(icon, "Hi") shows
        // icon, gap and text, while setData(0, "Hi") shows only the text.
        if(iconRes>0 && Lang.isNotEmpty(text)){
            AppUtils.show(gap, true);
        }else{
            AppUtils.show(gap, false);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }
}
