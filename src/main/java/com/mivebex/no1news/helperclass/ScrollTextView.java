package com.mivebex.no1news.helperclass;

import android.content.Context;
import android.widget.TextView;

/**
 * Text view for scrolling text.
 */
public class ScrollTextView extends TextView {

	/**
	 * With no (Context, AttributeSet) constructor, layout inflation cannot create this view.
	 */
	public ScrollTextView(Context context) {
		super(context);
	}
}
