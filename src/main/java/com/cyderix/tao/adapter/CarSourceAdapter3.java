/*
 * Shows a list of car listings that have a problem (problem type 1) or a violation (any other
 * type, with 2 handled specially) and lets the user act on each one. An item whose isEmptyItem is
 * true gets view type 6006 and is drawn as a full-size ErrorLayoutView; every other row uses the
 * car item layout. Problem type decides the labels, the icon and the click behaviour: for type 1
 * the icon toggles an operation panel with delete, appeal and edit buttons, and for type 2 the
 * icon asks for confirmation and deletes. The errorView field is shared by all rows and records
 * the last opened panel, so opening a panel closes the one opened before. A confirmed delete sends
 * a state update, removes the item and posts an EventBus count-refresh event.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.commonlib.util.DrawableUtils;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.car.ComplainActivity;
import com.cyderix.tao.activity.publish.PublishCarActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityCarInfo;
import com.cyderix.tao.entity.EntityEvent;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.entity.resp.RespGetConfirmResult;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.ErrorLayoutView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 类说明：    车源管理Adapter，用于检测异常展示
 */
public class CarSourceAdapter3 extends BaseRecyclerAdapter {

    /**
     * The operation panel last opened through a row's action icon, or null before any is opened.
     * It is a view belonging to one row holder, not to an item, and it is kept across binds.
     */
    private ViewGroup errorView;

    public CarSourceAdapter3(Context context) {
        super(context);
    }

