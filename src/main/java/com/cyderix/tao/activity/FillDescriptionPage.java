/*
 * Lets the user build a description in an edit box, using fifteen phrase chips that each append or
 * remove one fixed phrase from Constant.fill_descript_text. Each chip's tag holds its state:
 * Boolean true when selected, null when not. onClick flips that tag first and then edits the text
 * to match it. onResume goes the other way and rebuilds every chip's state from whether the
 * current text contains that chip's phrase. The text starts from the "select_templatepage" extra,
 * and toEditTemplate opens EditTemplatePage with request code 100, whose result replaces the text.
 */
package com.cyderix.tao.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderix.tao.R;
import com.cyderix.tao.base.BaseActivity;
import com.cyderix.tao.utils.Constant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FillDescriptionPage extends BaseActivity implements
		View.OnClickListener {

	EditText descriptionEdit;

	private final ArrayList<TextView> textViews = new ArrayList<TextView>();

	private final View.OnClickListener titleBarListener = new TitleBarClickListener(
			this);

	/**
	 * The tag must change together with the colours, because onClick reads the tag right after
	 * this call to decide whether to append or remove the phrase.
	 */
	private void setTextViewSelected(TextView textView, boolean selected) {
		if (selected) {
			textView.setTag(Boolean.valueOf(true));
			textView.setTextColor(getResources().getColor(
					android.R.color.white));
			textView.setBackgroundResource(R.drawable.fill_descript_text_background2);
		} else {
			textView.setTag(null);
			textView.setTextColor(getResources().getColor(R.color.color_blue));
			textView.setBackgroundResource(R.drawable.fill_descript_text_background);
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		View view = this.$2(R.layout.activity_fill_descript);

		descriptionEdit = (EditText) view
				.findViewById(R.id.id_fill_descript_edit);

		// The order of these adds gives each chip its index in textViews. onResume pairs index i
		// with Constant.fill_descript_text[i], so the order must match the index mapping in
		// onClick's switch.
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text1));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text2));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text3));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text4));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text5));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text6));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text7));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text8));
		textViews.add((TextView) view.findViewById(R.id.id_fill_descript_text9));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text10));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text11));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text12));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text13));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text14));
		textViews
				.add((TextView) view.findViewById(R.id.id_fill_descript_text15));

		for (TextView textView : textViews) {
			textView.setOnClickListener(this);
		}

		this.setContentView(view);

		// Text handed over by the caller is shown with the cursor placed after its last character.
		String description = getIntent().getStringExtra(
				"select_templatepage");

		if (!TextUtils.isEmpty(description)) {
			descriptionEdit.setText(description);
			descriptionEdit.setSelection(description.length());
		}

		mTitleBarView.updateTitleBarState(6, "填写描述", mBackClickListener,
				titleBarListener);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result whose code equals request code 100, the code used by toEditTemplate, is
		// applied. An empty returned description clears the box instead of keeping the old text.
		if (requestCode == resultCode
				&& requestCode == 100) {

			String description = data
					.getStringExtra("selected_sub_page_param");
			if (TextUtils.isEmpty(description)) {
				descriptionEdit.setText("");
			} else {
				descriptionEdit.setText(description);
				descriptionEdit.setSelection(description.length());
			}
		}
	}

	@Override
	public void onClick(View view) {
		MobclickAgent.onEvent(this.getApplicationContext(), "publicCarFastAdd");

		int viewId = view.getId();

		// A view id that none of the cases match leaves index at 0, so the first phrase would be
		// used.
		int index = 0;

		switch (viewId) {
		case R.id.id_fill_descript_text1:
			index = 0;
			break;
		case R.id.id_fill_descript_text2:
			index = 1;
			break;
		case R.id.id_fill_descript_text3:
			index = 2;
			break;
		case R.id.id_fill_descript_text4:
			index = 3;
			break;
		case R.id.id_fill_descript_text5:
			index = 4;
			break;
		case R.id.id_fill_descript_text6:
			index = 5;
			break;
		case R.id.id_fill_descript_text7:
			index = 6;
			break;
		case R.id.id_fill_descript_text8:
			index = 7;
			break;
		case R.id.id_fill_descript_text9:
			index = 8;
			break;
		case R.id.id_fill_descript_text10:
			index = 9;
			break;
		case R.id.id_fill_descript_text11:
			index = 10;
			break;
		case R.id.id_fill_descript_text12:
			index = 11;
			break;
		case R.id.id_fill_descript_text13:
			index = 12;
			break;
		case R.id.id_fill_descript_text14:
			index = 13;
			break;
		case R.id.id_fill_descript_text15:
			index = 14;
			break;
		default:
			break;
		}

		// A null tag means the chip was unselected, so it becomes selected, and the reverse. The
		// tag read below is therefore the new state.
		setTextViewSelected((TextView) view, view.getTag() == null);

		String description = descriptionEdit.getText().toString();

		// Selecting appends the phrase at the end of the text. Deselecting removes every
		// occurrence through replaceAll, which treats the phrase as a regular expression. For
		// example, text "XPP" with phrase "P" becomes "X".
		if (view.getTag() != null) {
			description += Constant.fill_descript_text[index];
		} else {
			if (description.contains(Constant.fill_descript_text[index])) {
				description = description.replaceAll(
						Constant.fill_descript_text[index], "");
			}
		}

		descriptionEdit.setText(description);
		descriptionEdit.setSelection(description.length());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If views were never built there is no text to match against, so every chip is simply
		// shown as unselected.
		if (descriptionEdit == null) {
			for (TextView textView : textViews) {
				setTextViewSelected(textView, false);
			}
			return;
		}

		String description = descriptionEdit.getText().toString();

		if (TextUtils.isEmpty(description)) {
			for (TextView textView : textViews) {
				setTextViewSelected(textView, false);
			}
		} else {
			// Needs Constant.fill_descript_text to have at least textViews.size() entries. Chip i
			// is selected exactly when the text contains phrase i, so a phrase typed by hand also
			// lights its chip.
			for (int i = 0; i < textViews.size(); i++) {
				if (description.contains(Constant.fill_descript_text[i])) {
					setTextViewSelected(textViews.get(i), true);
				} else {
					setTextViewSelected(textViews.get(i), false);
				}
			}
		}
	}

	/**
	 * The request code 100 is the only code onActivityResult accepts.
	 */
	public void toEditTemplate(View view) {
		Intent intent = new Intent(this, EditTemplatePage.class);
		this.startActivityForResult(intent,
				100);
	}

}
