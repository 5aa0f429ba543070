/*
 * Binds buy or sell listings held in a ZGroup to ListView rows. Each row shows a title whose
 * prefix depends on infoType, a remark, a time, a contact name and up to three thumbnails. Rows
 * are inflated once and then reused through a BuySellInfoHolder stored as the view tag, so getView
 * must set every field again on each call. A tap on the IM or phone view reaches the caller's
 * listener with the IM id or contact string stored as that view's tag. A tap on a thumbnail passes
 * the whole URL array and the tapped index to the IItemlickListener.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.NetworkImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;
import com.cyderix.tao.entlty.TcBuySellInfo;
import com.cyderix.tao.utils.DataManagement;

public class BuySellInfoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Rows in display order, or null when there are none. getView casts each element to
     * TcBuySellInfo, so only that type may be added.
     */
    private ZGroup<ZUnit> data;
    /**
     * 0 selects the first title prefix in getView, and any other value selects the second.
     */
    private int infoType;
    /**
     * One loader shared by every NetworkImageView in every row.
     */
    private SelfImageLoader imageLoader;
    /**
     * Optional. When it is null, this adapter gives the row's IM view no tag and no listener.
     */
    private View.OnClickListener imClickListener;
    private View.OnClickListener phoneClickListener;
    IItemlickListener listener;

    public BuySellInfoAdapter(Context context, int infoType, IItemlickListener listener, View.OnClickListener imClickListener,
                              View.OnClickListener phoneClickListener) {
        this.infoType = infoType;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.imClickListener = imClickListener;
        this.phoneClickListener = phoneClickListener;
        // Fetched once, so all rows load images through the same loader instance.
        imageLoader = DataManagement.getInstance().getImageLoader();
    }

    /**
     * With isClear true, the passed group becomes the held group. Otherwise its items are appended
     * to the held group, or the group is held as it is when nothing is held yet. Example: holding
     * 10 items, addData(group of 5, false) gives 15 rows, and addData(group of 5, true) gives 5.
     * Appending adds to the group object first passed in, because the adapter holds it by
     * reference.
     */
    public void addData(ZGroup<ZUnit> data, boolean isClear) {
        if (isClear) {
            // Only the reference is dropped, so the previously held group keeps its items.
            this.data = null;
        }
        if (this.data == null) {
            this.data = data;
        } else {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the held group in place, which also empties it for any caller sharing it. The list
     * is told to redraw at once.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            data = null;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null group counts as an empty list.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The position must lie between 0 and getCount() - 1.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BuySellInfoHolder holder = null;
        TcBuySellInfo info = null;
        // Only a newly inflated row looks up its child views. Recycled rows reuse the lookups
        // cached in the holder.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.activity_car_info_adapter,
                    null);
            holder = new BuySellInfoHolder();
            convertView.setTag(holder);
            holder.titleView1 = (TextView) convertView
                    .findViewById(R.id.car_info_adapter_title1);
            holder.titleView2 = (TextView) convertView
                    .findViewById(R.id.car_info_adapter_title2);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.car_info_adapter_time);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.car_info_adapter_name);
            holder.iconParent = convertView.findViewById(R.id.cars_info_adapter_icon_parent);
            holder.icon1 = (NetworkImageView) convertView.findViewById(R.id.cars_info_adapter_icon1);
            holder.icon2 = (NetworkImageView) convertView.findViewById(R.id.cars_info_adapter_icon2);
            holder.icon3 = (NetworkImageView) convertView.findViewById(R.id.cars_info_adapter_icon3);
            holder.imView = convertView.findViewById(R.id.car_info_adapter_im);
            holder.phoneView = convertView
                    .findViewById(R.id.car_info_adapter_phone);
        } else {
            holder = (BuySellInfoHolder) convertView.getTag();
        }
        // Assumes a non-null group, since getItem returns null without one.
        info = (TcBuySellInfo) getItem(position);
        // Example: with infoType 0 the title is the first prefix followed by CarName; with any
        // other infoType it uses the second prefix.
        holder.titleView1.setText((infoType==0?"求:":"售:")+ info.CarName);
        holder.titleView2.setText(info.Remark);
        holder.timeView.setText(info.UpdateTime);
        holder.nameView.setText(info.LinkMan);
        if (null != imClickListener) {
            // The tag carries the value that the shared listener reads from the clicked view, so
            // one listener serves every row.
            holder.imView.setTag(info.IMID);
            holder.imView.setOnClickListener(imClickListener);
        }
        if (null != phoneClickListener) {
            holder.phoneView.setTag(info.LinkContact);
            holder.phoneView.setOnClickListener(phoneClickListener);
        }
        // A null or empty imgsPath hides the whole thumbnail strip.
        if (TextUtils.isEmpty(info.imgsPath)) {
            holder.iconParent.setVisibility(View.GONE);
        }else {
            holder.iconParent.setVisibility(View.VISIBLE);
            // imgsPath is a comma-separated list of image URLs. For example, "a,b" gives two
            // entries, so icon1 and icon2 are filled and icon3 is hidden.
            final String[] imgs = info.imgsPath.split(",");
            // String.split never returns null, but a value made only of commas, such as ",",
            // splits into an empty array and ends up here.
            if (imgs == null || imgs.length <=0) {
                holder.iconParent.setVisibility(View.GONE);
                return convertView;
            }

            // One or two paths fill that many icons and make the rest INVISIBLE, which keeps the
            // strip's spacing. Three or more paths fill all three icons; paths past the third are
            // not shown but still reach the listener inside imgs.
            switch (imgs.length){
                case 1:
                    holder.icon1.setDefaultImageResId(R.drawable.default_image);
                    holder.icon1.setErrorImageResId(R.drawable.default_image);
                    holder.icon1.setImageUrl(imgs[0], imageLoader);
                    // The listener captures the final imgs array, so a tap reports the full URL
                    // list together with this icon's index.
                    holder.icon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 0);
                        }
                    });
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.INVISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    holder.icon1.setDefaultImageResId(R.drawable.default_image);
                    holder.icon1.setErrorImageResId(R.drawable.default_image);
                    holder.icon1.setImageUrl(imgs[0], imageLoader);
                    holder.icon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 0);
                        }
                    });
                    holder.icon2.setDefaultImageResId(R.drawable.default_image);
                    holder.icon2.setErrorImageResId(R.drawable.default_image);
                    holder.icon2.setImageUrl(imgs[1], imageLoader);
                    holder.icon2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 1);
                        }
                    });
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.INVISIBLE);
                    break;
                // Reached only with three or more paths, because the empty case returned earlier.
                default :
                    holder.icon1.setDefaultImageResId(R.drawable.default_image);
                    holder.icon1.setErrorImageResId(R.drawable.default_image);
                    holder.icon1.setImageUrl(imgs[0], imageLoader);
                    holder.icon1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 0);
                        }
                    });
                    holder.icon2.setDefaultImageResId(R.drawable.default_image);
                    holder.icon2.setErrorImageResId(R.drawable.default_image);
                    holder.icon2.setImageUrl(imgs[1], imageLoader);
                    holder.icon2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 1);
                        }
                    });
                    holder.icon3.setDefaultImageResId(R.drawable.default_image);
                    holder.icon3.setErrorImageResId(R.drawable.default_image);
                    holder.icon3.setImageUrl(imgs[2], imageLoader);
                    holder.icon3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.itemlickListener(imgs, 2);
                        }
                    });
                    holder.icon1.setVisibility(View.VISIBLE);
                    holder.icon2.setVisibility(View.VISIBLE);
                    holder.icon3.setVisibility(View.VISIBLE);
                    break;
            }
        }
        return convertView;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    private static class BuySellInfoHolder {
        TextView titleView1;
        TextView titleView2;
        TextView timeView;
        TextView nameView;
        View imView;
        View phoneView;
        View iconParent;
        NetworkImageView icon1,icon2,icon3;
    }
}
