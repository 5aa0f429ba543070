/*
 * Shows the merchant's account profile from the login info held by the application: the shop
 * photo, a table of name, short name, QR code, address and phone, and the company introduction.
 * Tapping the photo row, the introduction row, or the QR, address or phone rows opens the matching
 * photo, QR or edit screen and passes it the current value. Those screens report saved changes
 * with an EventBus update event. eventUpdateLoginInfo copies each non-empty field into the held
 * login info and calls initData again, which rebuilds every view from it. Every read of the
 * account content is guarded by isLoginInfoEmpty.
 */
package com.cyderix.tao.activity.shop.businessinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.MTableViewItem;
import com.cyderix.tao.widget.table.TableItemClickListener;
import com.cyderix.tao.widget.table.TableViewCell;
import com.cyderix.tao.widget.table.TextTableItem;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 商户信息页面
 *
 */
public class BusinessInfoActivity extends BaseActivity {

    /**
     * Captured once in onCreate. All display code and every edit launch read its account content,
     * and the update event writes back into it.
     */
    private EntityLoginInfo loginInfo;

    //头像第一栏布局
    private ViewGroup avatarLayout;
    private ImageView avatarImage;

    //中间的信息表格
    private MTableViewItem infoTable;

    //公司介绍
    private ViewGroup companyIntroLayout;
    private TextView companyIntroText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();

        setContentLayout(R.layout.activity_business_info);

