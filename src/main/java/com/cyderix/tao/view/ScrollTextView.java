/*
 * A TextView that always reports itself focused, so any TextView logic that checks isFocused
 * treats it as focused.
 */
package com.cyderix.tao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollTextView extends TextView {
	
	public ScrollTextView(Context context) {  
	    super(context);  
	  }  
	 
	  public ScrollTextView(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
	  }  
	 
	  /**
	   * Passes 0 as the default style attribute.
	   */
	  public ScrollTextView(Context context, AttributeSet attrs) {  
	    super(context, attrs, 0);  
	  }  
	 
	  @Override
	  public boolean isFocused() {  
	    return true;  
	  }
}
