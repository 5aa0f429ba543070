/*
 * Shows notification entries of five numbered types in a RecyclerView, all using a single row
 * layout. bindItem picks an icon and title by type and fills either a car block or a business
 * block. It also installs a click listener that switches on the same type to open the matching
 * screen. findPositionBySjid scans the loaded entries for a business id, and
 * NotificationViewHolder looks up every view once.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.activity.WebViewActivity;
import com.cyderix.tao.activity.business.BusinessDetailsActivity;
import com.cyderix.tao.activity.car.CarDetailActivity;
import com.cyderix.tao.activity.shop.assets.MyAssetsActivity;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordResultActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityNote;
import com.cyderix.tao.util.ImageLoader;
import com.cyderix.tao.util.ViewUtils;

public class NotificationAdapter extends BaseRecyclerAdapter{
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates is a BaseViewHolder, so the cast holds; binding is
        // routed through bindItem so the base class runs first.
        bindItem((BaseViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    public NotificationAdapter(Context context) {
        super(context);
    }

    /**
     * Only one layout is used whatever the view type, and the base onCreateViewHolder is still
     * called first so its own setup runs.
     */
    public NotificationViewHolder inflateHolder(ViewGroup parent, int viewType) {
        super.onCreateViewHolder(parent, viewType);

        View itemView = null;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_rv_msg_notification, parent, false);
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void bindItem(final BaseViewHolder holder, final int position) {
        super.bindItem(holder, position);

        final NotificationViewHolder viewHolder = (NotificationViewHolder) holder;
        // The icon starts as the car icon. A type outside 1–5 keeps that icon, shows an empty
        // title, and leaves both detail blocks hidden.
        int iconRes = R.mipmap.ic_l_cheyuan;
        final EntityNote note = (EntityNote) getItem(position);
        if(note != null) {
            // The listener is rebuilt on each bind so it holds the current note, and the type is
            // read when the click happens. Type 1 passes the car picture view for the screen
            // transition. If the car is deleted, only a warning toast is shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1: car, 2: business, 3: maintenance record, 4: announcement, 5: assets
                    switch (note.getIntNoteType()) {
                        case 1:
                            if(note.isUnDelCar()) {
                                CarDetailActivity.startCarDetailWithTransition(context, note.getUcarid(), false, viewHolder.carPicView);
                            } else {
                                ToastUtil.show(context,"该车源已被删除",R.mipmap.ic_warnning);
                            }
                            break;
                        case 2:
                            BusinessDetailsActivity.start(context,note.getSjid(),note.getUcarid(),note.getIs400call());
                            break;
                        case 3:
                            KeepFitRecordResultActivity.startWithVin(context, note.getVincode());
                            break;
                        case 4:
                            // An empty detail opens nothing. Otherwise a fixed page title and the
                            // detail text are passed as extras under the same keys the share
                            // screen uses, and WebViewActivity is started.
                            if (!TextUtils.isEmpty(note.getNotedetail())) {
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("selected_sub_page_state", "公告详情");
                                bundle.putString("selected_sub_page_param", note.getNotedetail());
                                intent.putExtras(bundle);
                                intent.setClass(context,
                                        WebViewActivity.class);
                                context.startActivity(intent);
                            }
                            break;
                        case 5:
                            MyAssetsActivity.start((Context) context);
                            break;
                    }
                }
            });

            // Both blocks are hidden first because rows are recycled. Only type 1 or type 2 turns
            // its own block back on, so other types never show leftover car or business content.
            viewHolder.carInfoLayout.setVisibility(View.GONE);
            viewHolder.businessInfoLayout.setVisibility(View.GONE);
            String type = "";
            switch (note.getIntNoteType()) {
                case 1:
                    iconRes = R.mipmap.ic_l_cheyuan;
                    type = "问题车源";
                    viewHolder.carInfoLayout.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImageDefault(note.getCarpic(), viewHolder.carPicView);
                    viewHolder.carTitleView.setText(note.getCarname());
                    viewHolder.carDescView.setText(note.getTitle2());
                    viewHolder.carPriceView.setText(note.getTitle1());
                    break;
                case 2:
                    iconRes = R.mipmap.ic_l_shangji;
                    type = "新商机";
                    viewHolder.businessInfoLayout.setVisibility(View.VISIBLE);
                    // Name and phone are joined as "name: phone"; for example, A and B give "A:
                    // B". The price slot of the business block shows the subtype rather than a
                    // price.
                    viewHolder.businessNameView.setText(String.format("%s: %s", note.getName(), note.getPhone()));
                    viewHolder.businessCityView.setText(note.getArea());
                    // The same placeholder drawable is given twice, so this image falls back to it
                    // where a default image is used for cars.
                    ImageLoader.getInstance().displayImageWithPlaceholder(note.getCarpic(), viewHolder.businessCarPicView, R.mipmap.img_wu, R.mipmap.img_wu);
                    viewHolder.businessCarTitleView.setText(note.getCarname());
                    viewHolder.businessCarDescView.setText(note.getTitle2());
                    viewHolder.businessCarPriceView.setText(note.getSubtype());
                    break;
                case 3:
                    iconRes = R.mipmap.ic_l_weibao;
                    type = "维保查询";
                    break;
                case 4:
                    iconRes = R.mipmap.ic_l_gonggao;
                    type = "公告";
                    break;
                case 5:
                    iconRes = R.mipmap.ic_l_zichan;
                    type = "资产过期";
                    break;
            }

            // These four fields are set for every non-null note whatever its type, so they never
            // keep text from a recycled row.
            viewHolder.typeIcon.setImageResource(iconRes);
            viewHolder.titleView.setText(type);
            viewHolder.timeView.setText(note.getNotedate());
            viewHolder.contentView.setText(note.getNotemsg());
        }
    }

    /**
     * Returns the index of the first loaded note whose sjid equals the given one, skipping null
     * entries, with a linear scan over the item count. A null or empty id, or no match, gives -1.
     */
    public int findPositionBySjid(String sjid) {
        if(!TextUtils.isEmpty(sjid)) {
            int count = getItemCount();
            EntityNote note = null;
            for(int i = 0; i < count; i++) {
                note = (EntityNote) getItem(i);
                if(note != null) {
                    if(sjid.equals(note.getSjid())) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }
    /**
     * Every view is found up front because a single layout serves all types; bindItem only toggles
     * the car and business blocks.
     */
    public static class NotificationViewHolder extends BaseViewHolder {
        ImageView typeIcon;
        TextView titleView;
        TextView timeView;
        TextView contentView;


        ViewGroup carInfoLayout;
        ImageView carPicView;
        TextView carTitleView;
        TextView carDescView;
        TextView carPriceView;

        ViewGroup businessInfoLayout;
        TextView businessNameView;
        TextView businessCityView;
        ImageView businessCarPicView;
        TextView businessCarTitleView;
        TextView businessCarDescView;
        TextView businessCarPriceView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            typeIcon = (ImageView) ViewUtils.findView(itemView, R.id.item_rv_msg_notification_iv_type);
            titleView = (TextView) ViewUtils.findView(itemView, R.id.item_rv_msg_notification_tv_title);
            timeView = (TextView) ViewUtils.findView(itemView, R.id.item_rv_msg_notification_tv_time);
            contentView = (TextView) ViewUtils.findView(itemView, R.id.item_rv_msg_notification_tv_content);

            carInfoLayout = (ViewGroup) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_layout_car_info);
            carPicView = (ImageView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_iv_car_pic);
            carTitleView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_car_title);
            carDescView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_car_desc);
            carPriceView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_car_price);

            businessInfoLayout = (ViewGroup) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_layout_business_info);
            businessNameView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_business_name);
            businessCityView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_business_city);
            businessCarPicView = (ImageView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_iv_business_car_pic);
            businessCarTitleView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_business_car_title);
            businessCarDescView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_business_car_desc);
            businessCarPriceView = (TextView) ViewUtils.findView(itemView,R.id.item_rv_msg_notification_tv_business_car_price);
        }
    }
}
