/*
 * Hosts a selectable list of on-sale cars that is shared by batch pages differing only in title
 * and in what they do with the chosen cars. createAdapter reads the batch type from the launching
 * intent, binds the footer views and builds the adapter, which reports selection changes back
 * through onSelectCountChanged. The select-all box and the counter are kept in step with the
 * adapter: ticking the box selects every row, and each count update ticks the box only when all
 * rows are chosen. Pressing the bottom button hands the current selection to the subclass's
 * submitCarList.
 */
package com.cyderix.tao.activity.car.batch;

import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderix.commonlib.display.ToastUtil;
import com.cyderix.tao.R;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.BatchGeneralizeAdapter;
import com.cyderix.tao.activity.base.BaseRefreshActivity;
import com.cyderix.tao.entity.EntityOnSaleCarInfo;

import java.util.List;

public abstract class BaseBatchActivity extends BaseRefreshActivity implements BatchGeneralizeAdapter.OnSelectCountListener {

    /**
     * Intent extra key under which launchers put the batch type; createAdapter falls back to -1
     * when it is absent.
     */
    public static final String batchTypeKey = "batch_type_key";

    //用来记录当前页面的类型
    public int batchType;

    //车源列表的适配器
    private BatchGeneralizeAdapter carSelector;

    //刷新当前车源状态
    public TextView refreshButton;


    //全选相关的checkbox
    private CheckBox selectAllCheckBox;

    private TextView selectCountView;

    //提交推广车源的信息
    abstract public void submitCarList(List<EntityOnSaleCarInfo> carList);

    @Override
    public int getLayoutId() {
        return R.layout.activity_batch_generalize;
    }


    @Override
    public void initData() {
        setTitleLeft(1012, null);
        setTitleCenter(1031, getTitleText());
    }

    @Override
    public BaseRecyclerAdapter createAdapter() {
        // Views and batchType are assigned here rather than in initData, so initListeners,
        // getTitleText and subclass code that reads them depend on this running first.
        batchType = getIntent().getIntExtra(batchTypeKey, -1);
        selectAllCheckBox = (CheckBox) findView(R.id.batch_generalize_cb_select);
        selectCountView = (TextView) findView(R.id.batch_generalize_tv_select_count);
        // Starts the counter at zero; onSelectCountChanged rewrites the same markup with the live
        // count.
        selectCountView.setText(Html.fromHtml("已选<font color='#ff9933'><strong>0</strong></font>辆"));
        refreshButton = (TextView) findView(R.id.batch_generalize_tv_refresh);
        carSelector = new BatchGeneralizeAdapter(this, this, batchType);
        return carSelector;
    }

    @Override
    public void initListeners() {
        selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (carSelector != null) {
                    carSelector.selectAll(selectAllCheckBox.isChecked());
                }
            }
        });
        refreshButton.setOnClickListener(this);
    }

    @Override
    public void requestPage(int page, int position) {
        // Clears select-all on every page request so the box is not left ticked while a new page
        // is requested.
        selectAllCheckBox.setChecked(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.batch_generalize_tv_refresh) {
            if (carSelector != null) {
                // A null selection does nothing and an empty one only shows a toast, so
                // submitCarList always receives at least one car.
                List<EntityOnSaleCarInfo> carList = carSelector.getSelectedItems();
                if (carList != null) {
                    if (carList.isEmpty()) {
                        ToastUtil.show(this, "您还没有选择任何车辆!");
                    } else {
                        submitCarList(carList);
                    }
                }
            }
        }
    }

    /**
     * 子类需要实现这个方法
     */
    abstract public String getTitleText();

    @Override
    public void onSelectCountChanged(int selectCount) {
        // Negative counts are ignored. Example: with 5 rows, a count of 5 ticks select-all and a
        // count of 4 unticks it.
        if (selectCount >= 0) {
            selectCountView.setText(Html.fromHtml("已选<font color='#ff9933'><strong>"
                    + selectCount + "</strong></font>辆"));

            if (carSelector != null) {
                ///判断是否全部选中
                selectAllCheckBox.setChecked(selectCount == carSelector.getItemCount());
            }
        }
    }

    /**
     * 更新选中的车源
     */
    public void updateCarList(List<EntityOnSaleCarInfo> carList) {
        if (carSelector != null) {
            carSelector.setSelectedItems(carList);
        }
    }


    @Override
    public String getEmptyText() {
        return "暂无可推广车源";
    }
}
