/*
 * Activity that only shows the lv_ac_room_end layout; getStarterIntent returns an explicit intent
 * with no extras, and onCreate2 adds nothing beyond the base class setup.
 */
package com.melrimex.en.app.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrimex.en.R;
import com.melrimex.en.app.MyBaseActivity;

public class RoomCloseUI extends MyBaseActivity {

    public static Intent getStarterIntent(Context context){
        Intent intent = new Intent(context, RoomCloseUI.class);
        return intent;
    }

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lv_ac_room_end;
    }

}
