/*
 * Serves as an abstract adapter base that adds sections and a pinned header to a list.
 * initSectionIndexer installs a MySectionIndexer built from two parallel arrays, and the
 * SectionIndexer methods delegate to it. getPinnedHeaderState and configurePinnedHeader use those
 * lookups to choose the header's state and text, and onScroll passes the first visible position to
 * a list that implements IPinnedHeaderListView. Without an indexer the header is gone and section
 * lookups return -1.
 */
package com.cyderix.tao.activity.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cyderix.tao.R;

public abstract class MyBaseAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
SectionIndexer,IPinnedHeaderAdapter {
	protected SectionIndexer mIndexer;
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // A -1 section, returned when there is no indexer, or any other negative value is clamped
        // to 0.
        if(section <= 0){
            section = 0;
        }
        String title = "";
        // A title is read only when there are at least two sections, so with a single section the
        // header text stays empty.
        if(mIndexer != null && mIndexer.getSections() !=null && mIndexer.getSections().length > 1){
        	title = (String)mIndexer.getSections()[section];
        }
		((TextView)header.findViewById(R.id.shortName)).setText(title);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
        if (mIndexer == null || position < 0) {
            return PINNED_HEADER_GONE;
        }
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        // The header is pushed up when the row is the last one of its section. For example, if the
        // next section starts at 5, row 4 is pushed up while rows 0 to 3 keep it visible. A result
        // of -1 means there is no next section.
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        return PINNED_HEADER_VISIBLE;
	}

	@Override
	public int getPositionForSection(int paramInt) {
        return mIndexer == null ? -1 : mIndexer.getPositionForSection(paramInt);
	}

	@Override
	public int getSectionForPosition(int paramInt) {
        return mIndexer == null ? -1 : mIndexer.getSectionForPosition(paramInt);
	}

	@Override
	public Object[] getSections() {
        // Without an indexer a single empty section is reported instead of null.
        return mIndexer == null ? new String[] { "" } : mIndexer.getSections();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
	
    public void initSectionIndexer(String[] paramArrayOfString, int[] paramArrayOfInt) {
        // A null array or arrays of different lengths leave the current indexer unchanged.
        if ((paramArrayOfString != null) && (paramArrayOfInt != null)
                && (paramArrayOfString.length == paramArrayOfInt.length))
            this.mIndexer = new MySectionIndexer(paramArrayOfString,
                    paramArrayOfInt);
    }
	
    @Override
    public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2,int paramInt3) {
        // paramInt1 is the position of the first visible item, which the list uses to place its
        // header.
        if ((paramAbsListView instanceof IPinnedHeaderListView)) {
            ((IPinnedHeaderListView)paramAbsListView).configureHeaderView(paramInt1);
        }
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
}
