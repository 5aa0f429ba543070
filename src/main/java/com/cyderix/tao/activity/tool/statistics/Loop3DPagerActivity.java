/*
 * Shows a full-window, horizontally scrolling looping pager of attention-rate lists, one page per
 * inner list with its title, opening at a given position. Callers pass everything through start,
 * which puts the lists into the intent as Serializable extras for initPager to read back. While
 * scrolling, each page is scaled from full size in the centred slot down to 0.75 one page width
 * away, so side pages look smaller. A close button finishes the activity.
 */
package com.cyderix.tao.activity.tool.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.base.BaseActivity;
import com.cyderix.tao.adapter.Loop3DAdapter;
import com.cyderix.tao.entity.EntityAttentionRate;
import com.cyderix.tao.widget.loopviewpager.LoopRecyclerViewPager;

import java.io.Serializable;
import java.util.List;

public class Loop3DPagerActivity extends BaseActivity {
    private static final String KEY_POSITION = "position";
    private static final String KEY_DATA_LIST = "data_list";
    private static final String KEY_TITLE_LIST = "title_list";

    protected LoopRecyclerViewPager pager;

    private int startPosition;

    private List<List<EntityAttentionRate>> dataLists;
    private List<String> titles;

    private ImageView iv_fold;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loop_3d_viewpager);
        // Sets the window to match the parent in both directions so the pager can fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initPager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
        }
    }

    protected void initPager() {
        startPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        // These casts are unchecked, so the element types depend on start having put these extras.
        dataLists = (List<List<EntityAttentionRate>>) getIntent().getSerializableExtra(KEY_DATA_LIST);
        titles = (List<String>) getIntent().getSerializableExtra(KEY_TITLE_LIST);

        pager = (LoopRecyclerViewPager) findView(R.id.loop_viewpager);
        iv_fold = (ImageView) findView(R.id.iv_close);
        iv_fold.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(Loop3DPagerActivity.this, LinearLayoutManager.HORIZONTAL, false);

        pager.setTriggerOffset(0.15f);
        pager.setFlingFactor(0.15f);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(new Loop3DAdapter(this, dataLists, titles));
        pager.setHasFixedSize(true);
        pager.setLongClickable(true);
        pager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // padding is the left edge of a page centred in the pager, and the first child's
                // width stands for every page. A page left of that slot shrinks as it moves out
                // and stays at 0.75 once a full width away. For example, with a pager of 1000, a
                // page of 600 and padding 200, a page at left -100 gives rate (200+100)/600 = 0.5
                // and scale 0.875.
                int childCount = pager.getChildCount();
                int width = pager.getChildAt(0).getWidth();
                int padding = (pager.getWidth() - width) / 2;
                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    if (v.getLeft() <= padding) {
                        float rate;
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleY(1 - rate * 0.25f);
                        v.setScaleX(1 - rate * 0.25f);
                    } else {
                        float rate;
                        // To the right of the slot, rate is 1 when left equals padding and 0 one
                        // page width further right. A page at left 500 in the example above gives
                        // (1000-200-500)/600 = 0.5, again scale 0.875.
                        if (v.getLeft() <= recyclerView.getWidth() - padding) {
                            rate = (recyclerView.getWidth() - padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 0;
                        }
                        v.setScaleY(rate * 0.25f + 0.75f);
                        v.setScaleX(rate * 0.25f + 0.75f);
                    }
                }
            }
        });
        // onScrolled runs only on scroll, so after each layout the side children get vertical
        // scale 0.75: child 1 when fewer than three are attached, otherwise children 0 and 2.
        pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        pager.getChildAt(1).setScaleY(0.75f);
                    }
                } else {
                    if (pager.getChildAt(0) != null) {
                        pager.getChildAt(0).setScaleY(0.75f);
                    }
                    if (pager.getChildAt(2) != null) {
                        pager.getChildAt(2).setScaleY(0.75f);
                    }
                }
            }
        });

        // Posted so the scroll runs after the pager has been laid out with its adapter;
        // startPosition is 0 when the extra is absent.
        pager.post(new Runnable() {
            @Override
            public void run() {
                pager.scrollToPosition(startPosition);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public static void start(Context from, int position, List<List<EntityAttentionRate>> dataLists, List<String> titles) {
        Intent intent = new Intent(from, Loop3DPagerActivity.class);
        // The lists must be Serializable implementations such as ArrayList, or these casts throw
        // ClassCastException.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_DATA_LIST, (Serializable) dataLists);
        intent.putExtra(KEY_TITLE_LIST, (Serializable) titles);
        from.startActivity(intent);
    }
}
