/*
 * Builds the shop tab: a header with the business's avatar, name, ID and badges, and a list of
 * items that open other screens, all but the sell-well item logging an analytics event. All
 * displayed data comes from the account content of the cached login info, which initData reloads
 * and redraws; onVisibleLoad calls initData again. EventBus events update parts of the tab on the
 * main thread: a new picture URL redraws the header, and flags redraw the sign-in or message item.
 * The fragment registers once in initView and unregisters in onDestroy.
 */
package com.cyderix.tao.activity.shop.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.util.SpUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.CydeRixApplicationLike;
import com.cyderix.tao.activity.HomeActivity;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.base.BaseFragment;
import com.cyderix.tao.activity.shop.MsgNotificationActivity;
import com.cyderix.tao.activity.shop.SellWellActivity;
import com.cyderix.tao.activity.shop.assets.MyAssetsActivity;
import com.cyderix.tao.activity.shop.businessinfo.BusinessInfoActivity;
import com.cyderix.tao.activity.shop.linkman.LinkManMagActivity;
import com.cyderix.tao.activity.shop.setting.SettingActivity;
import com.cyderix.tao.activity.shop.sign.SignActivity;
import com.cyderix.tao.activity.shop.sign.SignHistoryActivity;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntityLoginInfo;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.widget.MTableViewSingleItem;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * des: 我的
 */
public class ShopFragment extends BaseFragment {

