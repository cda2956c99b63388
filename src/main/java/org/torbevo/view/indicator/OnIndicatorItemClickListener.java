/*
 * Receives a tab tap with the tab's index and tapped view.
 */
package org.torbevo.view.indicator;

import android.view.View;

public interface OnIndicatorItemClickListener {
    void onItemClick(int position, View view);
}
