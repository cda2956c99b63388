/*
 * Runs the search screen, which switches between two sections. The search-box section shows
 * history, guessed and hot tags through SearchBoxWrapper. The data section shows a two-column,
 * paged grid of topics. A keyword from the keyboard's search action, or a tapped history tag, goes
 * to startSearch. startSearch records the keyword, swaps the sections and loads page one through
 * TopicApi. Pull-to-refresh and load-more reach loadData through XRecyclerViewDataWrapper.
 * Emptying the field brings back the search box and reopens the keyboard.
 */
package com.melrimex.en.app.search;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.sns.SnsListUI;
import com.melrimex.en.app.topic.TopicTemplate;
import com.melrimex.en.model.TopicModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.XRecyclerViewDataWrapper;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.adapter.OnItemClickCallback;
import org.torbevo.list.recycler.XRecyclerView;

/**
 * 搜索界面
 */
public class SearchActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {
    public static final String TAG = "SearchShopActivity";
    private static final int TOKEN_QUERY_HISTORY = 0xff001;
    private static final int TOKEN_DELETE_HISTORY = 0xff002;
    private static final int TOKEN_INSERT_HISTORY = 0xff003;

    private Context mContext;

    private View title;
    private EditText search;
    private XRecyclerView mLvGoodsList;

    public static final String SORT_DESC = "desc";
    public static final String SORT_ASC = "asc";
    public static final String ORDER_PRICE = "price";
    public static final String ORDER_RECOMMEND = "recommend";
    public static final String ORDER_SALE_TIME = "sale_time";
    public static final String ORDER_SALES = "sales";
    private List<String> mHotWords;
    private List<String> mHotSizeWords;
    private List<SearchModel> mList;
    /**
     * Holds the current search keyword, set by the search action or a history tag. Every page
     * request sends it, with null sent as an empty string.
     */
    private String mKeyword;
    /**
     * Holds the hint read from the launching intent; it is only set when the extra is present.
     */
    private String mKeywordHint;
    private int page;
    private AsyncQueryHandler mQueryHandler;
    private View clear;
    private boolean showCartFloatView = true;
    private View section_data;
    private View section_search_box;
    private SearchBoxWrapper boxWrapper;

    /**
     * The hint extra set here is what init shows as the field's hint.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("hint_keyword", "试试搜索热门");
        context.startActivity(intent);
    }

    /**
     * The search box starts visible and the data section hidden. The box callback uses `search`,
     * which init assigns, but the callback only fires on a later tap.
     */
    @Override
    protected void onCreate2(View rootView, Bundle savedInstanceState) {
        super.onCreate2(rootView, savedInstanceState);

        AppUI.handleStatusBar(this);
        section_search_box = id(R.id.section_search_box);
        section_data = id(R.id.section_data);

        boxWrapper = new SearchBoxWrapper(this, section_search_box, new SearchBoxWrapper.Callback() {
            @Override
            public void onTagClicked(String tag, Object data) {
                // A history word sets mKeyword and runs the search before the text is put in the
                // field. Because that text is not empty, the watcher only shows the clear button
                // and the data section stays visible. The adapter has already moved the word to
                // the front of the history, so saveKeyword in startSearch returns at once.
                if (tag.equals("历史")) {
                    String word = (String) data;
                    SearchActivity.this.mKeyword = word;
                    startSearch();
                    search.setText(mKeyword);
                } else if (tag.equals("猜")) {
                    TopicModel topicModel = (TopicModel) data;
                    startActivity(SnsListUI.getStartIntent(getActivity2(), topicModel.getId(),
                            topicModel.getName()));
                } else if (tag.equals("热门")) {
                    TopicModel topicModel = (TopicModel) data;
                    startActivity(SnsListUI.getStartIntent(getActivity2(), topicModel.getId(),
                            topicModel.getName()));
                }
            }
        });

        init();
        initRecyclerView();

        section_search_box.setVisibility(View.VISIBLE);
        section_data.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.ac_search2;
    }


    /**
     * Hides the keyboard whenever the screen loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideKeyBoardAndclearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }

    public void init() {
        mList = new ArrayList<>();

        mContext = this;
        title = findViewById(R.id.title);
        findViewById(R.id.back).setOnClickListener(this);
        search = (EditText) findViewById(R.id.search_edit);
        search.setOnEditorActionListener(new SearchActionListener());
        search.addTextChangedListener(new SearchTextWatcher());
        // Focus is requested now, but the keyboard is shown from a Runnable posted on the field
        // 100 ms later rather than called directly.
        search.requestFocus();

        clear = findViewById(R.id.clear);
        // Emptying the text fires SearchTextWatcher, which switches back to the search box and
        // shows the keyboard again.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setText("");
                search.requestFocus();
            }
        });

        // A tap on the search bar clears it the same way as the clear button.
        AppUtils.setOnClick(id(R.id.search_layout), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                search.setText("");
                search.requestFocus();
            }
        });

        AppUtils.setOnClick(id(R.id.back), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLvGoodsList = (XRecyclerView) findViewById(R.id.list_view);
        mLvGoodsList.setOnTouchListener(this);

        search.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showSoftInput(SearchActivity.this, search);
            }
        }, 100);

        // Without the extra, the field keeps the hint from its layout.
        Intent intent = getIntent();
        if (intent.hasExtra("hint_keyword")) {
            mKeywordHint = intent.getStringExtra("hint_keyword");
            search.setHint(mKeywordHint);
        }
    }


    /**
     * The keyboard is hidden after super.finish, using the field's window token.
     */
    @Override
    public void finish() {
        super.finish();
        AppUtils.hideSoftInput(this, search);
    }

