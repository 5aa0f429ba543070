package cn.welretec.zcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always reports itself as focused, so its text keeps scrolling.
 */
public class ScrollTextView extends TextView {
	/**
	 * Reporting focus all the time keeps marquee scrolling going even when another view holds
	 * focus.
	 */
	public ScrollTextView(Context context) {
		super(context);
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

}
