/*
 * Sets up the header shown above the room home list and fills it with two room lists. setData
 * binds the header view's fields and wires the search box so that a search or done action opens
 * RoomListUI with the typed keyword. It builds a vertical follow list and a three-column nearby
 * grid; tapping an item in either opens RoomUI for that room. It makes the two section views open
 * the full RoomListUI for their type, then pushes the given lists into both wrappers. The activity
 * passed to the constructor is used for every view, intent and adapter.
 */
package com.melrimex.en.app.live;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.model.Room2Model;
import com.melrimex.en.view.support.MyOnClickCallback;

import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.list.RecyclerViewWrapper;
import org.torbevo.list.SimpleGridDivider;
import org.torbevo.list.SimpleHorizontalDividerDecoration;
import org.torbevo.list.adapter.OnItemClickCallback;

public class RoomHomeHeaderWrapper {

    /**
     * One holder is reused across every setData call; each bind overwrites its fields with views
     * from the given header.
     */
    private ViewHolder viewHolder = new ViewHolder();
    private RecyclerViewWrapper wrapperFollow;
    private RecyclerViewWrapper wrapperNearby;
    private Activity activity;

    public RoomHomeHeaderWrapper(Activity activity) {
        this.activity = activity;
    }

    public void setData(View view, List<Room2Model> listFollow, List<Room2Model> listNearby) {
        // Must run first: every line below reads fields that are only set by this bind.
        ButterKnife.bind(viewHolder, view);
        viewHolder.et_search_topic.setImeOptions(EditorInfo.IME_ACTION_DONE);
        viewHolder.et_search_topic.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both action ids are accepted, since the box asks for done but may report search.
                // Returning true consumes the action even for an empty keyword, so an empty box
                // simply does nothing.
                if(actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE){
                    String keyword = AppUtils.text(viewHolder.et_search_topic);
                    if(Lang.isNotEmpty(keyword)){
                        // The type string passed here is the one RoomListUI checks to swap in its
                        // generic title and call the search API with this keyword.
                        activity.startActivity(RoomListUI.getStartIntent(activity, "搜索", keyword));
                    }
                    return true;
                }
                return false;
            }
        });
        // Rebuilt on every setData call, so each refresh attaches a fresh layout, decoration and
        // adapter to the same RecyclerView.
        wrapperFollow = RecyclerViewWrapper.from(activity, viewHolder.list_follow)
                .layout(RecyclerViewWrapper.newLinearVertical(activity, true, 0))
                .addItemDecoration(new SimpleHorizontalDividerDecoration(activity, 20.0F, 0))
                .adapter(new Room1Template(activity, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View itemView, int viewType, Object data) {
                        Room2Model room = (Room2Model) data;
                        activity.startActivity(RoomUI.getStarterIntent(activity, room.getRoom(), false));
                    }
                }));

        // Three columns with no outer left or right gap, 11dp horizontal and 10dp vertical lines
        // between cells.
        wrapperNearby = RecyclerViewWrapper.from(activity, viewHolder.list_nearby)
                .layout(RecyclerViewWrapper.newGridVertical(activity, 3, true, 0))
                .addItemDecoration(new SimpleGridDivider(activity).headerCount(0)
                        .dividerLeft(0,0).dividerRight(0,0)
                        .dividerHorizontalLine(Lang.dip2px(11), 0)
                        .dividerVerticalLine(Lang.dip2px(10),0))
                .adapter(new Room2Template(activity, new OnItemClickCallback() {
                    @Override
                    public void onItemClick(ViewGroup parent, View itemView, int viewType, Object data) {
                        Room2Model room2Model = (Room2Model) data;
                        activity.startActivity(RoomUI.getStarterIntent(activity, room2Model.getRoom(), false));
                    }
                }));

        AppUtils.setOnClick(viewHolder.section_follow, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // An empty keyword is passed because RoomListUI only reads the keyword in its
                // search branch; the type alone selects the follow API.
                activity.startActivity(RoomListUI.getStartIntent(activity, "关注", ""));
            }
        });
        AppUtils.setOnClick(viewHolder.section_nearby, new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                activity.startActivity(RoomListUI.getStartIntent(activity, "附近", ""));
            }
        });

        // The data is pushed last, after both adapters are attached to their wrappers.
        wrapperFollow.notifyDataSetChanged(listFollow);
        wrapperNearby.notifyDataSetChanged(listNearby);
    }

    /**
     * The fields are package-private so the binding class in the same package can assign and clear
     * them.
     */
    static final class ViewHolder {

        @BindView(R.id.et_search_topic)
        EditText et_search_topic;

        @BindView(R.id.section_follow)
        View section_follow;
        @BindView(R.id.section_nearby)
        View section_nearby;

        @BindView(R.id.list_follow)
        RecyclerView list_follow;
        @BindView(R.id.list_nearby)
        RecyclerView list_nearby;

    }

}