    /**
     * Touching the result list moves focus off the field. The method returns the activity's own
     * onTouchEvent result instead of always consuming the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mLvGoodsList.requestFocus();
        return super.onTouchEvent(event);
    }

    class SearchActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action is handled. An empty keyword shows a toast and
            // starts no search. The method returns false on every path, so the editor's default
            // action handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mKeyword = AppUtils.text(v);
                if (Lang.isEmpty(mKeyword)) {
                    Toaster.toastLong("请输入关键词");
                    return false;
                }

                startSearch();
            }

            return false;
        }
    }

    class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text shows the clear button. Empty text (for example after the clear button)
            // returns to the search box and reopens the keyboard after 100 ms.
            if (s.toString().length() > 0) {
                clear.setVisibility(View.VISIBLE);
            } else {
                clear.setVisibility(View.GONE);
                showSearchBox();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSoftInput(SearchActivity.this, search);
                    }
                }, 100);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * Hides the keyboard attached to the search field's window.
     */
    private void hideKeyBoardAndclearFocus() {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(search.getWindowToken(), 0);
    }

    /**
     * 执行真正的搜索逻辑
     */
    private void startSearch() {
        // A null keyword is not saved to history, but the sections still swap and page one still
        // loads with an empty keyword.
        if (mKeyword != null) {
            boxWrapper.saveKeyword(mKeyword);
        }
        section_search_box.setVisibility(View.GONE);
        section_data.setVisibility(View.VISIBLE);

        // Passing false asks for a fresh first page, not the next page.
        loadData(false);
    }


    private void showSearchBox() {
        section_search_box.setVisibility(View.VISIBLE);
        section_data.setVisibility(View.GONE);
    }

    private XRecyclerViewDataWrapper listDataWrapper;
    private RecyclerViewWrapper listUIWrapper;

    private void initRecyclerView() {
        // Tapping a result opens that topic's list screen, the same as the guessed and hot tags.
        TopicTemplate adapter = new TopicTemplate(getActivity2(), new OnItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position, Object data) {
                TopicModel topicModel = (TopicModel) data;
                startActivity(SnsListUI.getStartIntent(getActivity2(), topicModel.getId(),
                        topicModel.getName()));
            }
        });
        XRecyclerView recyclerView = findViewById(R.id.list_view);
        // Lays out a two-column vertical grid, with 15dp left and right spacing, 6dp vertical
        // lines and 50dp horizontal lines between cells.
        listUIWrapper = RecyclerViewWrapper.from(getActivity2(), recyclerView)
                .layout(RecyclerViewWrapper.newGridVertical(getActivity(), 2))
                .addItemDecoration(new SimpleGridDivider(getActivity()).dividerLeft(Lang.dip2px(15), 0)
                        .dividerRight(Lang.dip2px(15), 0)
                        .dividerVerticalLine(Lang.dip2px(6), 0)
                        .dividerHorizontalLine(Lang.dip2px(50), 0)
                        .headerCount(1))
                .adapter(adapter);
        // Refresh reloads from page one (false); load-more asks for the next page (true).
        listDataWrapper = new XRecyclerViewDataWrapper(getActivity2(), listUIWrapper, new XRecyclerViewDataWrapper.OnDataLoadTriggerd() {
            @Override
            public void onRefreshTriggerd() {
                loadData(false);
            }

            @Override
            public void onLoadMoreTriggerd() {
                loadData(true);
            }
        })
                .setPullToRefreshEnable(true)
                .setPullToLoadMoreEnbale(true);
    }

    /**
     * onLoad marks the load as started before the request goes out. getNextPage picks the page
     * number from the same flag. The result and the flag go back to the wrapper, so a refresh
     * replaces rows while load-more appends them. On failure the wrapper gets FailInfo's reason.
     */
    private void loadData(boolean isLoadMore) {
        listDataWrapper.onLoad(isLoadMore);
        TopicApi.getTopicList(listDataWrapper.getNextPage(isLoadMore), Lang.snull(mKeyword, ""), new BaseHttpCallback<List<TopicModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<TopicModel> topicEntity) {
                if (success) {
                    listDataWrapper.onLoadOk(topicEntity, isLoadMore);
                } else {
                    listDataWrapper.onLoadError(isLoadMore, failInfo.reason);
                }
            }
        });
    }
}
