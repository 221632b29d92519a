/*
 * Login screen: it prefills the phone field from saved preferences or the device's own number. It
 * then sends the entered credentials, with device and app details, as a LOGIN request and handles
 * the reply through its HttpCallback methods. onStart shows the wait dialog and onFinish cancels
 * it, then parses the XML reply into a User. On a server error it shows that error; otherwise it
 * saves the chosen credentials, stores the user in Configs and moves to CenterView. The "userinfo"
 * preferences written on success are read back at the next onCreate.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.User;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.Encrypt;
import com.sysazo.df.tools.ISharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class LoginView extends Activity implements HttpCallback {
    private String device;
    private String imei;
    private EditText mobile;
    private EditText password;
    private Button loginButton = null;
    private CheckBox saveUsername;
    private CheckBox savePassword;
    private ImageView registedUser;
    private ImageView findPassword;
    private ISharedPreferences isp;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        loginButton = (Button) findViewById(R.id.entry);
        mobile = (EditText) findViewById(R.id.mobilephonenum);
        password = (EditText) findViewById(R.id.password);
        registedUser = (ImageView) findViewById(R.id.lognewuser);
        findPassword = (ImageView) findViewById(R.id.findpassword);
        saveUsername = (CheckBox) findViewById(R.id.save_username);
        savePassword = (CheckBox) findViewById(R.id.savepass);

        //联网参数
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Device ID and model are kept in fields because the click listener sends them with each
        // login request.
        imei = tm.getDeviceId();
        device = android.os.Build.MODEL;
        // 默认基本信息用户存储类
        isp = new ISharedPreferences(LoginView.this, "userinfo");
        // A saved username wins over the SIM number, and its password is restored too; that
        // password is an empty string when only the username was saved.
        if(isp.getValue("username")!= null && !"".equals(isp.getValue("username"))){
        	mobile.setText(isp.getValue("username"));
              password.setText(isp.getValue("password"));
        }else if (tm.getLine1Number() != null && !"".equals(tm.getLine1Number())) {
			// For example +861234 is shown as 1234.
			if (tm.getLine1Number().indexOf("+") > -1) {
				// 号码含"+"时去掉前三位
				mobile.setText(tm.getLine1Number().substring(3,
						tm.getLine1Number().length()));
			} else {
				mobile.setText(tm.getLine1Number());
			}
		}
        loginButton.setOnClickListener(LoginViewListener);
        registedUser.setOnClickListener(newUserLink);
        findPassword.setOnClickListener(findPass);
    }
    /**
     * 登录按键监听器
     */
    private OnClickListener LoginViewListener = new OnClickListener() {
        // Both fields must be non-empty, though whitespace alone passes this check. The request is
        // sent with this activity as its callback, so onStart and onFinish handle what follows.
        public void onClick(View v) {
        	MobclickAgent.onEvent(LoginView.this, "login");
            String user = mobile.getText().toString();
            String pass = password.getText().toString();
            if (!user.equals("") && !pass.equals("")) {
                try {
                    // The check code is derived from the user name and password joined around a
                    // fixed marker, and it is sent alongside both plain values.
                    String code = Encrypt.encrypt(user + "ZhuNa" + pass);
                    Map<String, String> paramsMap = new HashMap<String, String>();

                    PackageManager packageManager = LoginView.this.getPackageManager();
                    PackageInfo packInfo = packageManager.getPackageInfo(
                            LoginView.this.getPackageName(), 0);
                    // java.sql.Date prints in yyyy-mm-dd form with no time part, so createtime
                    // carries only the day.
                    Date cdate = new Date(new java.util.Date().getTime());
                    String createtime = cdate.toString();
                    String type = "1";
                    String software = "1";// 软件代码
                    // Read from the installed package; if the lookup fails, the
                    // NameNotFoundException branch runs and no request is sent.
                    String version = packInfo.versionName;
                    paramsMap.put("u", "YOUR_API_USER");
                    paramsMap.put("m", "YOUR_API_KEY");
                    paramsMap.put("user", user);
                    paramsMap.put("pass", pass);
                    paramsMap.put("code", code);
                    paramsMap.put("device", device);
                    paramsMap.put("imie", imei);
                    paramsMap.put("platform", "android");
                    paramsMap.put("channel", Configs.channel);
                    paramsMap.put("createtime", createtime);
                    paramsMap.put("type", type);
                    paramsMap.put("software", software);
                    paramsMap.put("version", version);

                    // onFinish switches on the type name it receives, so the LOGIN tag used here
                    // must match the case handled there.
                    HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.LOGIN, paramsMap,
                            LoginView.this);
                } catch (NoSuchAlgorithmException e) {
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                AlertDialog.Builder nullHint = new AlertDialog.Builder(
                        LoginView.this);
                nullHint.setTitle("请输入用户名及密码!");
                nullHint.setNegativeButton(R.string.confirm, null);
                nullHint.show();
            }

        }
    };

    /**
     * 注册链接
     */
    private OnClickListener newUserLink = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginView.this, RegisterView.class);
            LoginView.this.startActivity(intent);
        }
    };

    /**
     * 找回密码
     */
    private OnClickListener findPass = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(LoginView.this, FindPwdView.class);
            LoginView.this.startActivity(intent);
        }
    };
    /**
     * Paired with onPause so the analytics agent can track this screen's session.
     */
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
   	}
   	protected void onPause() {
   		super.onPause();
   		MobclickAgent.onPause(this);
   	}

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 按返回键的时候，消毁界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity and is then still passed on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 结束此界面生命周期
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onFinish(boolean success, String result, String type) {
        // The wait dialog is closed first on every outcome, success or failure.
        IDialog.cancelDialog();
        if (success) {
            // Type.valueOf throws IllegalArgumentException for a name not in the enum, and this
            // call sits outside the try below. Only LOGIN is handled; any other type does nothing.
            switch (Type.valueOf(type)) {
            case LOGIN:
                try {
                    // getBytes uses the platform default charset to turn the reply back into bytes
                    // for the SAX parser.
                    InputStream is = new ByteArrayInputStream(result.getBytes());
                    User user = AndroidSaxXml.readLogin(is);
                    // A non-null error means the server refused the login: its text becomes the
                    // dialog title and nothing is saved.
                    if (user.error != null) {
                        IDialog.cancelDialog();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(
                                LoginView.this);
                        dialog.setTitle(user.error);
                        dialog.setNegativeButton(R.string.confirm, null);
                        dialog.show();
                        return;
                    }
                    ISharedPreferences isp = new ISharedPreferences(
                            LoginView.this, "userinfo");
                    // userphone is written on every successful login, whatever the checkboxes say.
                    isp.putValue("userphone", mobile.getText().toString());

                    // Each checkbox decides its own field independently. For example, username
                    // checked with password unchecked stores the number and clears the password,
                    // and both unchecked clears both, so an earlier saved value is always
                    // overwritten.
                    if (saveUsername.isChecked() && !savePassword.isChecked()) {
                        isp.putValue("username", mobile.getText().toString());
                        isp.putValue("password", "");
                    } else if (!saveUsername.isChecked()
                            && savePassword.isChecked()) {
                        isp.putValue("username", "");
                        isp.putValue("password", password.getText().toString());
                    } else if (saveUsername.isChecked()
                            && savePassword.isChecked()) {
                        isp.putValue("username", mobile.getText().toString());
                        isp.putValue("password", password.getText().toString());
                    } else {
                        isp.putValue("username", "");
                        isp.putValue("password", "");
                    }
                    // The parsed user is kept in the static Configs.user. This activity is then
                    // finished so that pressing back in CenterView does not return to the login
                    // screen.
                    Configs.user = user;
                    Intent intent = new Intent(LoginView.this, CenterView.class);
                    LoginView.this.startActivity(intent);
                    LoginView.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(LoginView.this, R.string.neterr, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            }
        } else {
            Toast.makeText(LoginView.this, R.string.neterr, Toast.LENGTH_SHORT)
                    .show();
        }

    }

    @Override
    public void onStart(String type) {
        // Shows the shared wait dialog, which onFinish cancels.
        IDialog.showDialog(LoginView.this, "正在登录...");
    }

}
