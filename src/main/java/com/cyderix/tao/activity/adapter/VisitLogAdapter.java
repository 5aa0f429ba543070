/*
 * Supplies rows for a paged list of visit records, one row per item of the group most recently
 * passed to setData. Rows are inflated once and then reused: a ViewHolder stored in each view's
 * tag keeps the four child views, so later binds skip the lookups. Each item is cast to
 * TcVisitLog, and its portrait URL, name, UcarName and creation time are written into the row. The
 * text colours depend on the record's Status. clearData and setData both change the shared group
 * reference and redraw the list at once.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welretec.zcore.bitmap.SelfImageLoader;
import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;
import cn.welretec.zcore.view.CircularImage;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcVisitLog;
import com.cyderix.tao.utils.DataManagement;
import com.cyderix.tao.utils.DateUtils;
import com.cyderix.tao.view.ListViewForPageNumber;

/**
 * 访问记录适配器
 *
 */
public class VisitLogAdapter extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter{
    private Context context;
    /**
     * Null until setData is called and again after clearData; getCount then reports 0, so no rows
     * are built.
     */
    private ZGroup<ZUnit> data;
    private LayoutInflater inflater;
    private SelfImageLoader imageLoader;

    public VisitLogAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The image loader is shared through the DataManagement singleton rather than created per
        // adapter.
        this.imageLoader = DataManagement.getInstance().getImageLoader();
    }

    /**
     * clear() empties the group that was passed to setData, so the caller's collection is emptied
     * too. The list is told to redraw at once.
     */
    public void clearData() {
        if (data != null) {
            data.clear();
            // Dropping the reference makes getCount return 0 for the redraw that follows.
            data = null;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row position, so it does not follow an item when the data is
        // replaced.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder vHolder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_visitlog_adapter, null);
            vHolder = new ViewHolder();
            view.setTag(vHolder);
            vHolder.icon = (CircularImage) view.findViewById(R.id.footprint_adapter_icon);
            vHolder.name = (TextView) view.findViewById(R.id.footprint_adapter_name);
            vHolder.content = (TextView) view.findViewById(R.id.footprint_adapter_content);
            vHolder.time = (TextView) view.findViewById(R.id.footprint_adapter_time);
        } else {
            vHolder = (ViewHolder) view.getTag();
        }

        // Every unit in the group must be a TcVisitLog, or this cast throws ClassCastException.
        TcVisitLog item = (TcVisitLog) getItem(position);

        // The placeholder and error images are set again on every bind, so a reused row shows the
        // default portrait while the new URL loads.
        vHolder.icon.setDefaultImageResId(R.drawable.rc_default_portrait);
        vHolder.icon.setErrorImageResId(R.drawable.rc_default_portrait);
        vHolder.icon.setImageUrl(item.PortraitUri, imageLoader);

        vHolder.name.setText(item.Name);
        vHolder.content.setText(item.UcarName);
        // CreateTime is turned into a timestamp, converted to a string, and then formatted for
        // display.
        vHolder.time.setText(DateUtils.getStandardDate(String.valueOf(DateUtils.getTimeStamp2(item.CreateTime))));
        
        // Both branches set all three colours, so a recycled row never keeps the colours of its
        // earlier item; Status 1 greys out the whole row, and any other value uses the normal
        // colours.
        if (item.Status == 1) {
        	vHolder.name.setTextColor(context.getResources().getColor(R.color.color_gray));
            vHolder.content.setTextColor(context.getResources().getColor(R.color.color_gray));
            vHolder.time.setTextColor(context.getResources().getColor(R.color.color_gray));
        } else {
        	vHolder.name.setTextColor(context.getResources().getColor(R.color.color_content_text));
            vHolder.content.setTextColor(context.getResources().getColor(R.color.color_deep_gray));
            vHolder.time.setTextColor(context.getResources().getColor(R.color.color_deep_gray));
		}

        return view;
    }

    @Override
    public void setData(ZGroup<ZUnit> data, int status) {
        // The status argument is ignored; the group is stored by reference, so later changes the
        // caller makes to it show up on the next redraw.
        this.data = data;
        this.notifyDataSetChanged();
    }

    private static class ViewHolder {
        CircularImage icon;
        TextView name;
        TextView content;
        TextView time;
    }

}
