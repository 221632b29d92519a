/*
 * Runs the account sign-up screen. onCreate reads the device id, model and line number from
 * TelephonyManager and prefills the mobile field. The submit listener checks the inputs, builds a
 * REGISTER parameter map and hands it to HttpFactory with this activity as the callback.
 * onStart(String) then shows a progress dialog. onFinish parses the XML reply and either shows the
 * server's error or saves the new user's mobile, uid and key under "userinfo" and closes once the
 * user confirms.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Login;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.Encrypt;
import com.sysazo.df.tools.ISharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterView extends Activity implements HttpCallback {
    private EditText mobile;
    private EditText password;
    private EditText confirmPass;
    private TextView tuijianrenHint = null;
    private EditText tuijianPhone;
    /**
     * Filled in onCreate from TelephonyManager.getDeviceId and sent with each registration under
     * the "imie" key.
     */
    private String imei; // 手机唯一标示

    private Button submitButton = null;

    /**
     * Build.MODEL, read once in onCreate and sent as the "device" parameter.
     */
    private String device;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registered);

        submitButton = (Button) findViewById(R.id.submit);
        mobile = (EditText) findViewById(R.id.mobilephonenum);
        password = (EditText) findViewById(R.id.password);
        confirmPass = (EditText) findViewById(R.id.confirmpassword);
        tuijianPhone = (EditText) findViewById(R.id.tuijian_phone);
        tuijianrenHint = (TextView) findViewById(R.id.login_tuijianrenint);

        TelephonyManager tm = (TelephonyManager) RegisterView.this
                .getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();

        // 获取手机的型号
        device = Build.MODEL;

        // 得到本地的手机号码字符串
        if (tm.getLine1Number() != null && !tm.getLine1Number().equals("")) {
            // 如果是+86开头的 去掉+86
            if (tm.getLine1Number().indexOf("+") > -1) {
                // If the stored number contains a "+" anywhere, its first three characters are
                // dropped, so "+8613912345678" becomes "13912345678". This assumes a
                // three-character country prefix.
                mobile.setText(tm.getLine1Number().substring(3,
                        tm.getLine1Number().length()));
            } else {
                mobile.setText(tm.getLine1Number());
            }
        }

        tuijianrenHint.setText("欢迎加入!");
        tuijianrenHint.setGravity(Gravity.CENTER_HORIZONTAL);

        submitButton.setOnClickListener(submitListener);
    }

    // 提交按钮监听器
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String mobilenumber = mobile.getText().toString();
            String pass1 = password.getText().toString();
            String pass2 = confirmPass.getText().toString();
            String tuijianphone = tuijianPhone.getText().toString();
            // Only the mobile and first password are tested for empty. An empty confirmation with
            // a non-empty password falls into the mismatch branch below.
            if (mobilenumber.equals("") || pass1.equals("")) {
                AlertDialog.Builder nullHint = new AlertDialog.Builder(
                        RegisterView.this);
                nullHint.setTitle(R.string.noenterdata);
                nullHint.setNegativeButton(R.string.confirm, null);
                nullHint.show();
            } else if (!pass1.equals(pass2)) {
                AlertDialog.Builder submitDialog = new AlertDialog.Builder(
                        RegisterView.this);
                submitDialog.setTitle(R.string.differpass);
                submitDialog.setNegativeButton(R.string.confirm, null);
                submitDialog.show();
                // Both password fields are cleared on a mismatch so the user must retype the pair.
                password.setText("");
                confirmPass.setText("");
            } else {

                try {
                    // The code value is Encrypt.encrypt over mobile, a fixed string and the
                    // password joined in that order. A NoSuchAlgorithmException from it is caught
                    // below, and then no request is sent.
                    String code = Encrypt.encrypt(mobilenumber + "YOUR_SIGN_SALT" + pass1);
                    Map<String, String> paramsMap = new HashMap<String, String>();

                    PackageManager packageManager = getPackageManager();
                    PackageInfo packInfo = packageManager.getPackageInfo(
                            getPackageName(), 0);

                    // Wrapping the time in java.sql.Date makes toString give only the date in
                    // yyyy-mm-dd form, so the time of day is not sent.
                    String createtime = new Date(new java.util.Date().getTime()).toString();
                    String type = "1";
                    String software = "1";
                    String version = packInfo.versionName;

                    paramsMap.put("u", "YOUR_USER_ID");
                    paramsMap.put("m", "YOUR_API_KEY");
                    paramsMap.put("createtime", createtime);
                    paramsMap.put("mobile", mobilenumber);
                    paramsMap.put("password", pass1);
                    paramsMap.put("device", device);
                    paramsMap.put("imie", imei);
                    paramsMap.put("platform", "android");
                    paramsMap.put("channel", Configs.channel);
                    paramsMap.put("createtime", createtime);
                    paramsMap.put("type", type);
                    paramsMap.put("software", software);
                    paramsMap.put("version", version);
                    try {
                        // The referrer phone is trimmed and URL-encoded under "realname". If UTF-8
                        // encoding fails, that key is left out but the request still goes out.
                        paramsMap.put("realname", URLEncoder.encode(
                                tuijianphone.trim(), "utf-8"));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                    paramsMap.put("code", code);
                    // Type.REGISTER names the request. Its progress comes back through
                    // onStart(String) and onFinish of this class, where threadName is matched with
                    // Type.valueOf.
                    HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.REGISTER,
                            paramsMap, RegisterView.this);
                    // The "user" event is logged when the request is sent, whatever the server
                    // later answers.
                    MobclickAgent.onEvent(RegisterView.this, "user");
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen. false is returned for every key, so no key event is reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }

        return false;

    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    @Override

    protected void onStop() {
        super.onStop();
    }



    /**
     * The progress dialog from onStart(String) is cancelled first, so it closes on every outcome.
     */
    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        IDialog.cancelDialog();

        if (success) {
            switch (Type.valueOf(threadName)) {
                case REGISTER:
                    try {
                        InputStream inputStream = new ByteArrayInputStream(
                                respond.getBytes());
                        // If readRegister returns null, no dialog or toast is shown and the screen
                        // stays open.
                        Login login = AndroidSaxXml.readRegister(inputStream);
                        if (login != null) {
                            AlertDialog.Builder loginSuccess = new AlertDialog.Builder(
                                    RegisterView.this);
                            // A non-null error means the server refused the sign-up. Its text is
                            // shown and the user stays on this screen to correct the input.
                            if (login.error != null) {
                                loginSuccess.setTitle(R.string.error);
                                loginSuccess.setMessage(login.error);
                                loginSuccess.setNegativeButton(R.string.confirm,
                                        null);
                                loginSuccess.show();
                            } else {
                                // The mobile saved here is read from the field at reply time, not
                                // the value that was submitted. uid and key come from the parsed
                                // reply.
                                ISharedPreferences isp = new ISharedPreferences(
                                        this, "userinfo");
                                isp.putValue("enteruser", mobile.getText()
                                        .toString());
                                isp.putValue("uid", login.uid);
                                isp.putValue("key", login.key);
                                loginSuccess.setTitle(R.string.loginsuccess);
                                loginSuccess.setNegativeButton(R.string.confirm,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The screen closes only after the user taps confirm
                                                // on the success dialog.
                                                RegisterView.this.finish();
                                            }
                                        });
                                loginSuccess.show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing the reply or saving the values shows the
                        // same network-error toast as a failed request.
                        e.printStackTrace();
                        Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        } else {
            // A request that did not succeed gives a short toast and leaves the form as it was.
            Toast.makeText(this, R.string.neterr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(String threadName) {
        // The dialog opened here stays up until onFinish cancels it.
        IDialog.showDialog(RegisterView.this, "正在提交数据...");
    }

}
