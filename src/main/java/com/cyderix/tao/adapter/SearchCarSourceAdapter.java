/*
 * Binds a seller's car sources into RecyclerView rows whose labels, texts and action buttons
 * depend on each item's order type string. Types run from "1" to "7", and any other value is
 * treated as sold. bindItem fills one row: it picks status and detail texts per type, hides the
 * group header when the row above is in the same group, then calls bindOperateButtons to label the
 * actions and bindClickListeners to wire them. Most actions open a confirm dialog or a screen,
 * then call ReqManager with a Callback. A successful state change posts a car-list
 * EventRefreshCount on EventBus, and one adapter field tracks the single expanded action bar
 * across all rows.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient.Callback;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.car.ComplainActivity;
import com.cyderix.tao.activity.car.marketing.CarMarketingDetailActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.activity.tool.market.ShareStyleSelectActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.EntitySearchCarInfo;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.entity.resp.RespGetPublish;
import com.cyderix.tao.entity.resp.RespGetRefreshPayInfo;
import com.cyderix.tao.entity.resp.RespIsCanPublishCar;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

import de.greenrobot.event.EventBus;

/**
 * 车源列表适配器，按订单类型显示车源状态和操作
 */
public class SearchCarSourceAdapter extends BaseRecyclerAdapter {

    /** 在售 */
    private final String onSaleType = "1";
    /** 在售（与类型1同组） */
    private final String onSaleAltType = "2";
    /** 问题 */
    private final String problemType = "3";
    /** 违规 */
    private final String illegalType = "4";
    /** 草稿 */
    private final String draftType = "5";
    /** 待审 */
    private final String pendingType = "6";
    /** 过期 */
    private final String overdueType = "7";

    /**
     * The action bar of the row expanded last, shared across all holders so that opening one bar
     * first hides the previous one; null until a bar is first opened.
     */
    private ViewGroup openedOpeLayout;

	public SearchCarSourceAdapter(Context context) {
		super(context);
	}