    /**
     * For view type 6006 it builds an ErrorLayoutView that fills the parent; otherwise it inflates
     * the car row layout. The view type is passed on so the holder knows which of its fields to
     * look up.
     */
    public CarSourceViewHolder createHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);
        View v;
        if (viewType == 6006) {
            v = new ErrorLayoutView(context);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_lv_car_source, parent, false);

        }
        return new CarSourceViewHolder(v, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        EntityCarInfo item = (EntityCarInfo) getItem(position);
        if (item != null) {
            if (item.isEmptyItem()) {
                return 6006;
            }
        } else {
            return super.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public void bindItem(final BaseViewHolder holder1, int position) {
        // A null item leaves the holder as it was. The view type is computed again here so the
        // holder is treated the same way it was created.
        super.bindItem(holder1, position);
        final CarSourceViewHolder viewHolder = (CarSourceViewHolder) holder1;
        final EntityCarInfo info = (EntityCarInfo) getItem(position);
        if (info == null) {
            return;
        }
        int viewType = getItemViewType(position);
        if (viewType == 6006) {
            viewHolder.errorView.showError("当前分类无相关车源", R.mipmap.car_none, "");
        } else {
            // Listeners and visibilities are set again on every bind because a holder may have
            // shown a different item before. Hiding the generalize and operation layouts here
            // means a recycled row never appears with a panel still open from its previous item.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context, "2_2_1");
                    CarDetailActivity.startCarDetailWithTransition(context, info.getUcarID(), true, viewHolder.carImage);
                }
            });
            // The badge shows only when getIsEnsure is exactly the string "1", so a null value
            // hides it.
            viewHolder.carTypeText.setVisibility("1".equals(info.getIsEnsure()) ? View.VISIBLE : View.GONE);
            ImageLoader.getInstance().displayImageDefault(info.getCarPic(), viewHolder.carImage);
            viewHolder.generalizeLayout.setVisibility(View.GONE);
            viewHolder.opeLayout.setVisibility(View.GONE);

            //显示问题
            String problemText = "";
            String problemReason = "";
            String timeText = "";
            // Type 1 shows the problem reason and time; every other type, 2 included, shows the
            // illegal reason and time. Both are shown under the same review-time label.
            if (info.getProblemType() == 1) {
                problemText = "存在问题";
                problemReason = info.getProblemsReason();
                timeText = info.getProblemsTime();
            } else {
                problemText = "违规原因";
                problemReason = info.getIllegalReason();
                timeText = info.getIllegalTime();
            }
            viewHolder.carNameText.setText(info.getCarName());
            viewHolder.settopStateText.setText(problemText);
            viewHolder.settopDescText.setText(problemReason);
            viewHolder.refreshStateText.setText("审核时间");
            viewHolder.refreshDescText.setText(timeText);
            // Icon, button labels and actions all depend on the problem type, so these three calls
            // must run on every bind of a normal row.
            setProblemIcon(info.getProblemType(), viewHolder);
            setProblemButtons(info.getProblemType(), viewHolder);
            setupActions(viewHolder, info, position);
        }
    }

    /**
     * 设置车辆异常数据管理的点击事件
     */
    public void setupActions(final CarSourceViewHolder holder, final EntityCarInfo info, final int position) {
        // Type 1 toggles this row's operation panel; type 2 hides the panel and goes straight to
        // delete confirmation; other types ignore the click.
        holder.refreshOpeIcon.setOnClickListener(new View.OnClickListener() {//下拉按钮逻辑处理
            @Override
            public void onClick(View v) {
                switch (info.getProblemType()) {
                    case 1:
                        // The list and its LinearLayoutManager are read from the row's parent at
                        // click time, not stored at bind time.
                        final XRecyclerView parent = (XRecyclerView) holder.itemView.getParent();
                        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                        // Closes the panel opened earlier in another row before this row's panel
                        // is toggled.
                        if (holder.opeLayout != errorView && errorView != null) {
                            errorView.setVisibility(View.GONE);
                        }
                        // visible is the new state: true when the panel is currently not VISIBLE,
                        // which opens it and records it in errorView.
                        boolean visible = !(holder.opeLayout.getVisibility() == View.VISIBLE);
                        if (visible) {//打开的操作按钮层
                            errorView = holder.opeLayout;
                            MobclickAgent.onEvent(context, "2_2_2");
                        }
                        holder.opeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
                        if (holder.itemView != null) {
                            // The scroll happens only when this row sits just before the last
                            // visible position. Example: position 7 with last visible 8 posts
                            // scrollToPosition(9); position 5 with last visible 8 does nothing.
                            // Posting runs the scroll after this click handler returns instead of
                            // during it.
                            final int lastPosition = layoutManager.findLastVisibleItemPosition();
                            if (parent == null) {
                                break;
                            }
                            if (lastPosition - 1 != position) {
                                break;
                            }
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.scrollToPosition(lastPosition + 1);
                                }
                            });
                        }
                        break;
                    case 2:
                        holder.opeLayout.setVisibility(View.GONE);
                        confirmDelete(info);
                        break;
                }
            }
        });
        // Delete, appeal and edit act only for problem type 1; for any other type these clicks do
        // nothing.
        holder.delText.setOnClickListener(new View.OnClickListener() {//删除按钮逻辑处理
            @Override
            public void onClick(View v) {
                switch (info.getProblemType()) {
                    case 1:
                        confirmDelete(info);
                        break;
                }
            }
        });
        holder.saleoutText.setOnClickListener(new View.OnClickListener() {//申诉按钮逻辑处理
            @Override
            public void onClick(View v) {
                switch (info.getProblemType()) {
                    case 1:
                        appealCar(v, info);
                        break;
                }
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {//修改按钮逻辑处理
            @Override
            public void onClick(View v) {
                switch (info.getProblemType()) {
                    case 1:
                        // Opens the publish screen for this car, passing the fixed arguments "4"
                        // and false as they stand.
                        PublishCarActivity.start(context, info.getUcarID(), "4", false);
                        break;
                }
            }
        });
    }

    /**
     * Type 1 uses the operate icon and type 2 the gray delete icon; the icon is set on every call,
     * so a recycled row always gets the icon for its own type.
     */
    public void setProblemIcon(int problemType, CarSourceViewHolder holder) {
        int resid = -1;
        switch (problemType) {
            case 1:
                resid = R.mipmap.ic_item_operate;
                break;
            case 2:
                resid = R.mipmap.ic_item_del_gray;
                break;
        }
        holder.refreshOpeIcon.setImageResource(resid);
    }

    /**
     * Type 1 hides the share and refresh buttons and gives the remaining three their labels and
     * left drawables. Type 2 keeps the panel hidden because its icon deletes directly. Other types
     * change nothing here.
     */
    public void setProblemButtons(int problemType, CarSourceViewHolder holder) {
        switch (problemType) {
            case 1:
                holder.shareText.setVisibility(View.GONE);
                holder.refreshText.setVisibility(View.GONE);
                holder.delText.setText("删除");
                holder.saleoutText.setText("申诉");
                holder.editText.setText("修改");
                DrawableUtils.setTextDrawable(context, holder.delText, R.mipmap.ic_item_del);
                DrawableUtils.setTextDrawable(context, holder.saleoutText, R.mipmap.ic_item_appeal);
                DrawableUtils.setTextDrawable(context, holder.editText, R.mipmap.ic_item_edit);
                break;
            case 2:
                holder.opeLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 发起申诉
     */
    private void appealCar(final View view, final EntityCarInfo info) {
        // Shows loading, then after a 1000 ms delay posted on the clicked view asks the server
        // whether this car can be appealed.
        context.showLoading();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                ReqManager.getInstance()
                        .reqIsCanReappealCar(new HttpClient.Callback<RespGetConfirmResult>() {
                            @Override
                            public void onSuccess(final RespGetConfirmResult result) {
                                // The appeal screen opens only when the result passes checkResponse
                                // and the server reports 1. Any other result just ends silently
                                // here.
                                if (context.checkResponse((EntityBase) result) && result.getResult() == 1) {//服务器返回可以申诉状态
                                    //申诉车辆
                                    ComplainActivity.start(context, info.getUcarID());
                                }
                            }

                            // Failures are handed to the context's handleFailure, and the appeal
                            // screen is not opened.
                            @Override
                            public void onFailure(RespGetConfirmResult result) {
                                context.handleFailure(result);
                            }
                        }, info.getUcarID());
            }
        }, 1000);
    }


    /**
     * 显示删除车辆的确认信息
     */
    private void confirmDelete(final EntityCarInfo info) {
        // Only the confirm listener sends a request; the last argument to the dialog is null.
        context.showConfirmDialog(context, "确定删除所选车源?", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoading();
                ReqManager.getInstance()
                        .reqUpdateUcarState(5, info.getUcarID(), new HttpClient.Callback<RespGetConfirmResult>() {
                            @Override
                            public void onSuccess(final RespGetConfirmResult result) {
                                // Only a response that passes checkResponse removes the item by
                                // object and posts an EventBus event of type
                                // TYPE_REFRESH_COUNT_DEL for subscribers that keep the counts.
                                // Otherwise the list is unchanged.
                                if (context.checkResponse((EntityBase) result)) {
                                    removeItem(info);
                                    EventBus.getDefault().post
                                            (new EntityEvent.EventRefreshCount
                                                    (EntityEvent.EventRefreshCount.TYPE_REFRESH_COUNT_DEL));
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

    /**
     * Fills either errorView (view type 6006) or the row views, never both, so the other set stays
     * null and bindItem must branch on the same view type.
     */
    public static class CarSourceViewHolder extends BaseViewHolder {

        ErrorLayoutView errorView;

        TextView carTypeText;
        ImageView carImage;
        ViewGroup generalizeLayout;
        ViewGroup opeLayout;
        TextView carNameText;
        TextView settopStateText;
        TextView settopDescText;
        TextView refreshStateText;
        TextView refreshDescText;
        ImageView refreshOpeIcon;
        TextView shareText;
        TextView refreshText;
        TextView delText;
        TextView saleoutText;
        TextView editText;

        public CarSourceViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == 6006) {
                errorView = (ErrorLayoutView) itemView;
            } else {
                carTypeText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_iv_cartype);
                carImage = (ImageView) ViewUtils
                        .findView(itemView, R.id.item_car_source_iv_car);
                generalizeLayout = (ViewGroup) ViewUtils
                        .findView(itemView, R.id.item_car_source_layout_generalize);
                opeLayout = (ViewGroup) ViewUtils
                        .findView(itemView, R.id.item_car_source_layout_ope);
                carNameText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_carname);
                settopStateText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_settop_state);
                settopDescText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_settop_state_desc);
                refreshStateText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_refrash_state);
                refreshDescText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_refrash_state_desc);
                refreshOpeIcon = (ImageView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_refrash_ope);
                shareText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_share);
                refreshText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_refrash);
                delText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_del);
                saleoutText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_saleout);
                editText = (TextView) ViewUtils
                        .findView(itemView, R.id.item_car_source_tv_edit);
            }
        }
    }

    /**
     * RecyclerView's bind entry point hands every position to bindItem, so all binding goes
     * through it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * RecyclerView's create entry point goes through createHolder, so the view type check there
     * decides every row's layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
