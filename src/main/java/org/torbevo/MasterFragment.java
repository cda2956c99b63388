package org.torbevo;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import org.torbevo.fragment.CommonFragment;

/**
 * Fragment base over CommonFragment (layout from getLayoutId, visibility dispatch); keeps the
 * root view for id lookups.
 */
public abstract class MasterFragment extends CommonFragment {

    private View rootView;

    @Override
    protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState) {
        this.rootView = rootView;
    }

    public <T extends View> T id(int id) {
        View root = rootView != null ? rootView : getView();
        return root == null ? null : (T) root.findViewById(id);
    }
}
