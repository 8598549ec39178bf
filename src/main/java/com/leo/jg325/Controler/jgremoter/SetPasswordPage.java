/*
 * Control page for changing the device account password. It sets its layout, adds the inherited
 * connectOnSurface as the play surface's holder callback, and looks up the old name, old password,
 * new password and confirmation fields. Finish calls modifypass, which checks the two new-password
 * entries and the inherited power value. It then packs the name, new password and inherited
 * descript into a 72-byte record and sends it with Jni.sendSuperBytes on connectChannel's index.
 * Cancel calls close.
 */
package com.leo.jg325.Controler.jgremoter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jovision.Jni;
import com.leo.jg325.R;
import com.leo.jg325.dcpImageButton;

import java.io.UnsupportedEncodingException;

public class SetPasswordPage extends ControlPage {
	dcpImageButton btnCancel;
	dcpImageButton btnFinish;
	EditText oldName,oldPassword,newPassword,confirmPassword;

    @Override
    protected void initUi() {
        setContentView(R.layout.leo_modify_password);
        playSurface = (SurfaceView) findViewById(R.id.playSurface);
        linkState = (TextView) findViewById(R.id.linkstate);
        linkState.setTextColor(Color.GREEN);
        
        holder = playSurface.getHolder();
        holder.addCallback(connectOnSurface);
        btnCancel = (dcpImageButton) findViewById(R.id.cancelset);
        btnFinish = (dcpImageButton) findViewById(R.id.saveset);
        
        btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
        btnFinish.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		modifypass();
			}
		});
        oldName = (EditText) findViewById(R.id.oldName);
        oldPassword = (EditText) findViewById(R.id.oldPsw);
        newPassword = (EditText) findViewById(R.id.newPsw);
        confirmPassword = (EditText) findViewById(R.id.confirmPsw);
        
    }
    @Override
    public void modifypass() {
        // The name is lowercased before packing, so Admin is sent as admin.
        String oldname = oldName.getText().toString().toLowerCase();
        String password = newPassword.getText().toString();
        String pass_repeat = confirmPassword.getText().toString();
        
        if (!password.equals(pass_repeat)) {
            showTextToast(R.string.psw_not_match);
            return;
        }

        // When power is 0 the method returns after the match check with no toast and nothing sent.
        if (0 == power) {
        	return;
        }

        // 修改密码
        // Fixed 72-byte record: name at offset 0, password at 20, description at 40. Name and
        // password must each fit in 20 bytes and the description in 32; a longer one is refused
        // with a message and nothing is sent.
        byte[] pcall = new byte[72];
        // Name and password use the platform default charset, while descript is encoded as GBK, so
        // the limits count bytes. For example, a six-character ASCII name takes 6 of its 20 bytes.
        byte[] name = oldname.getBytes();
        byte[] pass = password.getBytes();
        byte[] desc;
		try {
			desc = descript.getBytes("GBK");
			if (name.length > 20 || pass.length > 20 || desc.length > 32) {
				showTextToast(R.string.record_too_long);
				return;
			}
			
	        // Unused bytes stay zero from when the array was created, so each value is zero-padded
	        // in its slot. A name of exactly 20 bytes fills its slot with no zero before the
	        // password at offset 20.
	        System.arraycopy(name, 0, pcall, 0, name.length);
	        System.arraycopy(pass, 0, pcall, 20, pass.length);
	        System.arraycopy(desc, 0, pcall, 40, desc.length);
	        
	         // Sends the whole 72-byte buffer on the connected channel's index, passing power
	         // through.
	         Jni.sendSuperBytes(connectChannel
	                .getIndex(), (byte) 81,
	                true, 4, 6,
	                power, 0, 0, pcall, pcall.length);
			
		} catch (UnsupportedEncodingException e) {
			// If GBK is not supported, only the stack trace is printed; nothing is sent and no
			// message is shown.
			e.printStackTrace();
		}
        
        
    }
    @Override
    protected void modifyPasswordOKCallback(){
        super.modifyPasswordOKCallback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Input is toggled and false is returned, so the key is not treated as handled.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            toggleInput(this);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
