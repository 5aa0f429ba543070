/*
 * Shows sales leads in a RecyclerView list, one row per EntitySaleCarBiz, and turns the row
 * buttons into server operations. bindItem fills a BizViewHolder from the entity, then hands off
 * to bindButtons. bindButtons uses the lead's status and 400 flag to decide which of the
 * ignore/remark, contact and 400-callback buttons show and what each click does. Clicks go through
 * requestOperation, which sends an operation code (20 contact, 240 callback, 21 refresh, 30
 * ignore). On the reply it changes the entity in place and calls updateItem or removeItem, so the
 * row is rebound or dropped. All the listeners of one row share that row's entity, holder and
 * bind-time position.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DisplayUtil;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.business.BusinessDetailsActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntitySaleCarBiz;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetSJOperation;
import com.cyderix.tao.util.AppUtils;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.RemarksDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * Uses the inherited activity field both as a Context and for shared dialogs, loading display,
 * response checks and failure handling; each row's listeners close over the entity, holder and
 * position captured when the row was bound.
 */
public class SaleCarBizAdapter extends BaseRecyclerAdapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder in this adapter only ever returns a
        // BizViewHolder, which is a BaseViewHolder.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        bindItem(viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes through inflateHolder so every row gets a BizViewHolder whatever the viewType.
        return inflateHolder(parent, viewType);
    }


    public SaleCarBizAdapter(Context context) {
        super(context);
    }

    public BizViewHolder inflateHolder(ViewGroup parent, int viewType) {
        // The base call's returned holder is discarded; the row view comes from
        // item_rv_sale_car_biz inflated below.
        super.onCreateViewHolder(parent, viewType);
        // attachToRoot is false so the RecyclerView adds the view itself, while passing parent
        // still lets the item root's layout params apply.
        View v = LayoutInflater.from(activity).inflate(R.layout.item_rv_sale_car_biz, parent, false);

        return new BizViewHolder(v);
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position) {
        // Base binding runs first so that everything below can override it per lead.
        super.bindItem(baseHolder, position);
        final BizViewHolder holder = (BizViewHolder) baseHolder;
        // Every item is expected to be an EntitySaleCarBiz; a null item skips all binding and
        // leaves the recycled holder showing the row it last bound.
        final EntitySaleCarBiz biz = (EntitySaleCarBiz) getItem(position);
        if (biz != null) {
            holder.ivRefresh.setVisibility("1".equals(biz.getIsrefresh()) ? View.VISIBLE : View.GONE);
            // Tapping the row opens the lead's details and, for an unread lead, also tells the
            // server it was read; only a reply that passes checkResponse sets isread to 1 and
            // rebinds, which turns the texts grey.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BusinessDetailsActivity.start(activity, biz.getId(), biz.getUcarid(), biz.getIs400call());
                    if (!biz.isRead()) {
                        ReqManager.getInstance().reqSJRead(biz.getId(), new HttpClient.Callback<EntityBase>() {
                            @Override
                            public void onSuccess(EntityBase result) {
                                if(activity.checkResponse(result)){
                                    biz.setIsread(1);
                                    updateItem(biz, position);
                                }
                            }

                            @Override
                            public void onFailure(EntityBase result) {
                                activity.handleFailure(result);
                            }
                        });
                    }
                }
            });
            // Must come after setOnClickListener, which makes the view clickable again; expired
            // leads stay visible at 60% opacity but can't be tapped.
            holder.itemView.setClickable(!biz.isOutDate());
            holder.itemView.setAlpha(!biz.isOutDate() ? 1f : 0.6f);
            // String.format appends a colon; a null name shows as "null:".
            holder.tvName.setText(String.format("%s:", biz.getName()));
            holder.tvPhone.setText(biz.getPhone());
            holder.tvCity.setText(biz.getArea());

            // Read leads use gray_1 throughout; unread ones use black_1 for name and phone and
            // black_2 for city.
            holder.tvName.setTextColor(biz.isRead() ? activity.getResources().getColor(R.color.gray_1) : activity.getResources().getColor(R.color.black_1));
            holder.tvPhone.setTextColor(biz.isRead() ? activity.getResources().getColor(R.color.gray_1) : activity.getResources().getColor(R.color.black_1));
            holder.tvCity.setTextColor(biz.isRead() ? activity.getResources().getColor(R.color.gray_1) : activity.getResources().getColor(R.color.black_2));

            holder.tvCarTitle.setText(biz.getCarname());
            // Both branches set visibility and minimum height because holders are recycled: a row
            // with a picture gets 60dp, and one without resets to 0 so it doesn't keep the height
            // of an earlier row.
            if (!TextUtils.isEmpty(biz.getCarpic())) {
                ImageLoader.getInstance().displayImageDefault(biz.getCarpic(), holder.ivCarPic);
                holder.carPicLayout.setVisibility(View.VISIBLE);
                holder.tvCarInfo.setVisibility(View.VISIBLE);
                holder.tvCarInfo.setText(biz.getTitle1());
                holder.carInfoLayout.setMinimumHeight(DisplayUtil.dpToPx(activity, 60f));
            } else {
                holder.carPicLayout.setVisibility(View.GONE);
                holder.tvCarInfo.setVisibility(View.GONE);
                holder.carInfoLayout.setMinimumHeight(DisplayUtil.dpToPx(activity, 0f));
            }
            // A coarse first pass only; bindButtons at the end sets the final visibility of all
            // three action buttons.
            if ("1".equals(biz.getIs400call())) {
                holder.tvIgnore.setVisibility(View.GONE);
                holder.tvCallPhone.setVisibility(View.GONE);
            } else {
                holder.tv400CallPhone.setVisibility(View.VISIBLE);
            }
            holder.tvIntent.setText(biz.getSubtype());
            holder.tvIsOwn.setVisibility("1".equals(biz.getIspublicfrom()) ? View.VISIBLE : View.GONE);
            holder.tvIsYouxuan.setVisibility("1".equals(biz.getIsyouxuan()) ? View.VISIBLE : View.GONE);
            // Text is set only when there is a source, and the next line hides the view otherwise,
            // so stale text from a recycled row is never seen.
            if (!TextUtils.isEmpty(biz.getSource())) {
                holder.tvSource.setText(biz.getSource());
            }
            holder.tvSource.setVisibility(TextUtils.isEmpty(biz.getSource()) ? View.GONE : View.VISIBLE);
            // Refreshable or expired leads show an empty time; e.g. isrefresh "1" blanks the field
            // even when getTime has a value.
            holder.tvTime.setText(("1".equals(biz.getIsrefresh()) || biz.isOutDate()) ? "" : biz.getTime());

            holder.tvCarType.setVisibility(biz.isPublicBiz() ? View.VISIBLE : View.GONE);
            holder.llOutDate.setVisibility(biz.isOutDate() ? View.VISIBLE : View.GONE);
            // is400 comes from the same "1" test on is400call used above.
            bindButtons(holder, biz, position, "1".equals(biz.getIs400call()));
        }
    }

    /**
     * 根据商机类型 及状态绑定不同的按钮点击事件
     */
    public void bindButtons(final BizViewHolder holder, final EntitySaleCarBiz biz, final int position, boolean is400) {
        // This initial value is overwritten from the lead's mark before any use.
        boolean hasRemark = true;
        if (is400) {
            holder.tvCallPhone.setVisibility(View.GONE);
            holder.tvIgnore.setVisibility(View.GONE); // 如果是400电话则只显示400回拨按钮
            holder.tv400CallPhone.setVisibility(View.VISIBLE);
        } else {
            holder.tvCallPhone.setVisibility(View.VISIBLE);
            holder.tv400CallPhone.setVisibility(View.GONE);
            // For a direct number, the ignore button hides for public leads and for received leads
            // that still await a refresh (sjstatus 1 with isrefresh "1").
            holder.tvIgnore.setVisibility((biz.isPublicBiz() || (biz.getSjstatus() == 1 && "1".equals(biz.getIsrefresh()))) ? View.GONE : View.VISIBLE);
        }
        hasRemark = !TextUtils.isEmpty(biz.getMark());
        // Any status other than 2, e.g. 4, gets the status-1 look, but the click handlers below
        // act only on 1 and 2, so for other statuses the three buttons do nothing when tapped.
        switch (biz.getSjstatus()) { // 按状态设置按钮文字和样式
            case 1: // 已接收
            default:
                if (is400) {
                    holder.tv400CallPhone.setText("回拨");
                    holder.tv400CallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
                    holder.tv400CallPhone.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.setLeftDrawable(activity, holder.tv400CallPhone, R.mipmap.list_tel_w);
                } else {
                    // 显示忽略/联系按钮
                    holder.tvIgnore.setText("忽略");
                    holder.tvCallPhone.setText("联系Ta");
                    holder.tvCallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_bg);
                    holder.tvCallPhone.setTextColor(activity.getResources().getColor(R.color.white));
                    holder.setLeftDrawable(activity, holder.tvCallPhone, R.mipmap.list_tel_w);
                }
                break;
            case 2: // 已处理
                if (is400) {
                    holder.tv400CallPhone.setText("已回拨");
                    holder.tv400CallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
                    holder.tv400CallPhone.setTextColor(activity.getResources().getColor(R.color.blue_2));
                    holder.setLeftDrawable(activity, holder.tv400CallPhone, R.mipmap.list_tel_b);
                } else {
                    // At status 2 the ignore button becomes a remark button: "查看备注" when a mark
                    // exists, "写备注" when the mark is empty or null.
                    holder.tvIgnore.setText(hasRemark ? "查看备注" : "写备注");
                    holder.tvCallPhone.setText("已联系");
                    holder.tvCallPhone.setBackgroundResource(R.drawable.rounded_rectangle_blue_line_white_bg);
                    holder.tvCallPhone.setTextColor(activity.getResources().getColor(R.color.blue_2));
                    holder.setLeftDrawable(activity, holder.tvCallPhone, R.mipmap.list_tel_b);
                }
                break;
        }
        // Captured at bind time; saving a remark rebinds the row, so this flag is recomputed
        // rather than left stale.
        final boolean markFinal = hasRemark; // must be final
        holder.tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads sjstatus at click time, not bind time, so a status changed on the entity
                // by an earlier reply already applies.
                switch (biz.getSjstatus()) {
                    case 1: // 忽略
                        confirmIgnore(biz, position, holder);
                        break;
                    case 2: // 备注
                        RemarksDialog remarksDialog = new RemarksDialog(activity);
                        remarksDialog.show();
                        // Mode 1 with the saved mark shows the existing remark; mode 2 with empty
                        // text opens a blank one.
                        remarksDialog.showRemarks(markFinal ? 1 : 2, markFinal ? biz.getMark() : "");
                        remarksDialog.setOnRemarkConfirmListener(new RemarksDialog.OnRemarkConfirmListener() {
                            @Override
                            public void onRemarkConfirmed(final String info) {
                                // Only a reply that passes checkResponse updates the local mark
                                // and rebinds; on failure the entity keeps its old mark.
                                ReqManager.getInstance().reqSaveRemarks(biz.getId(), info, new HttpClient.Callback<EntityBase>() {
                                    @Override
                                    public void onSuccess(EntityBase result) {
                                        if(activity.checkResponse(result)){
                                            ToastUtil.show(activity, "备注保存成功");
                                            biz.setMark(info);
                                            updateItem(biz, position);
                                        }
                                    }

                                    @Override
                                    public void onFailure(EntityBase result) {
                                        activity.handleFailure(result);
                                    }
                                });

                            }
                        });
                        // The analytics event id differs by whether a remark already existed when
                        // the row was bound.
                        MobclickAgent.onEvent(activity, markFinal ? "1_1_7" : "1_1_6");
                        break;
                }
            }
        });
        holder.tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (biz.getSjstatus()) {
                    case 1:  // 联系
                        // Contact first asks the server for the number with op 20; dialing happens
                        // later from the confirm dialog inside requestOperation.
                        requestOperation(biz, 20, position, false, holder);
                        MobclickAgent.onEvent(activity, "1_1_2");
                        break;
                    case 2: // 已联系
                        MobclickAgent.onEvent(activity, "1_1_3");
                        // An already-contacted lead redials its stored phone through a confirm
                        // dialog; an empty phone makes the click do nothing beyond the analytics
                        // event.
                        if (!TextUtils.isEmpty(biz.getPhone())) {
                            activity.showConfirmDialog(activity, biz.getPhone(), "呼叫", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.callNumber(activity, biz.getPhone());
                                }
                            }, null);
                        }
                        break;
                }
            }
        });
        holder.tv400CallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (biz.getSjstatus()) {
                    case 1:  // 回拨
                        MobclickAgent.onEvent(activity, "1_1_4");
                        // Op 240 requests the 400 callback; the number in the reply is offered in
                        // a confirm dialog.
                        requestOperation(biz, 240, position, false, holder);
                        break;
                    case 2: // 已回拨
                        MobclickAgent.onEvent(activity, "1_1_5");
                        // Same redial path as the contact button, using the stored phone.
                        if (!TextUtils.isEmpty(biz.getPhone())) {
                            activity.showConfirmDialog(activity, biz.getPhone(), "呼叫", "取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.callNumber(activity, biz.getPhone());
                                }
                            }, null);
                        }
                        break;
                }
            }
        });
        holder.ivRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Op 21 runs without the loading UI (see requestOperation), so the spin is the
                // only feedback the user gets.
                requestOperation(biz, 21, position, false, holder);
                // One full turn about the icon's centre in 500 ms, played once.
                RotateAnimation ra = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                ra.setDuration(500);
                ra.setFillBefore(true);
                ra.setRepeatCount(0);
                holder.ivRefresh.startAnimation(ra);
                // The number is greyed while the refresh request is in flight.
                holder.tvPhone.setTextColor(activity.getResources().getColor(R.color.gray_10));
                ra.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Shows the lead's number as it stands when the spin ends: the refreshed
                        // one if the reply has come, else the one shown before.
                        holder.tvPhone.setTextColor(activity.getResources().getColor(biz.isRead() ? R.color.gray_1 : R.color.black_1));
                        // An empty phone keeps whatever number is already shown.
                        if (!TextUtils.isEmpty(biz.getPhone())) {
                            holder.tvPhone.setText(biz.getPhone());
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });
    }

    /**
     * Nothing is sent until the user confirms; confirming runs op 30, and its success removes the
     * row.
     */
    private void confirmIgnore(final EntitySaleCarBiz biz, final int position, final BizViewHolder holder) {
        activity.showConfirmDialog(activity, "一旦确认忽略,该商机将会分给其他经销商", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestOperation(biz, 30, position, false, holder);
            }
        }, null);
    }

    /**
     * forceDial true means the user already confirmed a dialog and the fresh number should be
     * dialed at once; the holder is only passed through to retries.
     */
    private void requestOperation(final EntitySaleCarBiz biz, final int opType, final int position, final boolean forceDial, final BizViewHolder holder) {
        // A null lead sends nothing.
        if (null != biz) {
            // Refresh (21) runs silently; every other op shows the activity's loading UI.
            if (opType != 21) {
                activity.showLoading();
            }
            ReqManager.getInstance().reqSJOperation(biz.getId(), opType, new HttpClient.Callback<RespGetSJOperation>() {
                @Override
                public void onSuccess(RespGetSJOperation result) {
                    // Needs a reply that passes checkResponse and has a body; status 1 means the
                    // op went through, and any other status falls to the else branch at the end.
                    if (activity.checkResponse(result) && result.getResult() != null) {
                        if (result.getResult().getStatus() == 1) {
                            if (opType == 20) {
                                final String phone = result.getResult().getPhone();
                                final boolean is400Phone = result.getResult().is400Phone();
                                final long currentTimeMillis = System.currentTimeMillis();
                                int time400 = 0;
                                try {
                                    // time400 is in seconds and becomes milliseconds, e.g. "30"
                                    // gives 30000; a missing or non-numeric value leaves 0, and
                                    // values above 2147483 overflow int.
                                    time400 = Integer.parseInt(result.getResult().getTime400()) * 1000;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final int timeout = time400;
                                // A forced retry that got a number dials it at once; with an empty
                                // number it falls through to the else branch and ends in the
                                // failure toast.
                                if (forceDial && !TextUtils.isEmpty(phone)) { // 不显示400提示框,直接拨打
                                    AppUtils.callNumber(activity, phone);
                                } else {
                                    // The refresh flag from the reply is stored and the row
                                    // rebound before the dialog shows.
                                    biz.setIsrefresh(result.getResult().getIsrefresh());
                                    updateItem(biz, position);
                                    // A 400 number is wrapped in the phone400hint string; a direct
                                    // number is shown as is.
                                    String phoneStr = is400Phone ?
                                            String.format(activity.getResources().getString(R.string.phone400hint), phone) :
                                            phone;
                                    if (!TextUtils.isEmpty(phone)) {
                                        activity.showConfirmDialog(activity, phoneStr, "呼叫", "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // e.g. with time400 "30" the timeout is 30000, so
                                                // confirming 45000 ms after the reply arrived
                                                // re-requests op 20 with forceDial; with a timeout
                                                // of 0, any delay triggers the retry.
                                                if (is400Phone && System.currentTimeMillis() - currentTimeMillis > timeout) { // 如果timeout时间到了 且点过操作时的电话号码为400号,则使用强制直接拨打
                                                    requestOperation(biz, opType, position, true, holder);
                                                } else {
                                                    AppUtils.callNumber(activity, phone);
                                                    // Only a direct number marks the lead handled
                                                    // locally: status 2, the revealed number,
                                                    // sjothertype 0 and the time text, followed by a
                                                    // rebind.
                                                    if (!is400Phone) {
                                                        biz.setSjstatus(2);
                                                        biz.setPhone(phone);
                                                        biz.setSjothertype(0);
                                                        biz.setTime("刚刚已处理");
                                                        updateItem(biz, position);
                                                    }
                                                }
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {// 点击取消也更新ui
                                                // Cancel applies the same local update, so a direct
                                                // number counts as contacted once it has been
                                                // revealed.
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
                                        ToastUtil.show(activity, "联系电话获取失败");
                                    }
                                }
                            } else if (opType == 30) { // 忽略
                                // Removes by the position captured when the row was bound.
                                removeItem(position);
                            } else if (opType == 240) {
                                // 记录400回拨调用时间
                                final long currentTimeMillis = System.currentTimeMillis();
                                // Same seconds-to-milliseconds parse as for op 20, leaving 0 on a
                                // bad value.
                                int time400 = 0;
                                try {
                                    time400 = Integer.parseInt(result.getResult().getTime400()) * 1000;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                final int timeout = time400;
                                final String phone = result.getResult().getPhone();
                                if (forceDial && !TextUtils.isEmpty(phone)) { // 不显示400提示框,直接拨打
                                    AppUtils.callNumber(activity, phone);
                                } else {
                                    // Unlike op 20, the callback never changes the entity: the row
                                    // keeps its status whether the user dials or cancels.
                                    boolean is400Phone = result.getResult().is400Phone();
                                    // Copied to a final local so the dialog listener can read it.
                                    final boolean phoneFinal = is400Phone;
                                    final String phoneStr = is400Phone ?
                                            String.format(activity.getResources().getString(R.string.phone400hint), phone) :
                                            phone;
                                    if (!TextUtils.isEmpty(phone)) {

                                        activity.showConfirmDialog(activity, phoneStr, "呼叫", "取消", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The same timeout rule applies, re-requesting op
                                                // 240 with forceDial once the window has passed.
                                                if (phoneFinal && System.currentTimeMillis() - currentTimeMillis > timeout) { // 如果timeout时间到了 且点过操作时的电话号码为400号,则使用强制直接拨打
                                                    requestOperation(biz, opType, position, true, holder);
                                                } else {
                                                    AppUtils.callNumber(activity, phone);
                                                }
                                            }
                                        }, null);
                                    } else {
                                        ToastUtil.show(activity, "联系电话获取失败");
                                    }
                                }
                            } else if (opType == 21) {
                                // Refresh maps the server's status: 2 takes the new number and
                                // marks the lead handled, 4 stops refresh and rebinds, 5 removes
                                // the row with a toast, and 1, 3 or any other value leave the row
                                // as is.
                                int flag = result.getResult().getSjstatus();
                                switch (flag) {
                                    case 1: // 查看过了但是不可操作,不做操作
                                        break;
                                    case 2: //  不可操作,可以修改号码,时间并修改状态
                                        biz.setSjstatus(2);
                                        biz.setIsrefresh("0");
                                        biz.setTime("刚刚已处理");
                                        biz.setPhone(result.getResult().getPhone());
                                        updateItem(biz, position);
                                        break;
                                    case 3: // 已忽略,已被撞车等状态不可操作
                                        // do nothing
                                        break;
                                    case 4: // 重新分配
                                        biz.setSjstatus(4);
                                        biz.setIsrefresh("0");
                                        updateItem(biz, position);
                                        break;
                                    case 5: // 被抢
                                        removeItem(position);
                                        ToastUtil.show(activity, "该商机已被抢");
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            // The server's message is shown only when it is non-empty.
                            if (!TextUtils.isEmpty(result.getResult().getMsg())) {
                                ToastUtil.show(activity, result.getResult().getMsg());
                            }
                            // A failed callback (240) leaves the entity untouched; other ops adopt
                            // the server's status, where 3 or 5 drop the row, 2 also takes the
                            // number and time text, and anything else just rebinds.
                            if (opType != 240) {
                                biz.setSjstatus(result.getResult().getSjstatus());
                                if (result.getResult().getSjstatus() == 3 || result.getResult().getSjstatus() == 5) {
                                    removeItem(position);  // 将商机移除
                                } else {
                                    if (result.getResult().getSjstatus() == 2) {
                                        biz.setTime("刚刚已处理");
                                        biz.setPhone(result.getResult().getPhone());
                                    }
                                    updateItem(biz, position);
                                }
                            }
                        }
                    }
                }


                @Override
                public void onFailure(RespGetSJOperation result) {
                    // Transport or server failures are handed to the activity; the entity is not
                    // changed.
                    activity.handleFailure(result);
                }
            });
        }
    }

    /**
     * 寻找列表中 id 与指定值相同的 position, 找不到时返回 -1
     */
    public int positionOf(String uCarId) {
        // A null or empty id returns -1 without scanning; otherwise the first row whose getId
        // equals it wins, and null items are skipped.
        if (!TextUtils.isEmpty(uCarId)) {
            for (int i = 0; i < getItemCount(); i++) {
                EntitySaleCarBiz biz = (EntitySaleCarBiz) getItem(i);
                if (biz != null && uCarId.equals(biz.getId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Holds one row's views, looked up once per holder so that each bind avoids searching the view
     * tree.
     */
    public static class BizViewHolder extends BaseViewHolder {
        TextView                tvName;         // 客户名称
        TextView                tvPhone;        // 手机或电话
        ImageView               ivRefresh;      // 刷新
        TextView                tvCity;         // 城市
        TextView                tvCarTitle;    // 车源标题
        ImageView               ivCarPic;       // 车源图片
        FrameLayout             carPicLayout;   // 图片区域
        RelativeLayout          carInfoLayout;  // 车源标题及车源资料布局容器
        TextView                tvCarType;      // 车源类型
        TextView                tvCarInfo;      // 车源资料
        TextView                tvIntent;   // 意向
        TextView                tvIsOwn;        // 是否自有
        TextView                tvTime;         // 处理时间或刷新时间
        TextView                tvIgnore;       //忽略, 写备注，查看备注
        TextView                tv400CallPhone; // 400回拨
        TextView                tvSource;       // 来源
        TextView                tvIsYouxuan;     // 是否优选
        TextView                tvCallPhone;         // 已联系/联系ta
        LinearLayout            llOutDate;      // 过期

        /**
         * Each lookup is cast to the widget type the layout must provide; a view of another type
         * throws ClassCastException here.
         */
        public BizViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_name);
            tvPhone = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_phone);
            ivRefresh = (ImageView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_iv_refresh);
            tvCity = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_city);
            tvCarTitle = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_car_title);
            ivCarPic = (ImageView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_iv_car_pic);
            carPicLayout = (FrameLayout) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_iv_car_pic_layout);
            carInfoLayout = (RelativeLayout) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_car_info_layout);
            tvCarType = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_car_type);
            tvCarInfo = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_car_info);
            tvIntent = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_intent);
            tvIsOwn = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_is_own);
            tvTime = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_time);
            tvIgnore = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_ignore);
            tv400CallPhone = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_400_call_phone);
            tvSource = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_source);
            tvIsYouxuan = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_is_youxuan);
            tvCallPhone = (TextView) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_tv_call_phone);
            llOutDate = (LinearLayout) ViewUtils.findView(itemView, R.id.item_rv_sale_biz_iv_out_date);
        }


        /**
         * setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
         * minimum width and height; the top, right and bottom drawables are cleared to null.
         */
        public void setLeftDrawable(Context context, TextView target, int id) {
            Drawable draw = context.getResources().getDrawable(id);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            target.setCompoundDrawables(draw, null, null, null);
        }
    }

}
