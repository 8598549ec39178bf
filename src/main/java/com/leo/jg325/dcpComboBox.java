package com.leo.jg325;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The pages' drop-down list, declared in their layouts with its entries.
 */
public class dcpComboBox extends Spinner {
	public dcpComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
