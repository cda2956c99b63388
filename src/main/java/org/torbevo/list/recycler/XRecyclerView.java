/*
 * Wraps the caller's adapter in WrapAdapter, which puts a zero-height refresh header at position
 * 0, the added header views after it and an optional footer after the rows. onTouchEvent grows the
 * header by half of each finger move while it is attached. On release it either holds the header
 * at refreshTriggerHeight and calls onRefresh, or collapses it. onScrollStateChanged calls
 * onLoadMore once scrolling stops with the last item in view. isLoadingData blocks further
 * load-more calls until loadMoreComplete, or until load-more is disabled. The caller ends each
 * request with refreshComplete or loadMoreComplete.
 */
package org.torbevo.list.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The adapter it is given is wrapped: adapter
 * position 0 is always the refresh header, then the views from addHeaderView, then the rows, then
 * (while load-more is enabled) the load-more footer.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The negative types keep the wrapper's own rows apart from the inner adapter's types. An
     * added header i gets TYPE_HEADER_BASE - i.
     */
    private static final int TYPE_REFRESH_HEADER = -1;
    private static final int TYPE_FOOTER = -2;
    private static final int TYPE_HEADER_BASE = -100;

    private static final int STATE_NORMAL = 0;
    private static final int STATE_RELEASE_TO_REFRESH = 1;
    private static final int STATE_REFRESHING = 2;

    private final List<View> headerViews = new ArrayList<>();
    private LinearLayout refreshHeader;
    private TextView refreshText;
    private LinearLayout footer;
    private int refreshState = STATE_NORMAL;
    private int refreshTriggerHeight;

    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData = false;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;
    /**
     * -1 means no reference point yet. onTouchEvent then takes the current raw Y before measuring
     * a move.
     */
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pulling the header taller than 60dp (converted to px) arms the refresh.
        refreshTriggerHeight = dp(60);

        refreshHeader = new LinearLayout(context);
        refreshHeader.setGravity(Gravity.CENTER);
        // The header starts at zero height, so it takes no space until pulled.
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        refreshText = new TextView(context);
        refreshText.setTextColor(0xff999999);
        refreshHeader.addView(refreshText);

        footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setPadding(0, dp(10), 0, dp(10));
        ProgressBar progress = new ProgressBar(context);
        footer.addView(progress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        TextView loading = new TextView(context);
        loading.setText("正在加载...");
        loading.setTextColor(0xff999999);
        loading.setPadding(dp(8), 0, 0, 0);
        footer.addView(loading);
        // Starts with the footer collapsed to zero height: its children are gone and it has no
        // padding.
        showFooter(false);
        setRefreshState(STATE_NORMAL);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        // Disabling clears isLoadingData so that enabling again can trigger a load. The full
        // refresh adds or drops the footer position.
        if (this.loadingMoreEnabled != enabled) {
            this.loadingMoreEnabled = enabled;
            if (!enabled) {
                isLoadingData = false;
            }
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A header inflated without a parent has no layout params: it takes the list's whole width, as
     * the refresh header and the footer do.
     */
    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    /** Where the rows begin: the bottom of the lowest header view in sight, or 0. */
    public int headersBottom() {
        int bottom = 0;
        for (View header : headerViews) {
            // Headers scrolled out of view are detached, so only headers with this view as parent
            // count.
            if (header.getParent() == this) {
                bottom = Math.max(bottom, header.getBottom());
            }
        }
        return bottom;
    }

    /**
     * true shows the refresh header and asks the listener to refresh, as a pull would.
     */
    public void setRefreshing(boolean refreshing) {
        // A true request does nothing when pull-refresh is off or there is no listener.
        if (refreshing && pullRefreshEnabled && loadingListener != null) {
            setHeaderHeight(refreshTriggerHeight);
            setRefreshState(STATE_REFRESHING);
            loadingListener.onRefresh();
        } else if (!refreshing) {
            refreshComplete();
        }
    }

    public void refreshComplete() {
        setRefreshState(STATE_NORMAL);
        setHeaderHeight(0);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        showFooter(false);
    }

    private void showFooter(boolean show) {
        for (int i = 0; i < footer.getChildCount(); i++) {
            footer.getChildAt(i).setVisibility(show ? View.VISIBLE : View.GONE);
        }
        // With all children gone and no padding, the wrap-content footer measures 0 tall.
        footer.setPadding(0, show ? dp(10) : 0, 0, show ? dp(10) : 0);
    }

    private void setRefreshState(int state) {
        refreshState = state;
        refreshText.setText(state == STATE_REFRESHING ? "正在刷新..." : state == STATE_RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新");
    }

    private int headerHeight() {
        return refreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
    }

    /** The refresh header is attached only while the list is scrolled to its top. */
    private boolean isOnTop() {
        return refreshHeader.getParent() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Sets a reference point when the first event seen is not a down.
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && loadingListener != null && isOnTop() && refreshState != STATE_REFRESHING) {
                    // Halving gives the pull some resistance: an 80px finger move changes the
                    // header by 40px. Moving up shrinks it the same way.
                    int h = headerHeight() + (int) (dy / 2);
                    // Acts when pulling down, or when an open header is being pushed back up. For
                    // example, a 30px header and a finger moving up 80px gives -10, which
                    // collapses the header to 0 and lets the list scroll again.
                    if (h > 0 || headerHeight() > 0) {
                        setHeaderHeight(h);
                        setRefreshState(h > refreshTriggerHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                        if (h > 0) {
                            // While the header has height, super.onTouchEvent is skipped, so the
                            // list does not also scroll.
                            return false;
                        }
                    }
                }
                break;
            default:
                // Up, cancel and extra-pointer actions end the pull. The next move then takes a
                // fresh reference point.
                lastY = -1;
                if (pullRefreshEnabled && refreshState != STATE_REFRESHING && headerHeight() > 0) {
                    if (refreshState == STATE_RELEASE_TO_REFRESH && loadingListener != null) {
                        // Past the trigger, the header stays at trigger height in the refreshing
                        // state and the listener is called.
                        setRefreshing(true);
                    } else {
                        refreshComplete();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || isLoadingData || !loadingMoreEnabled
                || refreshState == STATE_REFRESHING) {
            return;
        }
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        int last = -1;
        // GridLayoutManager extends LinearLayoutManager, so grids take this branch too.
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        // The item count includes the header and footer. The last check skips lists that fit on
        // screen. For example, with 22 items and 10 laid out, stopping on item 21 loads more,
        // while with 8 items and all 8 laid out it never does.
        if (lm.getChildCount() > 0 && last >= lm.getItemCount() - 1 && lm.getItemCount() > lm.getChildCount()) {
            isLoadingData = true;
            showFooter(true);
            loadingListener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            // Detaches the old inner adapter so its changes no longer refresh a discarded wrapper.
            wrapAdapter.inner.unregisterAdapterDataObserver(wrapAdapter.observer);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        // Called from both setAdapter and setLayoutManager, so the lookup is installed whichever
        // is set last.
        installSpanLookup();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        installSpanLookup();
    }

    /** Header and footer rows take a whole grid row; the other rows take one cell each. */
    private void installSpanLookup() {
        if (wrapAdapter != null && getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager glm = (GridLayoutManager) getLayoutManager();
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Any negative view type spans the whole row, including one the inner adapter
                    // returns.
                    return wrapAdapter.getItemViewType(position) < 0 ? glm.getSpanCount() : 1;
                }
            });
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private AdapterDataObserver observer;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    // Every inner change is forwarded as a full refresh, so inner positions never
                    // need shifting by offset().
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private int offset() {
            return 1 + headerViews.size();
        }

        @Override
        public int getItemCount() {
            // One refresh header plus the added headers, then the inner rows, then the footer when
            // load-more is enabled.
            return offset() + inner.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < offset()) {
                // Header i sits at position i + 1. For example, position 3 gives type -102.
                return TYPE_HEADER_BASE - (position - 1);
            }
            int p = position - offset();
            if (p < inner.getItemCount()) {
                return inner.getItemViewType(p);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                v = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                v = footer;
            } else if (viewType <= TYPE_HEADER_BASE) {
                // Reverses the type mapping: -100 - (-102) gives header index 2.
                v = headerViews.get(TYPE_HEADER_BASE - viewType);
            }
            if (v == null) {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // The same view instance is reused for its holder and may still be attached under an
            // earlier one. A view can have only one parent, so it is detached first.
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            return new ViewHolder(v) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int p = position - offset();
            // Only inner rows are bound. The header, the footer and the added views are fixed
            // views.
            if (position >= offset() && p < inner.getItemCount()) {
                inner.onBindViewHolder(holder, p);
            }
        }

        @Override
        public long getItemId(int position) {
            int p = position - offset();
            // Header and footer positions report NO_ID.
            return position >= offset() && p < inner.getItemCount() ? inner.getItemId(p) : NO_ID;
        }
    }
}
