/*
 * Binds the recommended cars of an opportunity detail into RecyclerView rows: onCreateViewHolder
 * inflates each row into a RecommendHolder, which looks up its four views once, and bindItem fills
 * those views from the EntityDetails at the row's position. A tap on a row either opens the
 * condition contrast page or hands the car detail URL to SchemeRouter, depending on whether the
 * item carries compare data.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.business.CarConditionContrastActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityBusinseeDetail;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.SchemeRouter;
import com.cyderix.tao.util.ViewUtils;

/**
 * 商机详情的推荐车源: 有对比条件的打开条件对比, 否则由车源详情链接打开该车源详情
 */
public class RecommendAdapter extends BaseRecyclerAdapter {

    private String ucarId;

    public RecommendAdapter(Context context, String ucarId) {
        super(context);
        this.ucarId = ucarId;
    }

    @Override
    public RecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base method returns null, so its result is ignored and the real holder is built
        // below.
        super.onCreateViewHolder(parent, viewType);
        // Inflating with attachToRoot false gives the row the parent's layout params while leaving
        // it to RecyclerView to attach.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lv_recommend_car_source, parent, false);
        return new RecommendHolder(view);
    }

    @Override
    public void bindItem(BaseViewHolder h, int position) {
        super.bindItem(h, position);
        RecommendHolder holder = (RecommendHolder) h;
        // getItem yields null for a position outside the list, which the check below turns into an
        // unbound row; the cast assumes every item is an EntityDetails.
        final EntityBusinseeDetail.EntityDetails details = (EntityBusinseeDetail.EntityDetails) getItem(position);
        if (details == null) {
            return;
        }
        ImageLoader.getInstance().displayImageDefault(details.getPic(), holder.picView);
        holder.nameView.setText(details.getName());
        holder.infoView.setText(details.getInfo());
        holder.priceView.setText(details.getPrice());
        // The listener is set again on every bind, so a recycled row always acts on the item it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty compare value falls through to the detail URL; any non-empty
                // value opens the contrast page with the whole item.
                if (details.getCompare() != null && !details.getCompare().isEmpty()) {
                    CarConditionContrastActivity.launch(context, details);
                } else {
                    SchemeRouter.getInstance().handle(context, details.getCarDetailUrl());
                }
            }
        });
    }

    public static class RecommendHolder extends BaseViewHolder {
        ImageView picView;
        TextView nameView;
        TextView infoView;
        TextView priceView;

        public RecommendHolder(View view) {
            super(view);
            picView = (ImageView) ViewUtils.findView(view, R.id.item_tv_business_details_recommend_car_picture);
            nameView = (TextView) ViewUtils.findView(view, R.id.item_tv_business_details_recommend_car_title);
            infoView = (TextView) ViewUtils.findView(view, R.id.item_tv_business_details_recommend_car_tips);
            priceView = (TextView) ViewUtils.findView(view, R.id.item_tv_business_details_recommend_car_price);
        }
    }
}
