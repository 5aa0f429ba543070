/*
 * Binds each lead row of a list and drives the two action buttons on it. bindItem fills the row's
 * text and colors from an EntitySaleCarBiz. It then calls bindActionListeners, which picks the
 * button labels from the lead's sjstatus and attaches click handlers that read the status again
 * when clicked. A status 1 row can ask for a contact number (operation 20) or, after a confirm
 * dialog, be ignored (operation 30). A status 2 row dials the stored phone or edits a remark.
 * Server replies change the same entity in place and pass it to updateItem or removeItem, using
 * the position captured at bind time.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySaleCarBiz;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJOperation;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.RemarksDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 商机列表
 */
public class BuyCarBizAdapter extends BaseRecyclerAdapter {
    public BuyCarBizAdapter(Context activity) {
        super(activity);
    }

    /**
     * Sets the labels and styles of the two buttons and attaches their handlers; the ignore button
     * is hidden for public leads. Status 2 gets a white, blue-outlined call button with the blue
     * icon, and any other status gets the filled blue button with the white icon. Both branches
     * set the same properties, so a recycled holder keeps nothing from another row.
     */
    public void bindActionListeners(BuyCarBizViewHolder viewHolder, final EntitySaleCarBiz biz, final int position) {
        viewHolder.tvIgnore.setVisibility(biz.isPublicBiz() ? View.GONE : View.VISIBLE);
        // Captured at bind time, so the remark dialog mode follows the mark as it was when this
        // row was last bound.
        final boolean hasRemark = !TextUtils.isEmpty(biz.getMark());
        switch (biz.getSjstatus()) {
            case 2:
                // With status 2 the left button edits the remark: it reads "view remark" when a
                // mark exists and "write remark" otherwise.
                viewHolder.tvIgnore.setText(hasRemark ? "查看备注" : "写备注");
                viewHolder.tvCallPhone.setText("已联系");
                viewHolder.tvCallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
                viewHolder.tvCallPhone.setTextColor(activity.getResources().getColor(R.color.blue_2));
                viewHolder.setLeftDrawable(activity, viewHolder.tvCallPhone, R.mipmap.list_tel_b);
                break;
            default:
                // For any status other than 2 the left button is labelled "ignore", though its
                // click handler only acts on status 1.
                viewHolder.tvIgnore.setText("忽略");
                viewHolder.tvCallPhone.setText("联系Ta");
                viewHolder.tvCallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
                viewHolder.tvCallPhone.setTextColor(activity.getResources().getColor(R.color.white));
                viewHolder.setLeftDrawable(activity, viewHolder.tvCallPhone, R.mipmap.list_tel_w);
                break;
        }
        viewHolder.tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time rather than bind time, so a change made to the
                // entity after binding takes effect; statuses other than 1 and 2 do nothing here.
                switch (biz.getSjstatus()) {

                    case 1:
                        showIgnoreConfirm(biz, position);
                        break;
                    case 2:
                        // Logs an analytics event whose id depends on whether a remark already
                        // exists.
                        MobclickAgent.onEvent(activity, hasRemark ? "1_2_4" : "1_2_3");
                        final RemarksDialog remarksDialog = new RemarksDialog(activity);
                        remarksDialog.show();
                        // Mode 1 receives the current mark when a remark exists; otherwise mode 2
                        // receives an empty text.
                        remarksDialog.showRemarks(hasRemark ? 1 : 2, hasRemark ? biz.getMark() : "");
                        remarksDialog.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {

                            @Override
                            public void onRemarkConfirmed(final String remark) {
                                // Saves the remark for this lead id. The mark is copied into the
                                // entity and the row updated only after the server accepts it, so
                                // a failed save leaves the old mark in place.
                                ReqManager.getInstance()
                                    .reqSaveRemarks(
                                        biz.getId(),
                                        remark,
                                        new HttpClient.Callback<EntityBase>() {
                                            @Override
                                            public void onSuccess(EntityBase result) {
                                                if (activity.checkResponse(result)) {
                                                    ToastUtil.show(activity, "备注保存成功");
                                                    biz.setMark(remark);
                                                    updateItem(biz, position);
                                                }
                                            }

                                            @Override
                                            public void onFailure(EntityBase result) {
                                                // Failures go to the host's common handler; no local
                                                // state changes.
                                                activity.handleFailure(result);
                                            }
                                        });
                            }
                        });
                        break;
                }
            }
        });
        viewHolder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 asks the server for a number with directCall false, so the number is
                // first shown in a confirm dialog; status 2 reuses the stored phone.
                switch (biz.getSjstatus()) {
                    case 1:
                        MobclickAgent.onEvent(activity, "1_2_1");
                        requestOperation(biz, 20, position, false);
                        break;
                    case 2:
                        MobclickAgent.onEvent(activity, "1_2_2");
                        // An empty stored phone makes the click do nothing beyond the analytics
                        // event.
                        if (!TextUtils.isEmpty(biz.getPhone())) {
                            activity.showConfirmDialog(activity,
                                biz.getPhone(),
                                "呼叫",
                                "取消",
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppUtils.callNumber(activity, biz.getPhone());
                                    }
                                },
                                null);
                        }
                        break;
                }
            }
        });
    }


    /**
     * Warns that an ignored lead is handed to other dealers; only the positive button sends
     * operation 30, and cancel does nothing.
     */
    private void showIgnoreConfirm(final EntitySaleCarBiz biz, final int position) {
        activity.showConfirmDialog(activity,
            "一旦确认忽略,该商机将会分给其他经销商",
            "确定",
            "取消",
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestOperation(biz, 30, position, false);
                }
            },
            null);
    }

    /**
     * operationType 20 requests the contact phone, 30 ignores the lead;
     * directCall dials the returned number without asking again.
     */
    private void requestOperation(final EntitySaleCarBiz biz, final int operationType, final int position, final boolean directCall) {
        // A null lead is skipped silently, without showing the loading indicator.
        if (biz != null) {
            activity.showLoading();
            ReqManager.getInstance().reqSJOperation(biz.getId(),
                operationType,
                new HttpClient.Callback<RespGetSJOperation>() {
                    @Override
                    public void onSuccess(RespGetSJOperation result) {
                        // Both the common response check and a non-null result body are required;
                        // otherwise the reply is dropped here.
                        if (activity.checkResponse(result) && result.getResult() != null) {
                            // Status 1 in the reply means the operation went through; any other
                            // value comes with a message and the lead's current status.
                            if (result.getResult().getStatus() == 1) {
                                if (operationType == 20) {
                                    final String phone = result.getResult().getPhone();
                                    final boolean is400Phone = result.getResult().is400Phone();
                                    final long start = System.currentTimeMillis();
                                    final int delay;
                                    // time400 is a count of seconds given as text. For example,
                                    // "60" gives a delay of 60000 ms. A null or non-numeric value
                                    // is caught and leaves 0, so a 400 number then counts as
                                    // expired on any later click.
                                    String time400 = result.getResult().getTime400();
                                    int delayTmp = 0;
                                    try {
                                        delayTmp = 1000 * Integer.parseInt(time400);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    delay = delayTmp;
                                    String message = phone;
                                    // On a repeated request the returned number is dialed at once
                                    // and the method returns before any entity update. An empty
                                    // number falls through to the dialog or the toast below.
                                    if (directCall && !TextUtils.isEmpty(phone)) {
                                        AppUtils.callNumber(activity, phone);
                                        return;
                                    }
                                    // A 400 number is shown inside the phone400hint string
                                    // resource instead of on its own.
                                    if (is400Phone) {
                                        message = String.format(activity.getResources().getString(R.string.phone400hint), phone);
                                    }
                                    if (!TextUtils.isEmpty(phone)) {
                                        activity.showConfirmDialog(activity,
                                            message,
                                            "呼叫",
                                            "取消",
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // an expired 400 number is requested again and dialed directly
                                                    if (is400Phone && System.currentTimeMillis() - start > delay) {
                                                        // The new request runs with directCall true, so the
                                                        // fresh number is dialed without showing this dialog
                                                        // again.
                                                        requestOperation(biz, operationType, position, true);
                                                    } else {
                                                        AppUtils.callNumber(activity, phone);
                                                        // For an ordinary number the entity becomes status
                                                        // 2, with the dialed phone, sjothertype 0 and a
                                                        // "just handled" time, so the row switches to its
                                                        // contacted layout. A 400 number leaves the entity
                                                        // untouched.
                                                        if (!is400Phone) {
                                                            biz.setSjstatus(2);
                                                            biz.setPhone(phone);
                                                            biz.setSjothertype(0);
                                                            biz.setTime("刚刚已处理");
                                                            updateItem(biz, position);
                                                        }
                                                    }
                                                }
                                            },
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Cancel applies the same status 2 update as
                                                    // dialing, so an ordinary number counts as handled
                                                    // even if no call is made.
                                                    if (!is400Phone) {
                                                        biz.setSjstatus(2);
                                                        biz.setPhone(phone);
                                                        biz.setSjothertype(0);
                                                        biz.setTime("刚刚已处理");
                                                        updateItem(biz, position);
                                                    }
                                                }
                                            });
                                    } else {
                                        // An empty returned number shows a failure toast and
                                        // leaves the entity as it is.
                                        ToastUtil.show(activity, "联系电话获取失败");
                                    }
                                } else if (operationType == 30) {
                                    // A successful ignore drops the row at the captured position.
                                    removeItem(position);
                                }
                            } else {
                                // A refused operation shows the server's message and copies the
                                // server's status into the entity.
                                ToastUtil.show(activity, result.getResult().getMsg());
                                biz.setSjstatus(result.getResult().getSjstatus());
                                // Statuses 3 and 5 remove the row, and any other status redraws
                                // it. Status 2 also gets the "just handled" time: a reply with
                                // sjstatus 2 turns the row into the contacted layout with remark
                                // editing.
                                if (result.getResult().getSjstatus() == 3 || result.getResult().getSjstatus() == 5) {
                                    removeItem(position);
                                } else {
                                    if (result.getResult().getSjstatus() == 2) {
                                        biz.setTime("刚刚已处理");
                                    }
                                    updateItem(biz, position);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetSJOperation result) {
                        activity.handleFailure(result);
                    }
                });
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Every holder this adapter creates is a BuyCarBizViewHolder, so this cast and the one in
        // bindItem hold.
        bindItem((BaseViewHolder) viewHolder, i);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public BuyCarBizViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The base onCreateViewHolder runs first; its returned holder is not used.
        super.onCreateViewHolder(parent, viewType);
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_rv_buy_car_biz, parent, false);
        return new BuyCarBizViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int holderPosition) {
        super.bindItem(holder, holderPosition);
        BuyCarBizViewHolder viewHolder = (BuyCarBizViewHolder) holder;
        // A null item skips all binding for this holder.
        final EntitySaleCarBiz biz = (EntitySaleCarBiz) getItem(holderPosition);
        if (biz != null) {
            // Rows are not clickable, so only the two buttons react to taps. Expired leads are
            // drawn at 60% opacity, with the time text blanked and the expired badge shown.
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setAlpha(biz.isOutDate() ? 0.6f : 1);
            // Name and phone are joined with a full-width colon, e.g. name "A" and phone "123"
            // give "A：123".
            viewHolder.tvName.setText(String.format("%s：%s", biz.getName(), biz.getPhone()));
            viewHolder.tvCity.setText(biz.getArea());
            viewHolder.tvCarTitle.setText(biz.getCarname());
            // Read leads use the gray text color for name and city; unread ones use the darker
            // black.
            viewHolder.tvName.setTextColor(biz.isRead() ? activity.getResources()
                .getColor(R.color.gray_1) :
                activity.getResources().getColor(R.color.black_2));
            viewHolder.tvCity.setTextColor(biz.isRead() ? activity.getResources()
                .getColor(R.color.gray_1) : activity.getResources()
                .getColor(R.color.black_2));
            viewHolder.tvCarInfo.setText(biz.getTitle1());
            // The remark line is hidden when title2 is empty, so the literal text formatted from a
            // null title never shows.
            viewHolder.tvRemark.setText(String.format("%s", biz.getTitle2()));
            viewHolder.tvRemark.setVisibility(TextUtils.isEmpty(biz.getTitle2()) ? View.GONE : View.VISIBLE);
            viewHolder.tvIntent.setText(biz.getSubtype());
            viewHolder.tvSource.setText(biz.getSource());
            // The public-lead tag shows only for public leads, the opposite of the ignore button's
            // visibility set in bindActionListeners.
            viewHolder.tvCarType.setVisibility(biz.isPublicBiz() ? View.VISIBLE : View.GONE);
            viewHolder.layoutOutDate.setVisibility(biz.isOutDate() ? View.VISIBLE : View.GONE);
            viewHolder.tvTime.setText(biz.isOutDate() ? "" : biz.getTime());
            // Listeners are reattached on every bind, so each recycled holder acts on its current
            // lead and position.
            bindActionListeners(viewHolder, biz, holderPosition);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated layout.
     */
    public static class BuyCarBizViewHolder extends BaseViewHolder {
        TextView tvName;
        TextView tvCity;
        TextView tvCarTitle;
        TextView tvCarType;
        TextView tvCarInfo;
        TextView tvRemark;
        TextView tvIntent;
        TextView tvSource;
        TextView tvTime;
        TextView tvIgnore;
        TextView tvCallPhone;
        LinearLayout layoutOutDate;

        public BuyCarBizViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_name);
            tvCity = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_city);
            tvCarTitle = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_car_title);
            tvCarType = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_car_type);
            tvCarInfo = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_car_info);
            tvRemark = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_remark);
            tvIntent = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_intent);
            tvSource = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_source);
            tvTime = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_time);
            tvIgnore = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_ignore);
            tvCallPhone = (TextView) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_tv_call_phone);
            layoutOutDate = (LinearLayout) ViewUtils.findView(itemView, R.id.item_rv_buy_biz_iv_out_date);
        }

        public void setLeftDrawable(Context context, TextView textView, int drawableId) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; without them the icon would not appear.
            Drawable icon = context.getResources().getDrawable(drawableId);
            icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
            textView.setCompoundDrawables(icon, null, null, null);
        }
    }
}
