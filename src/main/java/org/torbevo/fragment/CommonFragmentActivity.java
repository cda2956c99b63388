/*
 * Shows a single fragment in a container and marks it visible to the user.
 */
package org.torbevo.fragment;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class CommonFragmentActivity extends AppCompatActivity {

    /**
     * 加载主页面，即一般只有一个Fragment的情况
     * 加载完成后，它的 userVisibleHint 属性将会被置为 true
     * 一般用法，在 xxfragmentactiivty 的 onCreate 方法里调用此方法
     */
    protected void loadMainFragment(int containerId, Fragment fragment, Bundle savedInstanceState){
        // On a fresh start the fragment is added. After recreation, the fragment manager has
        // already restored the previous one, so only its hint is set again and no second instance
        // is added.
        if (savedInstanceState == null) {
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(containerId, fragment)
                    .commit();
        } else {
            Fragment f = getSupportFragmentManager().findFragmentById(containerId);
            if (f != null) {
                f.setUserVisibleHint(true);
            }
        }
    }
}
