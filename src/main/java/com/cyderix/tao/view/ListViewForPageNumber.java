/*
 * ListView that splits its data into pages of 20 and shows a footer with previous, jump and next
 * buttons when there is more than one page. updateData drives each refresh: it sets the current
 * page, recounts pages from the total size, re-adds the footer if needed, rebinds the adapter and
 * passes it the data. The adapter must implement IBaseAdapter, since setAdapter casts it. Both
 * constructors call setupListStyle before initPageButtons.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;

import java.util.ArrayList;
import java.util.List;

public class ListViewForPageNumber extends ListView {
    LayoutInflater inflater;
    Context context;
    private View footerView; // 底部按钮块View
    private Button preBtn;
    private Button fastBtn;
    private Button nextBtn;
    private boolean footerAdded = false;
    private int enabledColor;
    private int disabledColor;
    /**
     * pageCount stays -1 until the first updateData; curPage counts from 1.
     */
    private int pageCount = -1, curPage = 1;
    /**
     * Derived from the display width: 1080 px gives 540 and 810.
     */
    int halfScreenWidth;
    int threeQuarterWidth;
    PopupWindow popupWindow;
    PagenumberCallBack pageCallBack;

    /**
     * 第一页号
     */
    int firstPage = 1;
    /**
     * One listener serves all three footer buttons.
     */
    private final View.OnClickListener pageClickListener = new PageButtonListener(
            this);

    private IBaseAdapter pageAdapter;

    public ListViewForPageNumber(Context context) {
        super(context);
        setupListStyle(context);
        initPageButtons();
    }

    public ListViewForPageNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setupListStyle must come first: it sets the context field that initPageButtons inflates
        // and reads colours with.
        setupListStyle(context);
        initPageButtons();
    }

    private void initPageButtons() {
        inflater = LayoutInflater.from(context);
        footerView = inflater.inflate(R.layout.page_number_btn_layout, null);
        preBtn = (Button) footerView.findViewById(R.id.pre_btn);
        preBtn.setOnClickListener(pageClickListener);
        fastBtn = (Button) footerView.findViewById(R.id.fast_btn);
        fastBtn.setOnClickListener(pageClickListener);
        nextBtn = (Button) footerView.findViewById(R.id.next_btn);
        nextBtn.setOnClickListener(pageClickListener);

        disabledColor = context.getResources().getColor(
                R.color.tc_color_shallow_gray);
        enabledColor = context.getResources().getColor(
                R.color.tc_color_shallow_black);
    }

    private void updatePageButtons(int itemCount) {
        // Rounds up: 45 items give 2 full pages plus 1, so 3; 0 items give 0 pages, which takes
        // the single-page branch.
        pageCount = itemCount / 20;
        if (itemCount % 20 > 0) {
            pageCount++;
        }
        if (pageCount <= 1) {
            preBtn.setClickable(false);
            preBtn.setTextColor(disabledColor);
            fastBtn.setText("1/1\n点击跳页");
            fastBtn.setClickable(false);
            fastBtn.setTextColor(disabledColor);
            nextBtn.setClickable(false);
            nextBtn.setTextColor(disabledColor);
        } else {
            fastBtn.setText(curPage + "/" + pageCount + "\n点击跳页");
            fastBtn.setClickable(true);
            fastBtn.setTextColor(enabledColor);
            // Previous is off only on page 1 and next only on the last page; clickability and
            // colour always change together. Page 1 of 3 shows "1/3".
            boolean pre = curPage != 1;
            preBtn.setClickable(pre);
            preBtn.setTextColor(pre ? enabledColor : disabledColor);
            boolean next = curPage != pageCount;
            nextBtn.setClickable(next);
            nextBtn.setTextColor(next ? enabledColor : disabledColor);
        }
    }

    private void setupListStyle(Context context) {
        this.context = context;
        halfScreenWidth = this.context.getResources().getDisplayMetrics().widthPixels / 2;
        threeQuarterWidth = halfScreenWidth * 3 / 2;
        pageCount = -1;
        curPage = 1;
        firstPage = 1;
        setDivider(getResources().getDrawable(R.color.diver_color));
        setDividerHeight(1);
        setSelector(getResources().getDrawable(android.R.color.transparent));
        setCacheColorHint(getResources().getColor(android.R.color.transparent));
        setFadingEdgeLength(0);
        setFastScrollEnabled(false);
    }

    /**
     * Labels "1" to pageCount; empty while pageCount is 0 or -1.
     */
    final List<String> getPageNumbers() {
        List<String> numbers = new ArrayList<String>();
        for (int i = 0; i < pageCount; i++) {
            numbers.add(String.valueOf(i + 1));
        }
        return numbers;
    }

    public int getCurPageIndex() {
        return curPage;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any adapter set here must implement IBaseAdapter, or the cast throws. updateData reuses
        // this reference.
        pageAdapter = (IBaseAdapter) adapter;
    }

    public void setPagenumberCallBack(PagenumberCallBack pageCallBack) {
        this.pageCallBack = pageCallBack;
    }

    public void updateData(ZGroup<ZUnit> data, int dataSize, boolean refresh,
            int firstPageIndex) {
        // A refresh restarts at page 1. Otherwise curPage takes whatever firstPage holds before
        // the button labels are built.
        if (refresh) {
            firstPage = 1;
        }
        curPage = firstPage;
        updatePageButtons(dataSize);
        // The footer is removed before it may be re-added, so it is never attached twice.
        if (footerAdded) {
            removeFooterView(footerView);
            footerAdded = false;
        }
        if (pageCount > 1) {
            addFooterView(footerView);
            footerAdded = true;
        }
        // Needs an adapter already set through setAdapter; rebinding after the footer change wraps
        // the adapter again.
        setAdapter((ListAdapter) pageAdapter);
        pageAdapter.setData(data, firstPageIndex);
        // Scrolls back to the top only when there is data.
        if (data != null && data.size() > 0) {
            setSelection(0);
        }

    }

    public interface IBaseAdapter {
        void setData(ZGroup<ZUnit> data, int firstPageIndex);
    }

    public interface PagenumberCallBack {
        void loadDataForPageNumber(int page);
    }
}
