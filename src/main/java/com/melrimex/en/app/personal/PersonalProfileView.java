/*
 * Shows a user's profile details, including age, height, education, location, industry, birthday,
 * marriage timing and signature, in fixed text views under the root view. Callers bind once and
 * then call setData with the user model.
 */
package com.melrimex.en.app.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melrimex.en.AppUtils;
import com.melrimex.en.R;
import com.melrimex.en.app.support.EduManager;
import com.melrimex.en.app.support.MarriageManager;
import com.app.core.model.UserInfoModel;

import org.torbevo.core.Lang;

public class PersonalProfileView {
    private Activity activity;
    private View root;
    private UserInfoModel user;

    public static PersonalProfileView bind(Activity action, View root) {
        PersonalProfileView viewHolder = new PersonalProfileView();
        viewHolder.activity = action;
        viewHolder.root = root;
        viewHolder.init();
        return viewHolder;
    }

    private void init() {

    }

    /**
     * A null model leaves every field showing its previous or layout text. No field is cleared.
     */
    public void setData(UserInfoModel me) {
        TextView tv_age = (TextView) root.findViewById(R.id.tv_age);
        TextView tv_height = (TextView) root.findViewById(R.id.tv_height);
        TextView tv_edu = (TextView) root.findViewById(R.id.tv_edu);
        TextView tv_addr = (TextView) root.findViewById(R.id.tv_addr);
        TextView tv_industry = (TextView) root.findViewById(R.id.tv_industry);
        TextView tv_birth = (TextView) root.findViewById(R.id.tv_birth);
        TextView tv_marry = (TextView) root.findViewById(R.id.tv_marry);
        TextView tv_signature = (TextView) root.findViewById(R.id.tv_signature);

        if (me != null) {
            // Age is derived from the birthday by AppUtils.formatAge, and the birthday itself is
            // formatted separately a few lines below.
            AppUtils.text(tv_age, AppUtils.formatAge(me.getBirthday())+"岁");
            AppUtils.text(tv_height, me.getHeight() + "cm");
            // Education and marriage period are stored as codes; EduManager and MarriageManager
            // turn them into display text.
            AppUtils.text(tv_edu, EduManager.getText(me.getEducationLevel()));
            // Province and city are joined with a space. A missing part is appended as it stands,
            // without being dropped.
            AppUtils.text(tv_addr, me.getProvince()+" "+me.getCity());
            AppUtils.text(tv_industry, me.getIndustry());
            AppUtils.text(tv_birth, AppUtils.formatBirthday(me.getBirthday()));
            AppUtils.text(tv_marry, "期望"+MarriageManager.getText(me.getMarriagePeriod())+"结婚");
            // A null signature displays as empty text rather than "null".
            AppUtils.text(tv_signature, Lang.snull(me.getSignature()));
        }

    }
}
