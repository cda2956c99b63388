/*
 * Callback that receives three int option values plus a View.
 */
package com.app.core.picker.listener;

import android.view.View;

public interface OnOptionsSelectListener
{
	void onOptionsSelect(int option1, int option2, int option3, View v);

}
