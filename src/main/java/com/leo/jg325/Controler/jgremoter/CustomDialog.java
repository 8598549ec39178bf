/*
 * Shows a titled message box whose OK button only dismisses it, built on the Context given at
 * construction.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.AlertDialog;
import android.content.Context;

public class CustomDialog {
	private final Context context;

	public CustomDialog(Context context) {
		this.context = context;
	}

	public void ShowOK(String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
