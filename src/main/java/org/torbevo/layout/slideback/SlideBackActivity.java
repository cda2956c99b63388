/*
 * Activity that builds a SlideViewWrapper on creation and treats a completed slide-back gesture as
 * a back press.
 */
package org.torbevo.layout.slideback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SlideBackActivity extends AppCompatActivity {

    SlideViewWrapper slideViewWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slideViewWrapper = new SlideViewWrapper(this, new SlideViewWrapper.OnSlideBackUpCallback() {
            @Override
            public void onSlideBackUp() {
                // Same handling as the system back button.
                onBackPressed();
            }
        });
    }
    
    
}
