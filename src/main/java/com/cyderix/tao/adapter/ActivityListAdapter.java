/*
 * Binds activity entities into list rows. Each row's cell shows a title and a start~end range, and
 * its arrow toggles a hidden operations panel with delete, select-car, edit and share actions.
 * Tapping a row or its share action starts WebViewActivity with the same preview bundle built from
 * the entity. The adapter keeps one shared reference to an expanded panel, so opening one row's
 * panel closes the one opened before. Deletion goes through a confirmation dialog and then a
 * network request, and removes the row only when the host activity accepts the response.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyderix.commonlib.net.HttpClient;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.tool.market.ActivityCarList;
import com.cyderix.tao.activity.tool.market.ActivityIntroduce;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityActivity;
import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.resp.ReqManager;
import com.cyderix.tao.util.ViewUtils;
import com.cyderix.tao.widget.CustomCellView2;

public class ActivityListAdapter extends BaseRecyclerAdapter {

    /**
     * Null until the first arrow tap expands a panel. After that it keeps the panel last expanded,
     * even once that panel has been collapsed again.
     */
    private ViewGroup expandedOpsLayout;

    public ActivityListAdapter(Context context) {
        super(context);
    }

    public static class ActivityViewHolder extends BaseViewHolder {
        CustomCellView2 infoView;
        ViewGroup opsLayout;
        TextView deleteView;
        TextView selectCarView;
        TextView editView;
        TextView shareView;

        public ActivityViewHolder(View view) {
            super(view);
            infoView = (CustomCellView2) ViewUtils.findView(view, R.id.item_act_ccv_info);
            opsLayout = (ViewGroup) ViewUtils.findView(view, R.id.item_act_layout_ope);
            deleteView = (TextView) ViewUtils.findView(view, R.id.item_act_tv_del);
            selectCarView = (TextView) ViewUtils.findView(view, R.id.item_act_tv_sel_car);
            editView = (TextView) ViewUtils.findView(view, R.id.item_act_tv_edit);
            shareView = (TextView) ViewUtils.findView(view, R.id.item_act_tv_share);
        }
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View view = LayoutInflater.from(this.baseActivity).inflate(R.layout.item_lv_activity, parent, false);
        ActivityViewHolder holder = new ActivityViewHolder(view);
        return holder;
    }

    @Override
    public void bindItem(BaseViewHolder baseHolder, final int position) {
        super.bindItem(baseHolder, position);
        // The cast relies on onCreateViewHolder always producing an ActivityViewHolder.
        final ActivityViewHolder activityHolder = (ActivityViewHolder)baseHolder;
        final EntityActivity activity = (EntityActivity) getItem(position);
        if (activity != null) {
            // Tapping anywhere on the row opens the preview page in WebViewActivity; the share
            // action below builds an identical bundle.
            activityHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("redirect_type", "redirect_activity");
                    bundle.putString("selected_sub_page_state", "活动预览");
                    bundle.putString("selected_sub_page_share_title", activity.getTitle());
                    bundle.putString("selected_sub_page_share_url", activity.getShareurl());
                    bundle.putString("selected_sub_page_param", activity.getPreviewurl());
                    bundle.putString("selected_sub_page_param2", activity.getContent());
                    bundle.putString("selected_sub_page_param4", activity.getDniid());
                    intent.putExtras(bundle);
                    intent.setClass(baseActivity, WebViewActivity.class);
                    baseActivity.startActivity(intent);
                }
            });

            // Every bind starts with the panel collapsed, so a recycled holder never shows another
            // row's open panel.
            activityHolder.opsLayout.setVisibility(View.GONE);

            activityHolder.infoView.setTitle(activity.getTitle());
            // The two time strings are joined with a tilde, e.g. start "A" and end "B" give the
            // subtitle "A~B".
            activityHolder.infoView.setSubTitle(String.format("%s~%s", activity.getStarttime(), activity.getEndtime()));
            activityHolder.infoView.setOnArrowClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's parent is cast to XRecyclerView and its layout manager to
                    // LinearLayoutManager, so this adapter must be attached to such a list.
                    XRecyclerView parent = (XRecyclerView)activityHolder.itemView.getParent();
                    LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();

                    // Only one operations panel stays expanded at a time
                    if (activityHolder.opsLayout != expandedOpsLayout && expandedOpsLayout != null) {
                        expandedOpsLayout.setVisibility(View.GONE);
                    }

                    // A panel that is not VISIBLE (GONE or INVISIBLE) is expanded and recorded as
                    // the shared panel; a visible one is collapsed. For example, tapping row A
                    // opens A's panel, tapping row B then hides A's and opens B's, and tapping B
                    // again hides B's.
                    boolean toExpand = activityHolder.opsLayout.getVisibility() != View.VISIBLE;
                    if (toExpand) {
                        expandedOpsLayout = activityHolder.opsLayout;
                    }
                    activityHolder.opsLayout.setVisibility(toExpand ? View.VISIBLE : View.GONE);
                    if (activityHolder.itemView != null) {
                        // When the tapped row sits just above the last visible row, the list
                        // scrolls one position past that last row to bring the panel into view.
                        // For example, with rows 3 to 7 visible and row 6 tapped (7 - 1 == 6), it
                        // scrolls to position 8. The scroll is posted, so it runs after the click
                        // handling returns.
                        int lastPos = lm.findLastVisibleItemPosition();
                        if (parent != null && lastPos - 1 == position) {
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    parent.scrollToPosition(lastPos + 1);
                                }
                            });
                        }
                    }
                }
            });

            bindActionListeners(activityHolder, activity, position);

        }
    }

    /**
     * Wires the four panel actions for one entity. The position is the bind-time adapter position,
     * passed on to the delete flow so that row can be removed.
     */
    public void bindActionListeners(final ActivityViewHolder holder, final EntityActivity activity, final int position) {
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(activity.getDniid(), position);
            }
        });

        holder.selectCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-car and edit hand the whole entity to their target screens' static start
                // helpers.
                ActivityCarList.start(baseActivity, activity);
            }
        });

        holder.editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntroduce.start(baseActivity, activity);
            }
        });

        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("redirect_type", "redirect_activity");
                bundle.putString("selected_sub_page_state", "活动预览");
                bundle.putString("selected_sub_page_share_title", activity.getTitle());
                bundle.putString("selected_sub_page_share_url", activity.getShareurl());
                bundle.putString("selected_sub_page_param", activity.getPreviewurl());
                bundle.putString("selected_sub_page_param2", activity.getContent());
                bundle.putString("selected_sub_page_param4", activity.getDniid());
                intent.putExtras(bundle);
                intent.setClass(baseActivity, WebViewActivity.class);
                baseActivity.startActivity(intent);
            }
        });
    }

    /**
     * The delete request for dniid is sent only from the dialog's confirm listener.
     */
    private void confirmDelete(final String dniid, final int position) {
        baseActivity.showConfirmDialog(baseActivity, "确定删除该活动", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.showLoading();
                ReqManager.getInstance().reqDeleteNews(dniid, new HttpClient.Callback<EntityBase>() {
                    @Override
                    public void onSuccess(EntityBase result) {
                        // The row is removed only when checkResponse accepts the result; a
                        // rejected or failed response leaves the list unchanged.
                        if (baseActivity.checkResponse(result)) {
                            removeItem(position);
                        }
                    }

                    @Override
                    public void onFailure(EntityBase result) {
                        baseActivity.handleFailure(result);
                    }
                });
            }
        }, null);
    }
}
