package org.torbevo.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.torbevo.list.recycler.XRecyclerView;

/**
 * Shows status views (loading, empty, error...) over a target view. The target is moved into a
 * FrameLayout that takes its place and layout params in its parent; a status view is inflated the
 * first time it is shown and laid over the target, at most one at a time. Over an XRecyclerView
 * it covers the rows only: the list's header views stay in sight and in reach.
 */
public class StatusUIManager {

    private final View target;
    private FrameLayout container;
    private final SparseArray<StatusProvider> providers = new SparseArray<>();
    private int current = -1;

    private StatusUIManager(View target) {
        this.target = target;
    }

    public static StatusUIManager statusWith(View target) {
        return new StatusUIManager(target);
    }

    public StatusUIManager addStatus(int status, StatusProvider provider) {
        providers.put(status, provider);
        return this;
    }

    private FrameLayout container() {
        if (container == null) {
            ViewGroup parent = (ViewGroup) target.getParent();
            container = new FrameLayout(target.getContext()) {
                @Override
                protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                    super.onLayout(changed, left, top, right, bottom);
                    int rowsTop = target instanceof XRecyclerView ? ((XRecyclerView) target).headersBottom() : 0;
                    for (int i = 0; rowsTop > 0 && i < getChildCount(); i++) {
                        View child = getChildAt(i);
                        if (child != target) {
                            child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                                    MeasureSpec.makeMeasureSpec(Math.max(0, getHeight() - rowsTop), MeasureSpec.EXACTLY));
                            child.layout(0, rowsTop, getWidth(), Math.max(rowsTop, getHeight()));
                        }
                    }
                }
            };
            if (parent != null) {
                int index = parent.indexOfChild(target);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(container, index, lp);
            }
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return container;
    }

    public void show(int status) {
        StatusProvider provider = providers.get(status);
        if (provider == null) {
            return;
        }
        if (current != status) {
            clearStatus();
        }
        FrameLayout c = container();
        boolean created = false;
        if (provider.view == null) {
            provider.view = LayoutInflater.from(target.getContext()).inflate(provider.layoutId, c, false);
            c.addView(provider.view);
            created = true;
        }
        provider.view.setVisibility(View.VISIBLE);
        provider.view.bringToFront();
        current = status;
        if (created && provider.callback != null) {
            provider.callback.onCreate(status, provider.view);
        }
    }

    /** Hides whichever status view is showing. */
    public void clearStatus() {
        if (current == -1) {
            return;
        }
        StatusProvider provider = providers.get(current);
        int status = current;
        current = -1;
        if (provider != null && provider.view != null) {
            provider.view.setVisibility(View.GONE);
            if (provider.callback != null) {
                provider.callback.onHide(status, provider.view);
            }
        }
    }
}
