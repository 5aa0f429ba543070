/*
 * Lists records, showing each record's message, a show-state label and its vincode with every
 * case-insensitive match of a keyword coloured. Tapping a row opens KeepFitRecordResultActivity
 * with that record. setKeyword only stores the term; bindItem reads it, so the change shows on
 * rows bound afterwards.
 */
package com.cyderix.tao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.activity.tool.keepfit.KeepFitRecordResultActivity;
import com.cyderix.tao.adapter.base.BaseRecyclerAdapter;
import com.cyderix.tao.adapter.base.BaseViewHolder;
import com.cyderix.tao.entity.EntityKeepFitRecord;
import com.cyderix.tao.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class KeepFitRecordAdapter extends BaseRecyclerAdapter
{
	/**
	 * Term to highlight in the vincode; null or empty shows the code uncoloured.
	 */
	private String keyword;
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		bindItem((BaseViewHolder) viewHolder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return createRecordHolder(parent, viewType);
	}
	
	public KeepFitRecordAdapter(Context context)
	{
		super(context);
	}
	
	public KeepFitRecordViewHolder createRecordHolder(ViewGroup parent, int viewType)
	{
		super.onCreateViewHolder(parent, viewType);
		View view = LayoutInflater.from(activity).inflate(R.layout.item_rv_keepfit_record, parent, false);
		return new KeepFitRecordViewHolder(view);
	}
	
	@Override
	public void bindItem(BaseViewHolder viewHolder, int position)
	{
		super.bindItem(viewHolder, position);
		KeepFitRecordViewHolder holder = (KeepFitRecordViewHolder) viewHolder;
		final EntityKeepFitRecord record = (EntityKeepFitRecord) getItem(position);
		if (record != null)
		{
			holder.itemView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					KeepFitRecordResultActivity.startWithRecord(activity, record);
				}
			});
			
			holder.searchStateView.setText(record.getListmessage());
			// Hidden for status 1; otherwise hasUnShow is checked before hasShow, and with neither
			// the label is emptied.
			holder.showStateView.setVisibility(record.getStatus() == 1 ? View.GONE : View.VISIBLE);
			if (record.hasUnShow())
			{
				holder.showStateView.setText("去展示");
				holder.showStateView.setTextColor(activity.getResources().getColor(R.color.blue_4));
			}
			else if (record.hasShow())
			{
				holder.showStateView.setText("已展示");
				holder.showStateView.setTextColor(activity.getResources().getColor(R.color.gray_1));
			}
			else
			{
				holder.showStateView.setText("");
			}
			
			highlightKeyword(holder.vinView,record.getVincode(),keyword,activity.getResources().getColor(R.color.orange_1));
		}
	}
	
	@Override
	public int getItemCount()
	{
		return items == null ? 0 : items.size();
	}

	/**
	 * Colours every non-overlapping, case-insensitive occurrence of key in target. A null view or
	 * empty target leaves the view's current text unchanged.
	 */
	private void highlightKeyword(TextView holder, String target, String key, int fillColor)
	{
		if (holder != null && !TextUtils.isEmpty(target))
		{
			if (TextUtils.isEmpty(key))
			{
				holder.setText(target);
			}
			else
			{	
		        // Trace for target "AbcabC" and key "bc": the first search finds 1. The search
		        // then continues in "abc", which gives 1+2+1 = 4. Spans cover 1..3 and 4..6.
		        List<Integer> indexOriginList = new ArrayList<Integer>();  
		        int lastIndex = 0;
		        
		        int keyLength = key.length();
		        String tempTarget = target.toLowerCase();
		        // 忽略大小写查找关键字的所有位置
		        do  
		        {  
		        	lastIndex = tempTarget.indexOf(key.toLowerCase());
		        	if (lastIndex != -1)  
		        	{
		        		int index = 0;
		        		if(indexOriginList.size()>0)
		        		{
		        			// tempTarget begins just after the previous match, so its offsets are
		        			// shifted back by that match's start plus the key length.
		        			index = indexOriginList.get(indexOriginList.size()-1)+key.length();
		        		}
		        		
		        		index += lastIndex;
		        		indexOriginList.add(index);
		        		// Searching resumes after the whole match, so for "aaa" with key "aa" only
		        		// offset 0 is found.
		        		tempTarget = target.substring(index+key.length()).toLowerCase();
		        	}  
		        }  
		        while (lastIndex != -1);
		        
				SpannableStringBuilder ssb = new SpannableStringBuilder(target);
				for (Integer index : indexOriginList)
				{
					// Each span covers keyLength characters of the original-case target, starting
					// at the offsets gathered above.
					ssb.setSpan(new ForegroundColorSpan(fillColor), index, index + keyLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				holder.setText(ssb);				
			}
		}
	}
	
	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	public static class KeepFitRecordViewHolder extends BaseViewHolder
	{
		TextView vinView;
		TextView searchStateView;
		TextView showStateView;

		public KeepFitRecordViewHolder(View itemView)
		{
			super(itemView);
			vinView = (TextView) ViewUtils.findView(itemView, R.id.item_keep_fit_record_tv_vin);
			searchStateView = (TextView) ViewUtils.findView(itemView, R.id.item_keep_fit_record_tv_search_state);
			showStateView = (TextView) ViewUtils.findView(itemView, R.id.item_keep_fit_record_tv_show_state);
		}
	}
	
}
