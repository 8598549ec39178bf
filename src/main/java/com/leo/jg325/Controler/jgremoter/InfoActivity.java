package com.leo.jg325.Controler.jgremoter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.leo.jg325.R;

/**
 * Help: one button per topic. Each opens InfoDetailPage with its code in a Chinese locale, and
 * with the doubled code (3 gives 33) in any other.
 */
public class InfoActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		ViewGroup topics = (ViewGroup) findViewById(R.id.info_list);
		for (int i = 0; i < topics.getChildCount(); i++) {
			topics.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		int code = Integer.parseInt((String) view.getTag());
		boolean chinese = "zh".equals(getResources().getConfiguration().locale.getLanguage());
		Intent intent = new Intent(this, InfoDetailPage.class);
		intent.putExtra("resID", chinese ? code : code * 11);
		startActivity(intent);
	}
}
