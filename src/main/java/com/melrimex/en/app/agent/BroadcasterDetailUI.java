/*
 * Shows one broadcaster's header info and profit figures, and lets the user cancel the union with
 * that broadcaster. The start intent carries a uid and a creation time, which onCreate2 reads
 * back. onCreate2 then starts three independent jobs: a profile request that fills the header, a
 * click handler that calls AgentApi.removeUnion, and a MyLoader run that fetches four profit
 * records. The records come from the yesterday, month, quarter and year time ranges computed by
 * the static helpers at the bottom. initViewPager turns them into four pages with a matching title
 * indicator.
 */
package com.melrimex.en.app.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.api.AgentApi;
import com.melrimex.en.api.ProfileApi;
import com.melrimex.en.api.SyncRequestResult;
import com.melrimex.en.app.MyBaseActivity;
import com.melrimex.en.app.live.loader.DataLoader;
import com.melrimex.en.app.live.loader.DataLoaderCallback;
import com.melrimex.en.app.live.loader.LoaderException;
import com.melrimex.en.model.ProfitModel;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.UserInfoModel;
import com.app.core.prompt.Prompt;
import com.app.core.prompt.Toaster;
import com.app.core.view.ViewPagerWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.torbevo.core.Lang;
import org.torbevo.http.AyoRequest;
import org.torbevo.http.callback.BaseHttpCallback;
import org.torbevo.http.callback.FailInfo;
import org.torbevo.view.indicator.CommonMagicIndicatorWrapper;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.OnIndicatorItemClickListener;
import org.torbevo.view.indicator.ViewPagerHelper;

public class BroadcasterDetailUI extends MyBaseActivity {
    /**
     * The extra keys "uid" and "createTime" must match the keys read back in onCreate2; a missing
     * extra falls back there to "" and 0.
     */
    public static Intent getStartIntent(Context context, String uid, long createTime) {
        Intent intent = new Intent(context, BroadcasterDetailUI.class);
        intent.putExtra("uid", uid);
        intent.putExtra("createTime", createTime);
        return intent;
    }

    /**
     * Assigned in onCreate2 before the profile request starts, so the request callback can call
     * setData on it.
     */
    BroadcasterDetailHeaderWrapper wrapper;

    @Override
    protected void onCreate2(View contentView, Bundle savedInstanceState) {
        super.onCreate2(contentView, savedInstanceState);
        wrapper = BroadcasterDetailHeaderWrapper.bind(this, id(R.id.section_header));
        // With no "uid" extra, the empty string is sent on to all three requests unchanged.
        String uid = Lang.rstring(getIntent(), "uid", "");
        long createTime = Lang.rlong(getIntent(), "createTime", 0);
        ProfileApi.getSimpleUserInfo(uid, new BaseHttpCallback<UserInfoModel>() {
            @Override
            public void onFinish(AyoRequest request, boolean success, FailInfo info, UserInfoModel entity) {
                if (success) {
                    // createTime comes from the intent, not from the server response, so the
                    // header shows whatever the caller passed.
                    wrapper.setData(entity, createTime);
                } else {
                    Toaster.toastLong(info.reason);
                }
            }
        });
        AppUtils.setOnClick(id(R.id.btn_cancel), new MyOnClickCallback() {
            @Override
            public void onClick(View v) {
                // The dialog is shown on each click and dismissed in the callback whether the
                // request succeeds or fails.
                Prompt.showProgressDialog(BroadcasterDetailUI.this.getActivity2());
                AgentApi.removeUnion(uid, new BaseHttpCallback<String>() {
                    @Override
                    public void onFinish(AyoRequest request, boolean success, FailInfo info, String entity) {
                        Prompt.dismissAllDialog(BroadcasterDetailUI.this.getActivity2());
                        if (success) {
                            // Only a toast is shown on success; the screen stays open and the
                            // header and pages are not refreshed.
                            Toaster.toastShort("解约成功");
                        } else {
                            Toaster.toastLong(info.reason);
                        }
                    }
                });
            }
        });

        MyLoader loader = new MyLoader();
        // The progress dialog covers the whole four-range profit load and is dismissed in onLoad
        // on both outcomes.
        Prompt.showProgressDialog(this);
        loader.run(this, uid, new DataLoaderCallback<List<ProfitModel>>() {
            @Override
            public void onLoad(boolean success, List<ProfitModel> data, FailInfo failInfo) {
                Prompt.dismissAllDialog(getActivity());
                if (success) {
                    // A successful load always carries four entries in the order yesterday, month,
                    // quarter, year, which initViewPager indexes directly.
                    BroadcasterDetailUI.this.initViewPager(data);
                } else {
                    Toaster.toastLong(failInfo.reason);
                }
            }
        });
    }

