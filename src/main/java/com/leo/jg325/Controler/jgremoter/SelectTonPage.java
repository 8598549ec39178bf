/*
 * Entry menu activity. initUi starts the native SDK with the application object, the value 9200
 * and a log path, then requests storage and microphone permissions through Dexter. It also wires
 * five buttons to one shared click listener. Depending on the button, that listener opens an
 * information page or a login page. For the other three buttons it first checks that the phone is
 * on the device's access point, fills the static device field with an access-point Device, passes
 * it to PlayUtil.setHelperToDevice, and starts a device page with the APConnect extra set. The
 * device and channelIndex fields are public and static, so any class can reach them after this
 * activity is gone. freeMe undoes the SDK setup and shuts the application down.
 */
package com.leo.jg325.Controler.jgremoter;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jovision.Consts;
import com.jovision.Jni;
import com.jovision.beans.Device;
import com.jovision.demo.BaseActivity;
import com.jovision.tools.MainApplication;
import com.jovision.tools.PlayUtil;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.leo.jg325.Controler.common.CommonHelper;
import com.leo.jg325.R;

import java.util.List;

public class SelectTonPage extends BaseActivity {
    private static final String TAG = "SelectTonPage";
    public static int channelIndex;
    /**
     * Replaced on each press of a button that leads to a device page, and null until the first
     * such press.
     */
    public static Device device;

    Button safety;
    Button setWifi;
    Button dni;
    Button local;
    Button info;
    /**
     * Written only by checkPermission, which resets it to false at the start of every call.
     */
    private boolean isAllGranted;

    static {
        // The native libraries load when the class is first initialised, so they are present
        // before initUi makes any Jni call.
        System.loadLibrary("alu");
        System.loadLibrary("play");
    }