    /**
     * Inflates the same row layout for every viewType without attaching it to parent, since
     * RecyclerView attaches the item view itself.
     */
    public SearchCarViewHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.item_lv_search_car_source, parent, false);

        return new SearchCarViewHolder(itemView);
    }

    /**
     * Fills one row from the item at position and does nothing beyond the base binding when the
     * item is null. Holders are recycled, so every view whose state differs between types is reset
     * or set again here before the per-type branch.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void bindItem(final BaseViewHolder holder, int position) {
        super.bindItem(holder, position);

        final SearchCarViewHolder vh = ((SearchCarViewHolder) holder);

        final EntitySearchCarInfo info = (EntitySearchCarInfo) getItem(position);
        if (info != null) {
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order types 1 and 2 open the marketing detail screen; all others, sold
                    // included, open the plain detail screen with this row's car image view passed
                    // along.
                    if (onSaleType.equals(info.getOrderType())||onSaleAltType.equals(info.getOrderType())) {
                        CarMarketingDetailActivity.start(context,info.getUcarID());
                    }else {
                        CarDetailActivity.startCarDetailWithTransition(context, info.getUcarID(), true, vh.carImage);
                    }
                }
            });

            //图片
            ImageLoader.getInstance().displayImageDefault(info.getCarPic(), vh.carImage);

            // The badge shows only when isEnsure is exactly "1"; null or any other value hides it.
            vh.carType.setVisibility("1".equals(info.getIsEnsure()) ? View.VISIBLE : View.GONE);

            // Reset to defaults because a recycled holder may still carry an expanded bar or
            // relabelled button from a different type; the branches below override these only
            // where needed.
            vh.operateButton.setVisibility(View.VISIBLE);
            vh.operateLayout.setVisibility(View.GONE);
            vh.deleteButton.setText("删除");
            DrawableUtils.setTextDrawable(context, vh.deleteButton, R.mipmap.ic_item_del);

            //如果上一个不为空　判断上一个顺序状态是否相同　　then隐藏说明
            boolean isTheSameState = false;
            // The first row always shows its group header; a later row hides it when it falls in
            // the same group as the row above, e.g. types "3" then "4" share one header, "2" then
            // "3" do not.
            if (position > 0) {
                EntitySearchCarInfo lastInfo = (EntitySearchCarInfo) getItem(position - 1);
                if (lastInfo != null) {
                    isTheSameState = isSameOrderGroup(info.getOrderType(), lastInfo.getOrderType());
                }
            }

            if(isTheSameState){
                vh.carTipParent.setVisibility(View.GONE);
            }else{
                vh.carTipParent.setVisibility(View.VISIBLE);
            }
            //车辆状态
            vh.carTip.setText(getStatusText(info));
            //车型
            vh.carName.setText(info.getCarName());

            // Default icon for the action-bar toggle; only the illegal and pending types swap it
            // for their own gray icons.
            int drawableRes = R.mipmap.ic_item_operate;
            // 推广状态
            String topTitle = null;
            // 推广状态内容
            String topContent = null;
            // 置顶状态
            String center3Title = null;
            // 置顶状态内容
            String center3Content = null;
            // 刷新状态
            String center4Title = null;
            // 刷新状态内容
            String center4Content = null;

            // Only type 1 takes all three title and content pairs from the item and shows the
            // promotion block; type 2 hides that block and shows fixed titles with sale duration
            // and visit count.
            if (onSaleType.equals(info.getOrderType())) {
                // 在售
                vh.generalizeLayout.setVisibility(View.VISIBLE);

                // For on-sale rows the delete button becomes a price button; its click handler
                // checks the same two types and opens the price dialog instead of deleting.
                vh.deleteButton.setText("修改价格");
                DrawableUtils.setTextDrawable(context, vh.deleteButton, R.mipmap.icon_list_xiugai);

                topTitle = info.getSpreadTitle();
                center3Title = info.getStickTopTitle();
                center4Title = info.getRefreshTitle();

                topContent = info.getSpreadContent();
                center3Content = info.getStickTopContent();
                center4Content = info.getRefreshContent();
            }else if (onSaleAltType.equals(info.getOrderType())) {
                // 在售，无推广信息
                vh.generalizeLayout.setVisibility(View.GONE);

                vh.deleteButton.setText("修改价格");
                DrawableUtils.setTextDrawable(context, vh.deleteButton, R.mipmap.icon_list_xiugai);

                center3Title="在售时长";
                center4Title = "昨日浏览";

                center3Content = info.getOnSaleDate();
                center4Content = info.getVisitCount();

            } else if (problemType.equals(info.getOrderType())) {
                // 问题
                center3Content = info.getProblemsReason();
                // Problem, illegal, draft, pending and overdue rows all hide the promotion block
                // and show two type-specific pairs, each with a fixed title and a value from the
                // item.
                center4Content = info.getProblemsTime();
                vh.generalizeLayout.setVisibility(View.GONE);
                center3Title = "存在问题";
                center4Title = "审核时间";
            } else if (illegalType.equals(info.getOrderType())) {
                // 违规
                drawableRes = R.mipmap.ic_item_del_gray;
                center3Content = info.getIllegalReason();
                center4Content = info.getIllegalTime();
                vh.generalizeLayout.setVisibility(View.GONE);
                center3Title = "违规原因";
                center4Title = "审核时间";
            } else if (draftType.equals(info.getOrderType())) {
                // 草稿
                center3Content = info.getDraftState();
                center4Content = info.getDraftTime();
                vh.generalizeLayout.setVisibility(View.GONE);
                center3Title = "车源状态";
                center4Title = "创建时间";
            } else if (pendingType.equals(info.getOrderType())) {
                // 待审
                drawableRes = R.mipmap.ic_item_edit_gray;
                center3Content = info.getPendingSubmitTime();
                center4Content = info.getPendingTime();
                vh.generalizeLayout.setVisibility(View.GONE);
                center3Title = "审核时间";
                center4Title = "提交时间";
            } else if (overdueType.equals(info.getOrderType())) {
                // 过期
                center3Content = info.getOverTimeState();
                center4Content = info.getOverTime();
                vh.generalizeLayout.setVisibility(View.GONE);
                center3Title = "下架类型";
                center4Title = "过期时间";
            } else {
                // 已售
                String soldPrice = "<font color=\"#ff9933\">" + info.getSoldPrice() + "</font>";
                // Any type outside 1 to 7, null included, lands here as sold: the price goes in
                // the top block wrapped in a font tag so it renders orange through Html.fromHtml
                // below, and the toggle button is hidden so a sold row has no action bar.
                center3Content = info.getOnSaleDate();
                center4Content = info.getSoldTime();
                vh.generalizeLayout.setVisibility(View.VISIBLE);
                vh.generalizeLayout.setVisibility(View.VISIBLE);

                vh.operateButton.setVisibility(View.GONE);
                center3Title = "在售时长";
                center4Title = "售出时间";
                topTitle = "成交价格";
                topContent = soldPrice;
            }

            if(drawableRes>0) {
                vh.operateButton.setImageResource(drawableRes);
            }
            // Every row sets all three pairs; types other than 1 and sold leave the top pair null,
            // which clears any text left by an earlier bind of this holder.
            vh.generalizeState.setText(topTitle);
            // Only content containing a font tag, such as the sold price, is parsed as HTML; other
            // text is set as is, and null leaves the view empty.
            if (!TextUtils.isEmpty(topContent)&&topContent.contains("<font")) {
                vh.generalizeStateDesc.setText(Html.fromHtml(topContent));
            } else {
                vh.generalizeStateDesc.setText(topContent);
            }

            vh.setTopState.setText(center3Title);
            vh.setTopStateDesc.setText(center3Content);

            vh.refreshState.setText(center4Title);
            vh.refreshStateDesc.setText(center4Content);

            // 操作按钮
            bindOperateButtons(vh, info);
            // Listeners are set on every bind so each one closes over this row's current info and
            // position, not those of the item the holder showed before.
            bindClickListeners(vh, info, position);
        }
    }

    // 判断订单分组状态是否一致
    private boolean isSameOrderGroup(String currentState, String preState) {
        // Empty or null types never match, so such a row always shows its header. Types 1 and 2
        // form one group and 3 and 4 another; any other types match only when equal, e.g. "5"
        // after "5" is true and "6" after "5" is false.
        if (TextUtils.isEmpty(currentState) || TextUtils.isEmpty(preState)){
            return false;
        }
        boolean isTheSameState = preState.equals(currentState);
        //在售和异常为一个组
        if("1".equals(preState)||"2".equals(preState)){
            if("1".equals(currentState) || "2".equals(currentState)){
                isTheSameState = true;
            }else{
                isTheSameState = false;
            }
            //问题和违规为一组
        }else if("3".equals(preState)||"4".equals(preState)){
            if("3".equals(currentState) || "4".equals(currentState)){
                isTheSameState = true;
            }else{
                isTheSameState = false;
            }
        }
        return isTheSameState;
    }


    // 显示操作栏按钮的状态
    private void bindOperateButtons(SearchCarViewHolder vh, EntitySearchCarInfo info) {
        // 默认为 售出、编辑
        vh.saleOutButton.setText("售出");
        DrawableUtils.setTextDrawable(context, vh.saleOutButton, R.mipmap.ic_item_sellout);
        vh.editButton.setText("编辑");
        DrawableUtils.setTextDrawable(context, vh.editButton, R.mipmap.ic_item_edit);
        // Share and refresh start hidden; types 1 and 2 show both, types 3, 5 and 7 show neither,
        // and every other type, including 4, 6 and sold, shows share only. The bar only opens for
        // types 1, 2, 3, 5 and 7: the toggle opens other screens for 4 and 6 and is hidden for
        // sold rows.
        vh.shareButton.setVisibility(View.GONE);
        vh.refreshButton.setVisibility(View.GONE);

        // 问题车源
        if (problemType.equals(info.getOrderType())) {
            // A problem row turns sell into appeal and edit into modify; the matching handlers in
            // bindClickListeners branch on the same type.
            vh.saleOutButton.setText("申诉");
            DrawableUtils.setTextDrawable(context, vh.saleOutButton, R.mipmap.ic_item_appeal);
            vh.editButton.setText("修改");
            DrawableUtils.setTextDrawable(context, vh.editButton, R.mipmap.ic_item_edit);

        } else if (draftType.equals(info.getOrderType())) {
            // For drafts the first button edits and the second publishes; the saleOut and edit
            // handlers route the draft type to exactly these actions.
            vh.saleOutButton.setText("编辑");
            DrawableUtils.setTextDrawable(context, vh.saleOutButton, R.mipmap.ic_item_edit);
            vh.editButton.setText("发布");
            DrawableUtils.setTextDrawable(context, vh.editButton, R.mipmap.ic_item_release);
        } else if(overdueType.equals(info.getOrderType())){
            // Overdue keeps the sell label, but its edit button republishes, going through the
            // server publish check first.
            vh.editButton.setText("重新发布");
            DrawableUtils.setTextDrawable(context, vh.editButton, R.mipmap.ic_item_release);
        } else if (onSaleType.equals(info.getOrderType()) ||
                onSaleAltType.equals(info.getOrderType())) {
            vh.shareButton.setVisibility(View.VISIBLE);
            vh.refreshButton.setVisibility(View.VISIBLE);
        } else {
            vh.shareButton.setVisibility(View.VISIBLE);
            vh.refreshButton.setVisibility(View.GONE);
        }
    }

	/**
	 * Wires every action in the row to this info and position; bindItem calls it on each bind,
	 * after bindOperateButtons has set the labels these handlers assume.
	 */
	public void bindClickListeners(SearchCarViewHolder holder, final EntitySearchCarInfo info, final int position) {
        final SearchCarViewHolder vh = holder;
        // 展开或收起操作栏
        vh.operateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pending rows skip the bar and open the publish screen in mode "2", the same mode
                // the edit button uses by default.
                if ("6".equals(info.getOrderType())) {
                    //待审核中点击修改按钮时候
                    vh.operateLayout.setVisibility(View.GONE);
                    PublishCarActivity.start(context, info.getUcarID(), "2", false);
                    return;
                }
                // Illegal rows skip the bar and go straight to the delete confirmation with state
                // 5, the same state used when deleting a draft, problem or illegal row from the
                // bar.
                if("4".equals(info.getOrderType())) {
                    vh.operateLayout.setVisibility(View.GONE);
                    showUpdateStateDialog(5, "确定删除所选车源?", info);
                    return;
                }

                // Requires the row to be attached to an XRecyclerView that uses a
                // LinearLayoutManager; both casts fail otherwise.
                final XRecyclerView parent = (XRecyclerView) vh.itemView.getParent();
                LinearLayoutManager llm = (LinearLayoutManager)parent.getLayoutManager();


                // 收起之前展开的操作栏
                if(vh.operateLayout != openedOpeLayout && openedOpeLayout!=null){
                    openedOpeLayout.setVisibility(View.GONE);
                }
                // Only an expanding bar is recorded; after a collapse the field still names this
                // layout, and a later tap on another row just sets it gone again.
                int visiable = vh.operateLayout.getVisibility();
                boolean isShowing = visiable == View.VISIBLE;
                if(!isShowing){
                    openedOpeLayout = vh.operateLayout;
                }

                vh.operateLayout.setVisibility(isShowing?View.GONE:View.VISIBLE);
                if (vh.itemView != null) {
                    // When the tapped row is the one just before the last visible row, e.g.
                    // position 8 with last visible 9, a scroll to position 10 is posted to the
                    // list so it runs after this handler returns and brings the next item into
                    // view.
                    int lastp = llm.findLastVisibleItemPosition();
                    if(parent!=null && lastp-1==position) {
                        final int finalLastp = lastp;
                        parent.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.scrollToPosition(finalLastp +1);
                            }
                        });
                    }
                }
            }
        });

        // 删除
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果为修改
                switch (info.getOrderType()){
                    case onSaleType:
                        //修改价格
                    case onSaleAltType:
                        showModifyPriceDialog(info);
                        break;
                    //草稿车源
                    case draftType:
                    case problemType:
                    case illegalType:
                        showUpdateStateDialog(5, "确定删除所选车源?", info);
                        break;
                    default:
                        showUpdateStateDialog(0, "确定删除所选车源?", info);
                        break;
                }
            }
        });

        //出售或者草稿编辑下一步操作
        vh.saleOutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drafts open the publish screen in mode "3" for editing, problem rows check
                // whether an appeal is allowed, and every other type asks to confirm the sale with
                // state 4.
                switch (info.getOrderType()) {
                    //如果是草稿
                    case draftType:
                        PublishCarActivity.start(context, info.getUcarID(), "3", false);
                        break;
                    //问题车源
                    case problemType:
                        confirmAppeal(v,info);
                        break;
                    default:
                        showUpdateStateDialog(4, "确认售出所选车辆?", info);
                        break;
                }
            }
        });

        //修改车辆信息
        vh.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draft and overdue rows first ask the server whether publishing is allowed;
                // problem rows open the publish screen in mode "4" and all others in mode "2".
                switch (info.getOrderType()) {
                    // 草稿或过期车源
                    case draftType:
                    case overdueType:
                        checkCanPublish(v, info);
                        break;
                    case problemType:
                        PublishCarActivity.start(context, info.getUcarID(), "4", false);
                        break;
                    default:
                        PublishCarActivity.start(context, info.getUcarID(), "2", false);
                        break;
                }
            }
        });

        vh.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 分享
                Intent intent = new Intent(context, ShareStyleSelectActivity.class);
                intent.putExtra("selected_sub_page_state", 0);
                intent.putExtra("selected_sub_page_param", info.getUcarID());
                intent.putExtra("selected_sub_page_share_source", 2);
                context.startActivity(intent);
            }
        });

        vh.refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server for this car's refresh cost first; a confirm dialog with the
                // deduction count and real pay appears only when the result reports enough money,
                // a short balance shows a toast, and a null result shows nothing further.
                context.showLoading();
                ReqManager.getInstance().reqGetRefreshPayinfo(info.getUcarID(), 1, "", "", new Callback<RespGetRefreshPayInfo>() {
                    @Override
                    public void onSuccess(RespGetRefreshPayInfo resp) {
                        if (context.checkResponse(resp)) {
                            if (resp.getResult() != null) {
                                if (resp.getResult().isEnoughMoney()) {
                                    showRefreshDialog(info.getUcarID(), "您确定执行该方案吗?\n折扣: " + resp.getResult().getDeduction() + "次\n实付: " + resp.getResult().getRealPay() + "车源币");
                                } else {
                                    ToastUtil.show(context, "余额不足!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetRefreshPayInfo resp) {
                        context.handleFailure(resp);
                    }
                });
            }
        });
	}

    // 显示修改价格提示框
    private void showModifyPriceDialog(final EntitySearchCarInfo info){
        // The confirm listener treats the view it is passed as the price EditText and sends its
        // text as typed for this car.
        context.showPriceDialog(context, info, info.getDisplayPrice(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                context.showLoading();
                EditText et = (EditText) v;
                ReqManager.getInstance().reqModifyPrice(info.getUcarID(), et.getText().toString(), new Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase t) {
                        if (context.checkResponse(t)) {
                            // A successful change posts the car-list refresh event so list
                            // subscribers can reload with the new price.
                            EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                        }
                    }

                    @Override
                    public void onFailure(EntityBase t) {
                        context.handleFailure(t);
                    }
                });
            }
        }, null);
    }

    /**
     * Shows loading, waits one second, then asks whether this car can be appealed again; the
     * complaint screen opens only when the result is 1, and any other result does nothing here
     * beyond the response check.
     */
    private void confirmAppeal(final View v,final EntitySearchCarInfo info){
        context.showLoading();
        v.postDelayed(new Runnable() {
            public void run() {
                ReqManager.getInstance().reqIsCanReappealCar(new Callback<RespGetConfirmResult>() {
                    @Override
                    public void onSuccess(RespGetConfirmResult result) {
                        if (context.checkResponse(result)) {
                            if (result.getResult() == 1) {
                                ComplainActivity.start(context,info.getUcarID());
                            }
                        }
                    }

                    @Override
                    public void onFailure(RespGetConfirmResult result) {
                        context.handleFailure(result);
                    }
                },info.getUcarID());

            }
        }, 1000);
    }

    // 判断是否可以发布车源
    private void checkCanPublish(final View v, final EntitySearchCarInfo info){
        // Same one-second delay as the appeal check; the reply goes to a CanPublishCallback bound
        // to this item so the outcome can branch on its order type.
        context.showLoading();
        v.postDelayed(new Runnable() {
            public void run() {
                ReqManager.getInstance().reqIsCanPublishCar(new CanPublishCallback(info), info.getUcarID());
            }
        },1000);
    }

    /**
     * Handles the publish check for one item; holding the item in a field lets the callback act on
     * it after the delayed request returns.
     */
    private class CanPublishCallback implements Callback<RespIsCanPublishCar> {

        private EntitySearchCarInfo searchCarInfo;

        public CanPublishCallback(EntitySearchCarInfo info) {
            this.searchCarInfo = info;
        }

        @Override
        public void onSuccess(RespIsCanPublishCar car) {
            if (context.checkResponse(car)) {
                // A null result or item does nothing; drafts then get a publish confirmation and
                // overdue rows open the publish screen in mode "6" with the last flag true, unlike
                // every other publish call in this adapter.
                if(car.getResult() != null && searchCarInfo != null) {
                    switch (searchCarInfo.getOrderType()) {
                        case draftType:
                            showPublishDraftDialog(searchCarInfo, "是否发布草稿车源?");
                            break;
                        case overdueType:
                            PublishCarActivity.start(context, searchCarInfo.getUcarID(), "6", true);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onFailure(RespIsCanPublishCar car) {
            context.handleFailure(car);
        }
    };

    // 根据订单类型获取车辆状态文字
    private String getStatusText(EntitySearchCarInfo info){
        String statusText = "";

        // Types 1 and 2 share one label and 3 and 4 another, matching the groups in
        // isSameOrderGroup; anything else, null included, reads as sold.
        String orderType = info.getOrderType();

        if (onSaleType.equals(orderType)|| onSaleAltType.equals(orderType)) {
            statusText = "在售";
        } else if (problemType.equals(orderType) || illegalType.equals(orderType)) {
            statusText = "问题";
        } else if (draftType.equals(orderType)) {
            statusText = "草稿";
        } else if (pendingType.equals(orderType)) {
            statusText = "待审";
        } else if(overdueType.equals(orderType)){
            statusText = "过期";
        }else{
            //已售
            statusText = "已售";
        }

        return statusText;
    }

    private void showPublishDraftDialog(final EntitySearchCarInfo info, String message){
        // Confirms, then publishes the draft by its car ID and posts the car-list refresh event on
        // success; a null item shows no dialog.
        if (info != null) {
            context.showConfirmDialog(context, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showLoading();
                    ReqManager.getInstance().reqPublishDraft(new Callback<RespGetPublish>() {
                        @Override
                        public void onSuccess(RespGetPublish resp) {
                            if (context.checkResponse(resp)) {
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            }
                        }

                        @Override
                        public void onFailure(RespGetPublish resp) {
                            context.handleFailure(resp);
                        }
                    }, info.getUcarID());
                }
            }, null);
        }
    }

    /**
     * Confirms with the given message, then sends the given state code for this car. In this
     * adapter state 4 pairs with the sale message and 0 and 5 with the delete message; success
     * posts the car-list refresh event.
     */
    private void showUpdateStateDialog(final int state,String message,final EntitySearchCarInfo info){
        if (info != null) {
            context.showConfirmDialog(context, message, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.showLoading();
                    ReqManager.getInstance().reqUpdateUcarState(state,info.getUcarID(), new Callback<RespGetConfirmResult>() {
                        @Override
                        public void onSuccess(RespGetConfirmResult result) {
                            if (context.checkResponse(result)) {
                                EventBus.getDefault().post(new EntityEvent.EventRefreshCount(EntityEvent.EventRefreshCount.TYPE_REFRESH_CAR_LIST));
                            }
                        }

                        @Override
                        public void onFailure(RespGetConfirmResult result) {
                            context.handleFailure(result);
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * Runs after the pay-info check: on confirmation it applies the refresh for this car and shows
     * a success toast, posting no list event.
     */
    private void showRefreshDialog(final String ucarId, String message){
        context.showConfirmDialog(context, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                ReqManager.getInstance().reqGetSetRefresh(ucarId, new Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase base) {
                        if (context.checkResponse(base)) {
                            ToastUtil.show(context, "您的新方案已经执行", R.mipmap.ic_success);
                        }
                    }

                    @Override
                    public void onFailure(EntityBase base) {
                        context.handleFailure(base);
                    }
                });


            }
        }, null);
    }

    /**
     * Standard RecyclerView entry points delegate to inflateHolder and
     * bindItem.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder returns only SearchCarViewHolder instances.
        bindItem((BaseViewHolder)viewHolder,pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    /**
     * Holds every view a row uses, looked up once per inflated row so each bind reuses them;
     * fields are package-private and read directly by the adapter.
     */
    public static class SearchCarViewHolder extends BaseViewHolder {
        //显示订单状态分组的view
        ViewGroup carTipParent;
        /**
         * Group header text, filled from getStatusText.
         */
        TextView carTip;
        /**
         * Badge shown only for items whose isEnsure is "1".
         */
        TextView carType;
        //车源图片
        ImageView carImage;
        //推广内容
        ViewGroup generalizeLayout;
        //操作栏　包括删除、售出、编辑等按钮
        ViewGroup operateLayout;
        //车源名称
        TextView carName;
        //推广标题
        TextView generalizeState;
        //推广内容
        TextView generalizeStateDesc;
        //置顶标题
        TextView setTopState;
        //置顶内容
        TextView setTopStateDesc;
        //刷新标题
        TextView refreshState;
        //刷新内容
        TextView refreshStateDesc;
        //展开操作栏
        ImageView operateButton;
        //分享操作
        TextView shareButton;
        //刷新操作
        TextView refreshButton;
        //删除操作
        TextView deleteButton;
        //售出、申诉或草稿编辑操作
        TextView saleOutButton;
        //编辑操作
        TextView editButton;



        /**
         * Each lookup is cast to the expected view class, so the row layout must contain every ID
         * below with a matching view type.
         */
        public SearchCarViewHolder(View itemView) {
            super(itemView);
            carTipParent = (ViewGroup) ViewUtils.findView(itemView, R.id.item_search_car_source_iv_car_tip_parent);
            carTip = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_iv_car_tip);
            carType = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_iv_cartype);
            carImage = (ImageView) ViewUtils.findView(itemView, R.id.item_search_car_source_iv_car);
            generalizeLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.item_search_car_source_layout_generalize);
            operateLayout = (ViewGroup) ViewUtils.findView(itemView, R.id.item_search_car_source_layout_ope);
            carName = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_carname);
            generalizeState = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_generalize_state);
            generalizeStateDesc = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_generalize_state_desc);
            setTopState = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_settop_state);
            setTopStateDesc = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_settop_state_desc);
            refreshState = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_refrash_state);
            refreshStateDesc = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_refrash_state_desc);
            operateButton = (ImageView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_refrash_ope);
            shareButton = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_share);
            refreshButton = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_refrash);
            deleteButton = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_del);
            saleOutButton = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_saleout);
            editButton = (TextView) ViewUtils.findView(itemView, R.id.item_search_car_source_tv_edit);
        }
    }
}
