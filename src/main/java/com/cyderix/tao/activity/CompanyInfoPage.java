/*
 * Shows the signed-in company's profile in read-only text views. The views are bound once in
 * initViews. The values are read again in every onResume from the account and user content held by
 * BaseApplication, so changes stored there show when the page comes back.
 */
package com.cyderix.tao.activity;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcAccountContent;
import com.cyderix.tao.entlty.TcUserContent;

/**
 * Loads nothing over the network; every value comes from BaseApplication.
 */
public class CompanyInfoPage extends BaseActivity {
    /**
     * 商家全称
     */
    private TextView fullNameView;
    /**
     * 商家简称
     */
    private TextView shortNameView;
    /**
     * 商家所在城市
     */
    private TextView cityView;
    /**
     * 商家详细地址
     */
    private TextView addressView;
    /**
     * 电子邮箱
     */
    private TextView emailView;
    /**
     * 传真号码
     */
    private TextView faxView;
    /**
     * 座机号码
     */
    private TextView phoneView;
    /**
     * 经营品牌
     */
    private TextView majorBrandView;
    /**
     * 商家简介
     */
    private TextView introductionView;

    /**
     * Left empty because onResume fills the views each time the page becomes visible.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        View rootView = $2(R.layout.activity_company_info);

        fullNameView = (TextView) rootView.findViewById(R.id.tc_company_info_fullname);
        shortNameView = (TextView) rootView.findViewById(R.id.tc_company_info_shortname);
        cityView = (TextView) rootView.findViewById(R.id.tc_company_info_city);
        addressView = (TextView) rootView.findViewById(R.id.tc_company_info_address);
        emailView = (TextView) rootView.findViewById(R.id.tc_company_info_email);
        faxView = (TextView) rootView.findViewById(R.id.tc_company_info_faxnum);
        phoneView = (TextView) rootView.findViewById(R.id.tc_company_info_contact_type);
        majorBrandView = (TextView) rootView.findViewById(R.id.tc_company_info_brand);
        introductionView = (TextView) rootView.findViewById(R.id.tc_company_info_introduct);

        setContentView(rootView);
        mTitleBarView.updateTitleBarState(2,
            getString(R.string.setting_company_info), mBackClickListener);
    }

    /**
     * Refilled on each resume, not once, so the page shows the latest stored profile after
     * returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Only the email comes from the user content; every other field comes from the account
        // content.
        TcUserContent content = BaseApplication.getTcUserContent();
        TcAccountContent account = BaseApplication.getTcAccountContent();

        fullNameView.setText(account.CompanyFullName);
        shortNameView.setText(account.CompanyShortName);
        cityView.setText(account.CityName);
        addressView.setText(account.CompanyAddress);
        emailView.setText(content.Email);
        faxView.setText(account.FaxNum);
        phoneView.setText(account.Phone);
        majorBrandView.setText(account.MajorBrand);
        // Html.fromHtml treats raw line breaks as plain whitespace, so they are turned into <br>
        // tags to keep the introduction's line breaks.
        introductionView.setText(Html.fromHtml(account.CompanyIntroduction.replace("\n", "<br>")));
    }
}
