package com.leo.jg325;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The pages' button, declared in their layouts with its word as text.
 */
public class dcpImageButton extends Button {
	public dcpImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