        setTitleLeft(1012, null);
        setTitleCenter(1031, "商家信息");
    }

    @Override
    public void initViews() {
        super.initViews();

        //点击进入店面照片页面，可从相册选择照片进行裁切并上传
        avatarLayout = findView(R.id.shop_business_info_layout_avatar);
        // The guard stops a tap from dereferencing missing account content, so with no login info
        // the tap does nothing.
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginInfoEmpty()) {
                    // The photo screen gets the current image URL so it can show that image before
                    // a new one is picked.
                    BusinessShopPicActivity.start(BusinessInfoActivity.this,
                                                  loginInfo.getAccountContent().getCompanyimage());
                }
            }
        });
        avatarImage = findView(R.id.shop_business_info_iv_avatar);

        infoTable = findView(R.id.shop_business_info_table_info);

        companyIntroLayout = findView(R.id.shop_business_info_layout_company_introduce);
        companyIntroText = findView(R.id.shop_business_info_tv_company_introduce);
        companyIntroLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoginInfoEmpty()) {
                    BusinessInfoEditActivity.start(BusinessInfoActivity.this,
                                                   BusinessInfoEditActivity.TYPE_INTRODUCTION,
                                                   loginInfo.getAccountContent()
                                                            .getCompanyIntroduction());
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        // With no login info, the photo, table and introduction keep whatever the layout shows by
        // default.
        if (!isLoginInfoEmpty()) {
            // Loads the shop image into the avatar view. img_default is passed for both fallback
            // slots, and 15 is passed through to the loader's transform.
            ImageLoader.getInstance()
                       .displayImageWithTransformSized(loginInfo.getAccountContent()
                                                                .getCompanyimage(),
                                                       avatarImage,
                                                       R.mipmap.img_default,
                                                       R.mipmap.img_default,
                                                       15);
            // Clearing first matters because initData runs again after every update event. Without
            // it, each refresh would append a second copy of the rows.
            infoTable.clearItems();
            // Each add helper appends a value row and then a divider. The rows therefore land at
            // positions 0, 2, 4, 6 and 8, with the dividers at the odd positions between them.
            addTableItem(infoTable,
                         "商家名称",
                         loginInfo.getAccountContent()
                                  .getCompanyFullName(),
                         true);
            addTableItem(infoTable,
                         "简称",
                         loginInfo.getAccountContent()
                                  .getCompanyShortName(),
                         true);
            // The value is empty, so this row shows only its title, an arrow and the QR icon.
            addIconTableItem(infoTable,
                             "店铺二维码",
                             "",
                             true,
                             R.mipmap.icon_erweima,
                             true);
            addArrowTableItem(infoTable,
                              "地址",
                              loginInfo.getAccountContent()
                                       .getCompanyAddress(),
                              true,
                              true);
            addArrowTableItem(infoTable,
                              "联系方式",
                              loginInfo.getAccountContent()
                                       .getPhone(),
                              true,
                              true);
            // Cases 4, 6 and 8 match the QR, address and phone rows under the two-items-per-row
            // layout above. Adding, removing or reordering rows shifts these indexes. Name, short
            // name and divider positions fall through with no action.
            infoTable.setClickListener(new TableItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    switch (index) {
                        case 4:
                            ShopQrCodeActivity.start(BusinessInfoActivity.this);
                            break;
                        case 6:
                            BusinessInfoEditActivity.start(BusinessInfoActivity.this,
                                                           BusinessInfoEditActivity.TYPE_ADDRESS,
                                                           loginInfo.getAccountContent()
                                                                    .getCompanyAddress());
                            break;
                        case 8:
                            BusinessInfoEditActivity.start(BusinessInfoActivity.this,
                                                           BusinessInfoEditActivity.TYPE_PHONE,
                                                           loginInfo.getAccountContent()
                                                                    .getPhone());
                            break;
                    }
                }
            });
            // Called after all items and the listener are set, so the table is built from the
            // complete list.
            infoTable.buildItems();
            companyIntroText.setText(loginInfo.getAccountContent()
                                              .getCompanyIntroduction());
        }
    }

    /**
     * True when there is no login info or it has no account content. Every caller checks this
     * before calling getAccountContent().
     */
    private boolean isLoginInfoEmpty() {
        return loginInfo == null || loginInfo.getAccountContent() == null;
    }

    /**
     * Plain row with no arrow and no icon (-1).
     */
    private void addTableItem(MTableViewItem table,
                              String title,
                              String value,
                              boolean hasLine) {
        addIconTableItem(table,
                         title,
                         value,
                         false,
                         -1,
                         hasLine);
    }

    /**
     * Row with an optional arrow and no icon (-1).
     */
    private void addArrowTableItem(MTableViewItem table,
                                   String title,
                                   String value,
                                   boolean hasArrow,
                                   boolean hasLine) {
        addIconTableItem(table,
                         title,
                         value,
                         hasArrow,
                         -1,
                         hasLine);
    }

    /**
     * Appends a text row and then a full-width divider cell, so each call grows the table by
     * exactly two items. The other two helpers route through this one.
     */
    private void addIconTableItem(MTableViewItem table,
                                  String title,
                                  String value,
                                  boolean hasArrow,
                                  int iconRes,
                                  boolean hasLine) {
        TextTableItem infoItem = new TextTableItem(title);
        infoItem.setShowArrow(false);
        infoItem.setValue(value);
        table.addItem(infoItem);

        infoItem.setShowArrow(hasArrow);
        infoItem.setIconRes(iconRes);
        infoItem.setShowLine(hasLine);

        // A TableViewCell with null content, flagged as a divider, serves as the separator after
        // each row.
        TableViewCell lineItem = new TableViewCell(null);
        lineItem.setDivider(true);
        lineItem.setFullWidth(true);
        table.addItem(lineItem);
    }


    /**
     * Runs on the main thread because it touches views through initData.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventUpdateLoginInfo(EntityEvent.EventUpdateLoginInfo event) {
        // Only non-empty values overwrite stored ones. A null or empty field in the event leaves
        // the stored value unchanged, so a sender can fill in just the one field it changed.
        if (event != null && !isLoginInfoEmpty()) {
            if (!TextUtils.isEmpty(event.getPicUrl())) {
                loginInfo.getAccountContent()
                         .setCompanyimage(event.getPicUrl());
            }
            if (!TextUtils.isEmpty(event.getAddress())) {
                loginInfo.getAccountContent()
                         .setCompanyAddress(event.getAddress());
            }
            if (!TextUtils.isEmpty(event.getPhone())) {
                loginInfo.getAccountContent()
                         .setPhone(event.getPhone());
            }
            if(!TextUtils.isEmpty(event.getIntroduce())) {
                loginInfo.getAccountContent().setCompanyIntroduction(event.getIntroduce());
            }
            // Re-renders everything from the updated login info, including a full rebuild of the
            // table.
            initData();
        }
    }
}