    /**
     * Page order must match the titles list below, because the indicator maps each title index to
     * the page at that index.
     */
    private void initViewPager(List<ProfitModel> data) {
        ViewPager viewPager = (ViewPager) id(R.id.view_pager);

        //viewpager的内容
        List<View> list = new ArrayList<>();

        // Indexes 0 to 3 rely on MyLoader adding exactly one entry per range, with null results
        // replaced by empty models.
        list.add(createPageView(data.get(0)));
        list.add(createPageView(data.get(1)));
        list.add(createPageView(data.get(2)));
        list.add(createPageView(data.get(3)));

        //创建ViewPager
        ViewPagerWrapper.bind(this, viewPager, list, new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Selects the first page, the yesterday figures, matching the first indicator title.
        viewPager.setCurrentItem(0);

        //标题指示器，与viewPager联动
        MagicIndicator magicIndicator = (MagicIndicator) id(R.id.magic_indicator);
        List<String> titles = new ArrayList<>();
        titles.add("昨日");
        titles.add("本月");
        titles.add("本季");
        titles.add("本年");
        CommonMagicIndicatorWrapper.from(getActivity(), magicIndicator)
                .adjustMode(false)
                .textColor(Lang.rcolor("#666666"), Lang.rcolor("#FF219C"))
                .lineExactly(50, 3).lineColor(Lang.rcolor("#FF219C"))
                .textSizeSp(16, 1.0F)
                .title(titles).listener(new OnIndicatorItemClickListener() {
            @Override
            public void onItemClick(int index, View view) {
                // Tapping a title jumps the pager, and ViewPagerHelper.bind below keeps the
                // indicator in step when the user swipes.
                viewPager.setCurrentItem(index);
            }
        }).build();
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Each call inflates a fresh layout, so the four pages share no views.
     */
    private View createPageView(ProfitModel data) {
        View view = View.inflate(this, R.layout.layout_profit, null);
        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);

        // The time value goes through AppUtils.getTimeStr2 before the hours suffix is added; the
        // profit goes through Lang.fen2yuan before the yuan suffix.
        tv1.setText(AppUtils.getTimeStr2(data.getTime()) + "小时");
        tv2.setText(Lang.fen2yuan(data.getProfit()) + "元");

        return view;
    }

    /**
     * Takes the broadcaster uid as its parameter and issues four requests one after another, one
     * per time range.
     */
    private static class MyLoader extends DataLoader<String, List<ProfitModel>> {

        @Override
        protected List<ProfitModel> loadData(String param) {
            List<ProfitModel> list = new ArrayList<>();

            //获取昨日的
            long[] times = getYestoday();
            SyncRequestResult<ProfitModel> result = AgentApi.getBroadcasterProfitInfoSync(param, times[0], times[1]);
            if (result.isSuccess) {
                // A successful response with no data becomes an empty ProfitModel, so the list
                // still reaches four entries and the page indexes stay valid.
                if (result.data == null) {
                    result.data = new ProfitModel();
                }
                list.add(result.data);
            } else {
                // Throwing stops the method at the first failing range, so the later ranges are
                // never requested and no partial list is returned.
                throw new LoaderException(result.failInfo.code, result.failInfo.reason);
            }

            //获取本月的
            times = getThisMonth();
            result = AgentApi.getBroadcasterProfitInfoSync(param, times[0], times[1]);
            if (result.isSuccess) {
                if (result.data == null) {
                    result.data = new ProfitModel();
                }
                list.add(result.data);
            } else {
                throw new LoaderException(result.failInfo.code, result.failInfo.reason);
            }

            //获取本季的
            times = getThisSeason();
            result = AgentApi.getBroadcasterProfitInfoSync(param, times[0], times[1]);
            if (result.isSuccess) {
                if (result.data == null) {
                    result.data = new ProfitModel();
                }
                list.add(result.data);
            } else {
                throw new LoaderException(result.failInfo.code, result.failInfo.reason);
            }

            //获取本年的
            times = getThisYear();
            result = AgentApi.getBroadcasterProfitInfoSync(param, times[0], times[1]);
            if (result.isSuccess) {
                if (result.data == null) {
                    result.data = new ProfitModel();
                }
                list.add(result.data);
            } else {
                throw new LoaderException(result.failInfo.code, result.failInfo.reason);
            }

            // Reached only after all four requests succeed, so the list holds exactly four entries
            // here.
            return list;
        }
    }

    //------------------------------------------------------------------------

    //获取昨日起始和截止的时间戳
    public static long[] getYestoday() {
        // Returns yesterday's local start and end times in epoch milliseconds, or {0, 0} if
        // parsing fails.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Setting HOUR_OF_DAY to -24 on the lenient default calendar moves it 24 hours before
        // today's midnight, which lands on yesterday's date. On the 1st of a month this rolls back
        // into the previous month, and the formatted date follows.
        calendar.set(Calendar.HOUR_OF_DAY, -24);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String yesterdayStr = simpleDateFormat.format(calendar.getTime());

        String startStr = yesterdayStr + " 00:00:00";
        // The end is 23:59:59 in seconds only, so the last second of the day up to its final
        // millisecond falls outside the range.
        String endStr = yesterdayStr + " 23:59:59";

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Both strings are parsed in the default time zone, so the range is the local day.
            long start = simpleDateFormat2.parse(startStr).getTime();
            long end = simpleDateFormat2.parse(endStr).getTime();
            return new long[]{start, end};
        } catch (ParseException e) {
            return new long[]{0L, 0L};
        }
    }