    /**
     * Kept so that refreshBusinessInfo can look up header views after initView; it stays null
     * until then.
     */
    private View rootView;
    // 签到项
    private MTableViewSingleItem signItem;
    // 消息通知项
    private MTableViewSingleItem msgItem;
    private MTableViewSingleItem orderItem;
    /**
     * Account data behind every refresh; it is replaced only when login info exists, and each
     * refresh method does nothing while it is null.
     */
    private EntityLoginInfo.EntityAccountContent accountContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initView(View rootView) {
        // Registration happens on the first view setup and unregistration in onDestroy; a
        // recreated view keeps the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.rootView = rootView;
        // 0.营业部信息
        findView(rootView, R.id.frg_shop_layout_business_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item logs its analytics event before navigating, except the settings item,
                // which logs after.
                MobclickAgent.onEvent(getActivity(), "5_1");
                startActivity(new Intent(getActivity(), BusinessInfoActivity.class));
            }
        });

        // 1.签到
        signItem = (MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_sign);
        signItem.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                MobclickAgent.onEvent(getActivity(), "5_2");
                // Opens sign-in only when the account is known and isSigned is "0"; a missing
                // account or any other value opens the sign history.
                if (accountContent != null && "0".equals(accountContent.getIsSigned())) {
                    SignActivity.start(getActivity());
                } else {
                    SignHistoryActivity.start(getActivity());
                }
            }
        });

        // 2.店铺
        ((MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_shop)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                MobclickAgent.onEvent(getActivity(), "5_3");
                // Login info is read fresh from the application at tap time rather than taken from
                // accountContent. Without login info or account content, the tap does nothing.
                EntityLoginInfo entityLoginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
                if (entityLoginInfo != null && entityLoginInfo.getAccountContent() != null) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    // Here the state key carries the page title and the param key the store URL,
                    // with the company's full name and a redirect type alongside.
                    intent.putExtra("selected_sub_page_state", "我的店铺");
                    intent.putExtra("selected_sub_page_param", entityLoginInfo.getAccountContent().getStoreUrl());
                    intent.putExtra("micro_show_company_full_name", entityLoginInfo.getAccountContent().getCompanyFullName());
                    intent.putExtra("redirect_type", "redirect_shop");
                    startActivity(intent);
                }
            }
        });

        // 3.我的资产
        ((MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_assets)).setClickListener(new
                MTableViewSingleItem.SingleItemClickListener() {
                    @Override
                    public void onItemClick(View v) {
                        MobclickAgent.onEvent(getActivity(), "5_4");
                        MyAssetsActivity.start(getActivity());
                    }
                });

        // 4.联系人管理
        ((MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_linkman)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                MobclickAgent.onEvent(getActivity(), "5_5");
                LinkManMagActivity.launch(getActivity());
            }
        });

        // 5.消息通知
        msgItem = (MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_msg_mag);
        msgItem.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                MobclickAgent.onEvent(getActivity(), "5_6");
                MsgNotificationActivity.start(getActivity());
            }
        });

        // 6.畅销排行
        orderItem = (MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_order);
        orderItem.setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Opens the sell-well screen directly; whether the item shows at all is set by
                // refreshOrderItem.
                startActivity(new Intent(getActivity(), SellWellActivity.class));
            }
        });

        // 7.系统设置
        ((MTableViewSingleItem) findView(rootView, R.id.frg_shop_table_setting)).setClickListener(new MTableViewSingleItem.SingleItemClickListener() {
            @Override
            public void onItemClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
                MobclickAgent.onEvent(getActivity(), "5_7");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 更新商家信息
    private void refreshBusinessInfo() {
        // The header needs an attached activity, the root view and account data; while any of them
        // is missing, it keeps its previous contents.
        if (getActivity() == null || rootView == null || accountContent == null) {
            return;
        }
        // 1.商家头像
        ImageView avatarImage = (ImageView) findView(rootView, R.id.frg_shop_iv_business_avatar);
        ImageLoader.getInstance().displayImageWithTransformSized(accountContent.getCompanyimage(),
                avatarImage, R.mipmap.img_default, R.mipmap.img_default, 15);
        // 2.公司简称
        ((TextView) findView(rootView, R.id.frg_shop_tv_business_name))
                .setText(accountContent.getCompanyShortName());
        // 3.DVA
        ((TextView) findView(rootView, R.id.frg_shop_tv_business_id))
                .setText("ID:" + accountContent.getDVAId());
        // 4.商家类型标识
        ImageView jingImage = (ImageView) findView(rootView, R.id.frg_shop_iv_business_jing);
        ImageView _4sImage = (ImageView) findView(rootView, R.id.frg_shop_iv_business_4s);
        ImageView zhuanImage = (ImageView) findView(rootView, R.id.frg_shop_iv_business_zhuan);
        // All three type badges are hidden first so that at most one shows. Type 1 shows
        // jingImage, 2 shows _4sImage, 3 shows zhuanImage, and any other type leaves all three
        // hidden; the warranty and Vip badges below show only for a value of exactly 1.
        jingImage.setVisibility(View.GONE);
        _4sImage.setVisibility(View.GONE);
        zhuanImage.setVisibility(View.GONE);
        switch (accountContent.getDVAType()) {
            case 1: // 经纪人
                jingImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                _4sImage.setVisibility(View.VISIBLE);
                break;
            case 3:
                zhuanImage.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // 5.质保标识
        findView(rootView, R.id.frg_shop_iv_business_bao).setVisibility(
                accountContent.getIsWarrantyProfile() == 1 ? View.VISIBLE : View.GONE);

        // 6.Vip标识
        findView(rootView, R.id.frg_shop_iv_business_v).setVisibility(
                accountContent.getIsVip() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        // When no login info is cached, accountContent keeps its earlier value, and the refreshes
        // below redraw from that.
        EntityLoginInfo entityLoginInfo = CydeRixApplicationLike.getInstance().getEntityLoginInfo();
        if (entityLoginInfo != null) {
            accountContent = entityLoginInfo.getAccountContent();
        }
        // Each refresh reads only accountContent and its own view and returns quietly when either
        // is missing, so none of them depends on another's result.
        refreshBusinessInfo();
        refreshSignItem();
        refreshMsgItem();
        refreshOrderItem();
    }

    @Override
    public void onVisibleLoad() {
        super.onVisibleLoad();
        // Reloads from the login info and redraws every part each time onVisibleLoad is called.
        initData();
    }

    /**
     * Delivered on the main thread, so views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void eventUpdateLoginInfo(EntityEvent.EventUpdateLoginInfo entityEvent) {
        if (entityEvent != null) {
            // Only a non-empty picture URL redraws the header. The URL is written into the cached
            // account first so that the redraw loads the new image; with no account, the redraw
            // returns early.
            if (!TextUtils.isEmpty(entityEvent.getPicUrl())) {
                if (accountContent != null) {
                    accountContent.setCompanyimage(entityEvent.getPicUrl());
                }
                refreshBusinessInfo();
            }
            // The sign and message flags are checked independently, so one event can refresh both
            // items.
            if (entityEvent.isUpdateSign()) {
                refreshSignItem();
            }
            if (entityEvent.isUpdateMsg()) {
                refreshMsgItem();
            }
        }
    }

    /**
     * 刷新签到项
     */
    private void refreshSignItem() {
        // Does nothing until both the account and the view exist.
        if (accountContent != null && signItem != null) {
            // The item is still updated while hidden, so its content is current if canSign later
            // allows it to show.
            signItem.setVisibility(accountContent.canSign() ? View.VISIBLE : View.GONE);

            // The title carries a font tag around the day count; for example, 7 signed days fills
            // %s with 7 inside that tag.
            signItem.setTitle(String.format("已连续签到<font color='#FF9933'>%s</font>天",
                    accountContent.getSignedDays()));

            // Only "1" counts as signed today and shows gray text with the chevron; any other
            // value shows the blue call to sign without a chevron.
            if ("1".equals(accountContent.getIsSigned())) {
                signItem.setDescriptionColor(R.color.gray_1);
                signItem.setDescription("今日已签");

                signItem.setChevronVisible(true);
            } else {
                signItem.setDescription("立即签到");
                // 不显示箭头
                signItem.setChevronVisible(false);
                signItem.setDescriptionColor(R.color.blue_2);
            }
        }
    }

    /**
     * 刷新消息通知项
     */
    private void refreshMsgItem() {
        if (accountContent != null && msgItem != null) {
            // Reads the stored id string, default "0", from the user_config preferences. An empty
            // or non-numeric value leaves id at 0, because the parse error is ignored.
            String noticeIdStr = SpUtil.getString2(getContext(), "user_config", "msg_notification_id_key", "0");
            int id = 0;
            if (!TextUtils.isEmpty(noticeIdStr)) {
                try {
                    id = Integer.parseInt(noticeIdStr);
                } catch (Exception e) {
                }
            }

            // 是否有未读消息,来源于接口 messageid
            boolean showTip = accountContent.getMessageid() > id;

            // The tip shows when the account's messageid is above the stored id: stored "12" with
            // messageid 15 shows it, and messageid 12 hides it.
            msgItem.setTipVisible(showTip);

            // The host's new tag mirrors the tip as 1 or 0, but only when the fragment sits in a
            // HomeActivity.
            if (getBaseActivity() != null && getActivity() instanceof HomeActivity) {
                ((HomeActivity) getBaseActivity()).setNewTagVisible(showTip ? 1 : 0);
            }
        }
    }

    /**
     * The order item shows only for an account with the sell-well power.
     */
    private void refreshOrderItem() {
        // Without the view or the account, the item keeps its current visibility.
        if (orderItem == null || accountContent == null) {
            return;
        }
        // Only a value of exactly 1 shows the item; 0 or any other value hides it.
        if (accountContent.getIsMaiChePower() == 1) {
            orderItem.setVisibility(View.VISIBLE);
        } else {
            orderItem.setVisibility(View.GONE);
        }
    }
}
