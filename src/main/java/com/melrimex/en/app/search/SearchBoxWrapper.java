/*
 * Runs the search-box section as three flow-wrapped tag lists: saved history, guessed topics and
 * hot topics, each using the flow_item layout. The constructor reads history from UserDefault
 * under "search_his1", builds the history list and the clear button, and starts both topic
 * requests. Those two lists are bound when their responses arrive. A tap on any tag first records
 * its text through saveKeyword and then reports to Callback. The report carries the label "历史",
 * "猜" or "热门" and either the word or the TopicModel. History is kept newest first with no
 * duplicates and is written back to storage on every change.
 */
package com.melrimex.en.app.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.TopicApi;
import com.melrimex.en.model.TopicModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.flowlayout.FlowLayoutManager;
import com.app.core.flowlayout.SpaceItemDecoration;
import com.app.core.prompt.MyAlertDialog;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.sp.UserDefault;

public class SearchBoxWrapper {
    private View root;
    private Activity activity;
    private Callback callback;
    private KeywordAdapter keywordAdapter;
    /**
     * KeywordAdapter shares this list by reference, so any change appears after
     * notifyDataSetChanged.
     */
    private LinkedList<String> keywords = new LinkedList<>();
    private List<TopicModel> dataGuess = new ArrayList<>();
    private List<TopicModel> dataHot = new ArrayList<>();

    public SearchBoxWrapper(Activity activity, View root, Callback callback) {
        this.activity = activity;
        this.root = root;
        this.callback = callback;

        // Replaces the list before setData creates the adapter, so the adapter holds this
        // instance.
        keywords=new LinkedList<>();
        setData();
    }


    /**
     * Runs once, from the constructor. It appends stored words to keywords rather than replacing
     * them, and adds a new item decoration each time it runs.
     */
    public void setData() {
        List<String> objects = UserDefault.getList("search_his1", String.class);
        for (int i = 0; i < Lang.count(objects); i++) {
            keywords.add(objects.get(i));
        }
        final FlowLayoutManager manager = new FlowLayoutManager(true, 0);
        RecyclerView recyclerView = root.findViewById(R.id.flow_tag1);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Lang.dip2px(10)));
        recyclerView.setLayoutManager(manager);
        keywordAdapter = new KeywordAdapter(keywords);
        recyclerView.setAdapter(keywordAdapter);

        AppUtils.setOnClick(root.findViewById(R.id.iv_delete), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog clears the stored list first, then the in-memory list,
                // then refreshes the tags.
                Prompt.alert(activity, "确认清空历史记录？", true, new MyAlertDialog.Callback() {
                    @Override
                    public boolean onRight() {
                        UserDefault.putObject("search_his1", new ArrayList<String>());
                        keywords.clear();
                        keywordAdapter.notifyDataSetChanged();
                        return false;
                    }

                    @Override
                    public boolean onLeft() {
                        return false;
                    }
                });

            }
        });

        loadGuess();
        loadHotWords();

    }

    /**
     * keyword must not be null. Example: with history [b, a], saving "a" removes it and puts it
     * first, giving [a, b], which is saved. Saving "b" when "b" is already first returns before
     * anything is written.
     */
    public void saveKeyword(String keyword) {
        if (keyword.equals(Lang.firstElement(keywords))) return;
        if (keywords.contains(keyword)) {
            keywords.remove(keyword);
        }
        keywords.addFirst(keyword);
        // The whole list is stored again on every save, so storage always matches memory.
        UserDefault.putObject("search_his1", keywords);
        keywordAdapter.notifyDataSetChanged();
    }


    class KeywordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<String> list;

        public KeywordAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.flow_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder h = (MyHolder) holder;
            TextView tv = h.text;
            String s = list.get(position);
            tv.setText(s);

            // s is the word bound to this row. The tap moves it to the front before the screen
            // reacts, so SearchActivity's second save finds it already first.
            AppUtils.setOnClick(holder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    saveKeyword(s);
                    callback.onTagClicked("历史", s);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }
    }

    /**
     * Reads the guessed topics bound by loadGuess. A tap also saves the topic's name as a history
     * word.
     */
    class GuessTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TopicModel> list;

        public GuessTopicAdapter(List<TopicModel> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.flow_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder h = (MyHolder) holder;
            TextView tv = h.text;
            TopicModel model = list.get(position);
            tv.setText(model.getName());

            AppUtils.setOnClick(holder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    saveKeyword(model.getName());
                    callback.onTagClicked("猜", model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }
    }

    /**
     * Works the same as GuessTopicAdapter but reports the "热门" label, for the list that
     * loadHotWords binds.
     */
    class HotTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<TopicModel> list;

        public HotTopicAdapter(List<TopicModel> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(activity).inflate(R.layout.flow_item, parent, false);
            return new MyHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder h = (MyHolder) holder;
            TextView tv = h.text;
            TopicModel model = list.get(position);
            tv.setText(model.getName());

            AppUtils.setOnClick(holder.itemView, new MyOnClickCallback() {
                @Override
                public void onClick(View v) {
                    saveKeyword(model.getName());
                    callback.onTagClicked("热门", model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.flow_text);
            }
        }
    }

    /**
     * data is a String for "历史" and a TopicModel for "猜" and "热门".
     */
    public interface Callback {
        void onTagClicked(String tag, Object data);
    }


    /**
     * Fills flow_tag2 from TopicApi.getHotTopicList. The list, its layout manager and its 10dp
     * spacing are only set up once the response succeeds; a failure shows a toast with the reason.
     */
    private void loadGuess() {
        TopicApi.getHotTopicList(new BaseHttpCallback<List<TopicModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<TopicModel> topicModels) {
                if (success) {
                    dataGuess = topicModels;
                    final FlowLayoutManager manager = new FlowLayoutManager(true, 0);
                    RecyclerView recyclerView = root.findViewById(R.id.flow_tag2);
                    recyclerView.addItemDecoration(new SpaceItemDecoration(Lang.dip2px(10)));
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(new GuessTopicAdapter(dataGuess));
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }


    /**
     * Calls the same getHotTopicList request as loadGuess but fills flow_tag3, with the same
     * handling of success and failure.
     */
    private void loadHotWords() {
        TopicApi.getHotTopicList(new BaseHttpCallback<List<TopicModel>>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo failInfo, List<TopicModel> topicModels) {
                if (success) {
                    dataHot = topicModels;
                    final FlowLayoutManager manager = new FlowLayoutManager(true, 0);
                    RecyclerView recyclerView = root.findViewById(R.id.flow_tag3);
                    recyclerView.addItemDecoration(new SpaceItemDecoration(Lang.dip2px(10)));
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(new HotTopicAdapter(dataHot));
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });


    }
}
