/*
 * Activity that shows the demo_keyboard1 layout and keeps a reference to the view with id
 * imageView from that layout.
 */
package com.melrimex.en.app.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.melrimex.en.R;

public class EditMoveActivity extends Activity{

    private ImageView imageView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_keyboard1);
        imageView = (ImageView) findViewById(R.id.imageView);
    }

}
