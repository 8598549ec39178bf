/*
 * Shows one full-screen help picture chosen by the integer extra "resID": each known id sets a
 * fixed drawable as the image's background, and any other value, including the default -1 when the
 * extra is missing, leaves it empty.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.leo.jg325.R;

public class InfoDetailPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.info_detail_activity);
		int resID = this.getIntent().getIntExtra("resID", -1);
		ImageView detailImage = (ImageView) findViewById(R.id.im_detail);
		if(resID>0){
			// Single-digit ids pick the _cn drawables and the doubled ids (11, 22, 33, 55, 66)
			// pick the others. An id with no case, such as 4, falls through and sets nothing.
			switch(resID){
			case 1:
				detailImage.setBackgroundResource(R.drawable.bg_infocontank_cn);
				break;
			case 2:
				detailImage.setBackgroundResource(R.drawable.bg_infosetpsw_cn);
				break;
			case 3:
				detailImage.setBackgroundResource(R.drawable.bg_infosetwifi_cn);
				break;
			case 11:
				detailImage.setBackgroundResource(R.drawable.bg_infocontank_en);
				break;
			case 22:
				detailImage.setBackgroundResource(R.drawable.bg_infosetpsw);
				break;	
			case 33:
			detailImage.setBackgroundResource(R.drawable.bg_infosetwifi);
				break;	
			case 5:
				detailImage.setBackgroundResource(R.drawable.bg_infologin_cn);
				break;
			case 55:
				detailImage.setBackgroundResource(R.drawable.bg_infologin);
				break;
			case 6:
			detailImage.setBackgroundResource(R.drawable.info_cn);
			break;
			case 66:
			detailImage.setBackgroundResource(R.drawable.info_en);
			break;
			}
			
		}
				
		
		
		
	}
	
	
}
