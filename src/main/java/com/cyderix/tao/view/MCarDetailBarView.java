/*
 * LinearLayout that holds three alternative action bars and shows at most one of them, chosen by a
 * status code. Its edit, delete and sold buttons report a fixed code to the registered
 * IItemlickListener through dispatchItemClick, always with null data. Any status without a bar
 * hides the whole view.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyderix.tao.R;
import com.cyderix.tao.base.IItemlickListener;

public class MCarDetailBarView extends LinearLayout {
    private Context context;

    /**
     * Optional; clicks are dropped while it is unset.
     */
    private IItemlickListener itemClickListener;

    private View detailView1;

    private View detailView2;

    private View detailView3;

    public MCarDetailBarView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public MCarDetailBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating into this makes the three bars children of this layout.
        View layout = LayoutInflater.from(context).inflate(
                R.layout.common_car_datial_bar_info, this);
        detailView1 = layout.findViewById(R.id.car_detail_view1);
        detailView2 = layout.findViewById(R.id.car_detail_view2);
        detailView3 = layout.findViewById(R.id.car_detail_view3);
    }

    /**
     * Field initializers run before each constructor body, so these listeners exist even though
     * they are declared after initViews.
     */
    private final View.OnClickListener editClickListener = new EditClickListener(
            this);
    private final View.OnClickListener delClickListener = new DeleteClickListener(
            this);
    private final View.OnClickListener soldClickListener = new SoldClickListener(
            this);

    /**
     * The code from the clicked listener is passed on unchanged.
     */
    void dispatchItemClick(int code) {
        if (itemClickListener != null) {
            itemClickListener.itemlickListener(null, code);
        }
    }

    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    public void setIItemlickListener(IItemlickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void updateCarDetailBarState(int update_status) {
        // All three bars are hidden first, so only the chosen one can show afterwards.
        setVisibility(View.VISIBLE);
        hideView(detailView1);
        hideView(detailView2);
        hideView(detailView3);
        switch (update_status) {
            // Statuses 1, 6 and 2 show bar 2 with sold, edit and delete. Status 5 shows bar 1 with
            // edit and delete, and 7 shows bar 3 with delete only.
            case 1:
            case 6:
                showView(detailView2);
                detailView2.findViewById(R.id.car_detail_sold2)
                        .setOnClickListener(soldClickListener);
                detailView2.findViewById(R.id.car_detail_edit2)
                        .setOnClickListener(editClickListener);
                detailView2.findViewById(R.id.car_detail_del2)
                        .setOnClickListener(delClickListener);
                break;
            case 2:
                showView(detailView2);
                detailView2.findViewById(R.id.car_detail_sold2)
                        .setOnClickListener(soldClickListener);
                detailView2.findViewById(R.id.car_detail_edit2)
                        .setOnClickListener(editClickListener);
                detailView2.findViewById(R.id.car_detail_del2)
                        .setOnClickListener(delClickListener);
                break;
            case 5:
                showView(detailView1);
                detailView1.findViewById(R.id.car_detail_edit1)
                        .setOnClickListener(editClickListener);
                detailView1.findViewById(R.id.car_detail_del1)
                        .setOnClickListener(delClickListener);
                break;
            case 7:
                showView(detailView3);
                detailView3.findViewById(R.id.car_detail_del3)
                        .setOnClickListener(delClickListener);
                break;
            default:
                // Any other status, 0 or 3 for example, hides the whole bar.
                setVisibility(View.GONE);
                break;
        }
    }
}