    //获取本月起始和截止的时间戳
    public static long[] getThisMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        String thisMonthStr = simpleDateFormat.format(calendar.getTime());

        //一个月有多少天
        int dates = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String startStr = thisMonthStr + "-01 00:00:00";
        String endStr = thisMonthStr + "-" + dates + " 23:59:59";

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long start = simpleDateFormat2.parse(startStr).getTime();
            long end = simpleDateFormat2.parse(endStr).getTime();
            return new long[]{start, end};
        } catch (ParseException e) {
            return new long[]{0L, 0L};
        }
    }

    //获取本季起始和截止的时间戳
    public static long[] getThisSeason() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String thisYearStr = simpleDateFormat.format(calendar.getTime());
        int startM;//开始月份
        int endM;//结束月份
        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12. For example, August has MONTH
        // 7, so month is 8, which falls in the 7 to 9 branch.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month <= 3) {
            startM = 1;
            endM = 3;
        } else if (month <= 6) {
            startM = 4;
            endM = 6;
        } else if (month <= 9) {
            startM = 7;
            endM = 9;
        } else {
            startM = 10;
            endM = 12;
        }

        // Pads to two digits so the string matches the MM pattern, for example 7 becomes "07"
        // while 10 stays "10".
        String startMonth = (startM < 10) ? "0" + startM : "" + startM;
        String endMonth = (endM < 10) ? "0" + endM : "" + endM;

        String startStr = thisYearStr + "-" + startMonth + "-01 00:00:00";

        //Calendar的月份从0开始
        Calendar tmp = Calendar.getInstance();
        // Builds a calendar on day 1 of the quarter's last month to find its length. For endM 9 it
        // sets month index 8, September, and getActualMaximum then gives 30.
        tmp.set(Lang.toInt(thisYearStr), endM - 1, 1);
        int dates = tmp.getActualMaximum(Calendar.DAY_OF_MONTH);

        // For the 7 to 9 quarter this builds "year-09-30 23:59:59"; startStr is "year-07-01
        // 00:00:00".
        String endStr = thisYearStr + "-" + endMonth + "-" + dates + " 23:59:59";

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long start = simpleDateFormat2.parse(startStr).getTime();
            long end = simpleDateFormat2.parse(endStr).getTime();
            return new long[]{start, end};
        } catch (ParseException e) {
            return new long[]{0L, 0L};
        }
    }

    //获取本年起始和截止的时间戳
    public static long[] getThisYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String thisYear = simpleDateFormat.format(calendar.getTime());

        String startStr = thisYear + "-01-01" + " 00:00:00";
        // A calendar year always ends on December 31, so no month-length lookup is needed here,
        // unlike the month and quarter helpers.
        String endStr = thisYear + "-12-31" + " 23:59:59";

        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long start = simpleDateFormat2.parse(startStr).getTime();
            long end = simpleDateFormat2.parse(endStr).getTime();
            return new long[]{start, end};
        } catch (ParseException e) {
            return new long[]{0L, 0L};
        }
    }

    /**
     * 是否是闰年
     */
    public static boolean isLeapYear(int year) {
        // Evaluates as (divisible by 4 and not by 100) or divisible by 400, so 1900 gives false
        // and 2000 gives true.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_broadcaster_detail;
    }
}