    @Override
    protected void initUi() {
        setContentView(R.layout.leo_select_page);
        boolean inits;// 初始化
        MainApplication app = (MainApplication) getApplication();
        // The boolean result decides only whether SDK logging is switched off and the version is
        // logged; the rest of initUi runs whether or not init succeeded.
        inits = Jni.init(app, 9200, Consts.LOG_PATH);
        // The link helper is enabled whether or not init succeeded, and its result is only logged.
        Log.e("enableHeler", Jni.enableLinkHelper(true, 3, 10) + "");
        if (inits) {// 是否初始化成功
            Jni.enableLog(false);// 不开启SDK日志
            Log.e("SDK_VERSION", Jni.getVersion());
        } else {
            Log.e("initSDK", "initSDK--failed");
        }

        // 多种权限申请
        checkPermission();
        // All five buttons share buttonClickListener, which tells them apart by comparing the
        // clicked view with these fields.
        safety = (Button) findViewById(R.id.button1);
        safety.setOnClickListener(buttonClickListener);

        setWifi = (Button) findViewById(R.id.button2);
        setWifi.setOnClickListener(buttonClickListener);

        dni = (Button) findViewById(R.id.button3);
        dni.setOnClickListener(buttonClickListener);

        local = (Button) findViewById(R.id.button4);
        local.setOnClickListener(buttonClickListener);

        info = (Button) findViewById(R.id.button5);
        info.setOnClickListener(buttonClickListener);


        TextView textView = (TextView) findViewById(R.id.version);
        try {
            // Shows the installed versionName with a V in front. If the package is not found, only
            // the stack trace is printed and the view keeps its layout text.
            textView.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void saveSettings() {

    }

    @Override
    protected void initSettings() {

    }

    @Override
    protected void freeMe() {
        // The broadcast is stopped and the logs deleted before the SDK is deinitialised. The
        // application is flagged isShutdown before close is called on it.
        PlayUtil.stopBroadCast();
        Jni.deleteLog();// 删除SDK日志目录所有日志
        Jni.deinit();// 反初始化SDK
        // 回收资源，重置变量
        ((MainApplication) SelectTonPage.this.getApplication()).isShutdown = true;
        ((MainApplication) SelectTonPage.this.getApplication()).close();
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The first chain handles info and local, and a separate chain handles dni, setWifi
            // and safety. Since a view equals at most one field, at most one branch runs per
            // click.
            if (view == info) {
                Intent target = new Intent(SelectTonPage.this, InfoActivity.class);
                startActivity(target);
            } else if (view == local) {
                // Local, setWifi and safety all stop here with an alert when CommonHelper reports
                // no device connection, so no Device is built and no page is started.
                if (!CommonHelper.isConnectDevice(SelectTonPage.this)) {
                    new CustomDialog(SelectTonPage.this).ShowOK(getString(R.string.alert),
                            getString(R.string.notAPConnect));

                    return;
                }
                device = new Device("10.10.0.1", 9101, "",
                        -1, "jwifiApuser", "^!^@#&1a**U", 1);

                Intent connectIntent = new Intent(SelectTonPage.this,
                        OptionPage.class);
                connectIntent.putExtra("APConnect", true);
                PlayUtil.setHelperToDevice(device);
                // Permissions are requested again on this click, and OptionPage opens only if
                // checkPermission reports true at that moment.
                if (checkPermission()) {
                    startActivity(connectIntent);
                }
            }
            if (view == dni) {
                // The dni branch uses an empty address and does not pass the Device to PlayUtil.
                // LoginPage opens without extras and without any connection check.
                device = new Device("", 9101, "", -1, "admin", "123", 1);
                Intent target = new Intent(SelectTonPage.this, LoginPage.class);
                startActivity(target);
            } else if (view == setWifi) {
                if (!CommonHelper.isConnectDevice(SelectTonPage.this)) {
                    new CustomDialog(SelectTonPage.this).ShowOK(getString(R.string.alert),
                            getString(R.string.notAPConnect));

                    return;
                }
                device = new Device("10.10.0.1", 9101, "",
                        -1, "jwifiApuser", "^!^@#&1a**U", 1);
                Intent i = new Intent(SelectTonPage.this, SetWiFiPage.class);
                i.putExtra("APConnect", true);
                PlayUtil.setHelperToDevice(device);
                startActivity(i);
            } else if (view == safety) {
                if (!CommonHelper.isConnectDevice(SelectTonPage.this)) {
                    new CustomDialog(SelectTonPage.this).ShowOK(getString(R.string.alert),
                            getString(R.string.notAPConnect));

                    return;
                }
                device = new Device("10.10.0.1", 9101, "",
                        -1, "jwifiApuser", "^!^@#&1a**U", 1);
                Intent i = new Intent(SelectTonPage.this, SetPasswordPage.class);
                i.putExtra("APConnect", true);
                PlayUtil.setHelperToDevice(device);
                startActivity(i);
            }
        }
    };

    /**
     * On API 23 and above it asks Dexter for WRITE_EXTERNAL_STORAGE and RECORD_AUDIO. Below that,
     * runtime permissions do not exist, so isAllGranted is set true directly.
     */
    private boolean checkPermission() {
        isAllGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withActivity(SelectTonPage.this)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
                    .withListener(new MultiplePermissionsListener() {

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            // isAllGranted turns true only when every requested permission is
                            // granted; a partial grant leaves it false.
                            if (report.areAllPermissionsGranted()) {
                                isAllGranted = true;
                            }
                            // Each denied permission gets its own dialog, so denying both shows
                            // two dialogs.
                            for (PermissionDeniedResponse response : report.getDeniedPermissionResponses()) {
                                if (response.getPermissionName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    showAlertDialog(R.string.permission_storage_title, R.string.permission_storage);
                                } else if (response.getPermissionName().equals(Manifest.permission.RECORD_AUDIO)) {
                                    showAlertDialog(R.string.permission_audio_title, R.string.permission_audio);
                                }
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // No rationale is shown to the user; the request simply continues.
                            token.continuePermissionRequest();
                        }
                    }).check();

        } else {
            isAllGranted = true;
        }
        return isAllGranted;
    }

    private void showAlertDialog(@StringRes final int title, @StringRes final int message) {
        // runOnUiThread runs the builder at once when already on the UI thread and posts it
        // otherwise, so this method can be called from any thread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                new AlertDialog.Builder(SelectTonPage.this)
                        .setTitle(title)
                        .setMessage(message)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // 跳到应用程序信息详情界面
                                Intent intent = new Intent();
                                // OK opens the system app-details screen for this package, where
                                // the permission can be granted by hand. Cancel only dismisses the
                                // dialog.
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", SelectTonPage.this.getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public void onHandler(int what, int arg1, int arg2, Object obj) {
    }

    @Override
    public void onNotify(int what, int arg1, int arg2, Object obj) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and reports the key as handled, so the superclass never sees
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void openModule() {
    }
}
