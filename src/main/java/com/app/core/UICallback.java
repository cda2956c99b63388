package com.app.core;

import android.view.View;

/**
 * Click callback handed to UI.onclick; subclasses implement onClick(View).
 */
public abstract class UICallback implements View.OnClickListener {
}
