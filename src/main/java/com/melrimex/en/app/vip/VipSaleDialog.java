/*
 * Shows VIP products in a centered dialog and starts payment for the one picked. start stores the
 * Activity and product list before show(), so onCreate can build one weighted item view per
 * product. onCreate groups those views so only the chosen one carries the red outline, then builds
 * a three-page header pager that setupBanner ties to a line indicator. Tapping btn_login calls
 * pay, which reads the selected position from the button group, takes the product at that same
 * index and opens PayActivity with a one-item PayInfo.
 */
package com.melrimex.en.app.vip;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melrimex.en.AppUI;
import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.wallet.PayActivity;
import com.melrimex.en.model.CommonProductModel;
import com.melrimex.en.model.PayInfo;
import com.melrimex.en.utils.SimpleButtonGroup;
import com.melrimex.en.view.support.MyOnClickCallback;
import com.app.core.model.GalleryItemModel;
import com.app.core.prompt.BaseDialog;
import com.app.core.view.ViewPagerWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.torbevo.Kit;
import org.torbevo.core.Lang;
import org.torbevo.view.indicator.MagicIndicator;
import org.torbevo.view.indicator.ViewPagerHelper;
import org.torbevo.view.indicator.buildins.commonnavigator.CommonNavigator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import org.torbevo.view.indicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import org.torbevo.view.indicator.buildins.commonnavigator.titles.DummyPagerTitleView;

public class VipSaleDialog extends BaseDialog{
    private Activity activity;
    SimpleButtonGroup buttonGroup;
    List<CommonProductModel> products;

    public VipSaleDialog(Context context) {
        super(context);
    }

    public VipSaleDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public VipSaleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static VipSaleDialog start(Activity activity, List<CommonProductModel> products){
        VipSaleDialog dialog = new VipSaleDialog(activity);
        // onCreate reads both fields, and the first show() runs onCreate, so they must be set
        // before show().
        dialog.activity = activity;
        dialog.products = products;
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_vip_sale);

        resetWidth();

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        AppUtils.setOnClick(findViewById(R.id.btn_login), new MyOnClickCallback() {

            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Views are added here in product order, so a position from the button group is also an
        // index into products, which pay relies on.
        final List<View> items = new ArrayList<>();
        LinearLayout vipCon = (LinearLayout) findViewById(R.id.vip_container);
        vipCon.removeAllViews();
        // With a null or empty list no items are built and buttonGroup stays null, which is the
        // case pay checks for.
        if(Lang.isNotEmpty(products)) {
            for (CommonProductModel p : products) {
                View itemView = createVipItemView(p);
                vipCon.addView(itemView);
                items.add(itemView);
            }

            // The non-empty check above makes index 0 valid, and the first item starts outlined to
            // match setSelect(0) below.
            items.get(0).setBackgroundResource(R.drawable.shape_line_red_5);

            buttonGroup = new SimpleButtonGroup(activity, items, new SimpleButtonGroup.OnSelectedCallback() {
                @Override
                public void onSelected(int position) {
                    // Clearing every item and then outlining only the chosen one keeps a single
                    // highlighted product. For example, choosing position 2 of three removes the
                    // outline from positions 0 and 1.
                    for (View v : items) {
                        v.setBackground(null);
                    }
                    items.get(position).setBackgroundResource(R.drawable.shape_line_red_5);
                }
            });
            buttonGroup.setSelect(0);
        }

        VipSaleDialog.this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });

        // Three header pages. This count must match the fixed `getCount()` of 3 in `setupBanner`,
        // or the indicator and pager disagree.
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<View> views = new ArrayList<>();
        View pager1 = LayoutInflater.from(activity).inflate(R.layout.v_vip_sale_header1, viewPager, false);
        View pager2 = LayoutInflater.from(activity).inflate(R.layout.v_vip_sale_header2, viewPager, false);
        View pager3 = LayoutInflater.from(activity).inflate(R.layout.v_vip_sale_header3, viewPager, false);
        views.add(pager1);
        views.add(pager2);
        views.add(pager3);
        MagicIndicator magicIndicator1 = (MagicIndicator) findViewById(R.id.magic_indicator1);
        ViewPagerWrapper.bind(activity, viewPager, views, new ViewPager.OnPageChangeListener() {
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
        setupBanner(activity, viewPager, magicIndicator1);
    }

    /**
     * Builds one product row with the name, the current price and, when a raw price is set, a
     * struck-through raw price. It gives the row zero width, weight 1 and a height of dip2px(65),
     * so all rows share the container width equally.
     */
    private View createVipItemView(CommonProductModel product){
        View itemView = View.inflate(activity, R.layout.item_vip, null);
        TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        TextView tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
        tv_name.setText(product.getName());
        tv_price.setText("￥"+fen2yuan(product.getPrice()));
        // A raw price of 0 hides the strike-through label. Any other value is shown there,
        // converted the same way as the current price.
        if(product.getRawPrice() == 0){
            tv_delete.setVisibility(View.GONE);
        }else{
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setText("￥"+fen2yuan(product.getRawPrice()));
        }
        AppUI.setTextStrikeThru(tv_delete);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, Lang.dip2px(65));
        llp.weight = 1;
        itemView.setLayoutParams(llp);
        return itemView;
    }

    /**
     * Converts an integer fen amount to a yuan string by exact BigDecimal division by 100. The
     * quotient always terminates, so divide cannot throw. For example, 1990 gives "19.9", 1900
     * gives "19" and 5 gives "0.05".
     */
    private String fen2yuan(int fen){
        BigDecimal b = BigDecimal.valueOf(Long.valueOf(fen));
        return b.divide(new BigDecimal(100)).toString();
    }

    /**
     * Attaches a navigator with a fixed count of 3 to the indicator, using DummyPagerTitleView
     * titles and a rounded orange line indicator. ViewPagerHelper then binds the indicator to the
     * pager so it follows page changes.
     */
    public static <T extends GalleryItemModel> void setupBanner(Activity activity, ViewPager viewPager, MagicIndicator magicIndicator){
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return new DummyPagerTitleView(context);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float height = Lang.dip2px(3);
                indicator.setLineHeight(height);
                // A radius of half the line height gives the line fully rounded ends.
                indicator.setRoundRadius(height / 2);
                indicator.setColors(Color.parseColor("#F59900"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The width is three times dip2px(25), one slot per page, and the height equals the line
        // height set above.
        Kit.setWidthAndHeight(magicIndicator, Lang.dip2px(25)*3, Lang.dip2px(3));
    }

    @Override
    public void resetWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // Uses the same sizing as VipRechargeDialog: the screen width less dip2px(90), with the
        // height following the content.
        attributes.width = metrics.widthPixels - Lang.dip2px(90);
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    private void pay() {
        // no products were shown, nothing to buy
        if(buttonGroup == null){
            return;
        }
        CommonProductModel product = products.get(buttonGroup.getCurrentSelected());
        PayInfo payInfo = new PayInfo();
        // The price is the product price times this count of 1, converted from fen by
        // Lang.fen2yuan. Each tap creates a fresh random UUID, so two taps give two distinct local
        // ids.
        payInfo.setCount(1);
        payInfo.setType("vip");
        payInfo.setProductId(product.getId() + "");
        payInfo.setExtra("");
        payInfo.setPrice("" + Lang.fen2yuan(product.getPrice() * payInfo.getCount()));
        payInfo.setLocalUniqueId(UUID.randomUUID().toString());
        activity.startActivity(PayActivity.getStartIntent(activity, payInfo));
    }
}
