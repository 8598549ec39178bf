/*
 * Full-screen activity that inflates the hidden-network form and looks up its cancel and save
 * buttons, its SSID and password fields, and its security and encryption combo boxes. It then sets
 * the inflated layout as content. Both click listeners have empty bodies and the lifecycle
 * overrides only call through to Activity, so the form is shown but no input is acted on.
 */
package com.leo.jg325.Controler.jgremoter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.leo.jg325.R;
import com.leo.jg325.dcpComboBox;
import com.leo.jg325.dcpImageButton;

public class SetHiddenWiFiPage extends Activity {
    dcpImageButton cancelSet;
    dcpImageButton saveSet;
    EditText ssid,password;
    dcpComboBox security,encryption;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before content is set, because requestWindowFeature
        // throws once setContentView has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.leo_set_hidden_wifi, null);
        
        // Views are looked up on the inflated layout rather than on the activity, because
        // setContentView is only called at the end.
        cancelSet = (dcpImageButton) layout.findViewById(R.id.cancelset);
        saveSet = (dcpImageButton) layout.findViewById(R.id.saveset);
        cancelSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            }
        });
        saveSet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
     
            }
        });
        
        ssid = (EditText) layout.findViewById(R.id.ssid);
        password = (EditText) layout.findViewById(R.id.password);
        
        security = (dcpComboBox)layout.findViewById(R.id.security);
        encryption = (dcpComboBox)layout.findViewById(R.id.encryption);
        

        setContentView(layout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
