/*
 * Turns view creation, user-visible hint changes, pause and resume into one stream of visible and
 * invisible callbacks for subclasses. Every path goes through dispatchUserVisibleHint, which drops
 * repeats by comparing against currentVisible. As a result, onPageVisibleChanged fires only on
 * real transitions. isViewCreated holds back hint changes until onCreateView has run, and
 * onDestroyView clears the state so a recreated view reports visibility again.
 */
package org.torbevo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 相比于普通的fragment， 加强了可见性方面的功能
 * 即: 分发可见性变化事件，好处是不用担心 xxx.setUserVisibleHint()了
 * 但是要注意在可见性变化的时候， 不能再调用 xxx.setUserVisibleHint()了， 否则这里原来的逻辑或被破坏
 */
abstract public class CommonFragment extends Fragment {
    private View mRootView;
    private boolean isViewCreated = false;
    private boolean currentVisible = false;
    /**
     * Cleared on the first visible event and never set back, so subclasses see the first-time flag
     * once per fragment instance, even across view recreation.
     */
    private boolean firstComing = true;

    /**
     * fragment可见
     * @param reason 原因
     */
    protected void onFragmentVisible(String reason) {
        if(firstComing){
            firstComing = false;
            onPageVisibleChanged(true, true);
        }else{
            onPageVisibleChanged(true, false);
        }
    }

    /**
     * fragment不可见
     * @param reason 原因
     */
    protected void onFragmentInvisible(String reason) {
        onPageVisibleChanged(false, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept after onDestroyView, so a recreated view reuses it, but onCreate2 still
        // runs on every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        }
        onCreate2(mRootView, savedInstanceState);
        // A hint set before the view existed was only stored, so it is read and dispatched just
        // below.
        isViewCreated = true;
        if (getUserVisibleHint()) {
            dispatchUserVisibleHint(true, "onCreateView");
        }
        return mRootView;
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) return;//isViewCreated前返回
        if (isVisibleToUser && !currentVisible) dispatchUserVisibleHint(true, "setUserVisibleHint");
        else if (!isVisibleToUser && currentVisible) dispatchUserVisibleHint(false, "setUserVisibleHint");
    }





    @Override
    public void onPause() {
        super.onPause();
        // A page whose hint is false, such as an offscreen pager page, stays silent on pause.
        if (currentVisible && getUserVisibleHint()) {
            dispatchUserVisibleHint(false, "onPause");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!currentVisible && getUserVisibleHint()) {
            dispatchUserVisibleHint(true, "onPause");
        }
    }







    private void dispatchUserVisibleHint(boolean _visible, String reason) {
        // For example, onResume after setUserVisibleHint(true) already dispatched finds
        // currentVisible true and does nothing.
        if (currentVisible == _visible) {//状态未改变，直接return
            return;
        }
        currentVisible = _visible;
        if (_visible) {
            onFragmentVisible(reason);
        } else {
            onFragmentInvisible(reason);
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        // Without this reset, the next onCreateView would see an unchanged state and swallow the
        // visible event.
        currentVisible = false;
        onDestroy2();
    }


    abstract protected void onPageVisibleChanged(boolean visible, boolean firstComingOrNot);

    abstract protected int getLayoutId();
    abstract protected void onCreate2(View rootView, @Nullable Bundle savedInstanceState);
    abstract protected void onDestroy2();
}
