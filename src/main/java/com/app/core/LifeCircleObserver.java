package com.app.core;

import android.content.Intent;

/**
 * Receives the page lifecycle that BaseActivity forwards to its registered observers.
 */
public interface LifeCircleObserver {
    void onPageCreate();

    void onPageStart();

    void onPageResume();

    void onPagePause();

    void onPageStop();

    void onPageDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
