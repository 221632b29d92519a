/*
 * Hosts the screen for reviewing a hotel stay: onCreate fills the labels from an Order passed in
 * the intent extras and wires three click listeners. The impression label is filled through a
 * checkbox dialog, and the submit listener reads it back along with the free text and the rating
 * radio group. It URL-encodes the text parts and sends them with order, user and device fields
 * through HttpFactory. HttpFactory reports back through onStart, which shows a progress dialog,
 * and onFinish, which closes it, parses the XML reply and shows success or the server's message.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Dianping;
import com.sysazo.df.domain.Order;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.Configs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.util.HashMap;
import java.util.Map;

public class DianpingView extends Activity implements HttpCallback
{
    private TextView hotelName;

    private TextView bonus;

    private TextView intoDate;

    private TextView leaveDate;

    private TextView room;

    private TextView impression;

    private RadioGroup totalcritique = null;

    private EditText content = null;

    private Button submit;
    
    private Button submitCancel;
    
    /**
     * Set only when the intent carries extras; the submit listener reads formid, rztm1, rztm2 and
     * roomid from it.
     */
    private Order order;
    
    /**
     * Device id from TelephonyManager, read once in onCreate and sent as the imie parameter.
     */
    private String imei;
    
    private String device;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dianping);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        imei = tm.getDeviceId();
        device = Build.MODEL;
        
        this.hotelName = (TextView) findViewById(R.id.hotelname);
        this.bonus = (TextView) findViewById(R.id.bonus);
        this.intoDate = (TextView) findViewById(R.id.intodate);
        this.leaveDate = (TextView) findViewById(R.id.leavedate);
        this.room = (TextView) findViewById(R.id.room);
        this.impression = (TextView) findViewById(R.id.impression);
        this.totalcritique = (RadioGroup) findViewById(R.id.totalcritique);
        this.content = (EditText) findViewById(R.id.content);
        this.submit = (Button) findViewById(R.id.submit);
        this.submitCancel = (Button) findViewById(R.id.submit_cancel);

        // 获取intent
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
            // The extras key must be "order" holding a serializable Order; without extras the
            // labels stay as laid out and order stays null.
            order = (Order) extras.getSerializable("order");
            this.hotelName.setText(order.hotelname);
            // The bonus is shown after a ￥ sign, e.g. a jiangjin of 50 is displayed as ￥50.
            this.bonus.setText("￥" + order.jiangjin);
            this.intoDate.setText(order.rztm1);
            this.leaveDate.setText(order.rztm2);
            this.room.setText(order.roomid);
        }

        impression.setOnClickListener(impressionListener);
        submit.setOnClickListener(submitListener);
        submitCancel.setOnClickListener(backListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity; false is returned for every key, so no key is reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            this.finish();
        }
        return false;
    }

    /** 返回页面监听器 */
    private OnClickListener backListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            DianpingView.this.finish();
        }
    };

    /** 提交点评监听器 */
    private OnClickListener submitListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            MobclickAgent.onEvent(DianpingView.this, "comment");
            // Rating defaults to 1, and that value is kept when no radio button is checked because
            // the switch has no default branch.
            int haoping = 1;
            String word = "";
            String contents = "";
            try
            {
                // Only the note and the impression words are URL-encoded here; the other
                // parameters go into the map as they are.
                contents = URLEncoder.encode(content.getText().toString(), "utf-8");
                // The dialog leaves a trailing comma, which split drops: "A,B," gives [A, B], so
                // word becomes enc(A),enc(B), with its own trailing comma. An empty label splits
                // to one empty string, so word becomes a lone comma.
                String[] wordsplit = impression.getText().toString().split(",");
                for (int i = 0 ; i < wordsplit.length ; i ++)
                {
                    word += URLEncoder.encode(wordsplit[i], "utf-8")+","; 
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run; if it did, word would keep only the pieces encoded so far.
                e.printStackTrace();
            }
            
            // Maps good, middling and bad to 1, 0 and -1 for the haoping parameter.
            switch (totalcritique.getCheckedRadioButtonId())
            {
                case R.id.good:
                    haoping = 1;
                    break;
                case R.id.midding:
                    haoping = 0;
                    break;
                case R.id.bad:
                    haoping = -1;
                    break;
            }
            // Without a logged-in user holding a uid the tap does nothing: no request is sent and
            // no dialog appears.
            if (Configs.user != null && Configs.user.uid != null)
            {
                Map<String, String> paramsMap = new HashMap<String, String>();
                
                PackageManager packageManager = getPackageManager();
                
                try
                {
                    // If the app's own package is not found, the version key is left out of the
                    // map and the request still goes out.
                    PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);   
                    String version = packInfo.versionName;
                    paramsMap.put("version", version);
                }
                catch (NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                
                // java.sql.Date prints only the date in yyyy-mm-dd form, so createtime carries no
                // time of day.
                String date = new Date(new java.util.Date().getTime()) + "";
                String type = "1";
                String software = "1";
                
                paramsMap.put("u", "YOUR_UNION_ID");
                paramsMap.put("m", "YOUR_UNION_KEY");
                paramsMap.put("uid", Configs.user.uid);
                paramsMap.put("key", Configs.user.key);
                // Order fields are read directly, so the activity must have been started with an
                // order extra.
                paramsMap.put("orderid", order.formid);
                paramsMap.put("tm1", order.rztm1);
                paramsMap.put("tm2",order.rztm2);
                paramsMap.put("rno", order.roomid);
                paramsMap.put("haoping", haoping + "");
                paramsMap.put("note", contents);
                paramsMap.put("yinxiang", word);
                paramsMap.put("device", device);
                paramsMap.put("imie", imei);
                paramsMap.put("platform", "android");
                paramsMap.put("channel", Configs.channel);
                paramsMap.put("createtime", date);
                paramsMap.put("type", type);
                paramsMap.put("software", software);
                
                // HttpFactory calls back onStart and onFinish on this activity; the thread name it
                // passes must match a Type constant name.
                HttpFactory.request(Configs.HOSTPLATOMIX_TAG, Type.COMMENT, paramsMap,
                        DianpingView.this);
            }
        }
    };

    /** impression选择监听器 */
    private OnClickListener impressionListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(DianpingView.this);
            // A fresh view is inflated on every click, so the boxes are not set from the current
            // impression text.
            View view = getLayoutInflater().inflate(R.layout.impression, null);

            // The order of this array fixes the order of the words in the joined label.
            final CheckBox[] impressions = new CheckBox[] {
                    (CheckBox) view.findViewById(R.id.anjing),
                    (CheckBox) view.findViewById(R.id.chuxingfangbian),
                    (CheckBox) view.findViewById(R.id.shehua),
                    (CheckBox) view.findViewById(R.id.shushi),
                    (CheckBox) view.findViewById(R.id.shishang),
                    (CheckBox) view.findViewById(R.id.jingxi),
                    (CheckBox) view.findViewById(R.id.wenxin),
                    (CheckBox) view.findViewById(R.id.youzhifuwu),
                    (CheckBox) view.findViewById(R.id.kuanchang),
                    (CheckBox) view.findViewById(R.id.meijing),
                    (CheckBox) view.findViewById(R.id.fanhuadiqu),
                    (CheckBox) view.findViewById(R.id.jingji),
                    (CheckBox) view.findViewById(R.id.chaozhi),
                    (CheckBox) view.findViewById(R.id.fuwuqianjia),
                    (CheckBox) view.findViewById(R.id.gexing),
                    (CheckBox) view.findViewById(R.id.youya),
                    (CheckBox) view.findViewById(R.id.langman),
                    (CheckBox) view.findViewById(R.id.fennu),
                    (CheckBox) view.findViewById(R.id.pojiu),
                    (CheckBox) view.findViewById(R.id.yongji),};

            dialog.setTitle(R.string.chooceword);
            dialog.setView(view);
            dialog.setPositiveButton(R.string.confirm, new Dialog.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    String yinxiang = "";
                    for (int i = 0; i < impressions.length; i++)
                    {
                        if (impressions[i].isChecked())
                        {
                            // Each checked label is followed by a comma, e.g. two checked boxes
                            // give "X,Y,"; with none checked the label becomes empty.
                            yinxiang += impressions[i].getText().toString() + ",";
                        }
                    }
                    impression.setText(yinxiang);
                }
            });
            // Cancel closes the dialog without touching the impression label.
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the onPause call so MobclickAgent sees the start and end of each visible
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName)
    {
        // The progress dialog from onStart is closed first, on both success and failure.
        IDialog.cancelDialog();
        // Type.valueOf throws IllegalArgumentException when threadName is not exactly a constant
        // name.
        Type type = Type.valueOf(threadName);
        if (success)
        {
            // Only COMMENT replies are handled; any other type falls through with no feedback.
            switch (type)
            {
                case COMMENT:
                    
                    // getBytes uses the platform default charset to turn the reply back into bytes
                    // for the SAX parser.
                    InputStream inputStream = new ByteArrayInputStream(respond.getBytes());
                    try
                    {
                        Dianping dianping = AndroidSaxXml.readDianping(inputStream);
                        // An isok of "1" means the review was accepted, and confirming the dialog
                        // closes this screen. Any other value shows the server's msgbox text and
                        // keeps the form open for another try.
                        if (dianping.isok.equals("1"))
                        {
                            AlertDialog.Builder hintDialog = new AlertDialog.Builder(this);
                            hintDialog.setTitle("点评成功!");
                            hintDialog.setNegativeButton(R.string.confirm, new Dialog.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    DianpingView.this.finish();
                                }
                            });
                            hintDialog.show();
                        }
                        else
                        {
                            AlertDialog.Builder hintDialog = new AlertDialog.Builder(this);
                            hintDialog.setTitle(dianping.msgbox);
                            hintDialog.setNegativeButton(R.string.confirm, null);
                            hintDialog.show();
                        }
                    }
                    catch (Exception e)
                    {
                        // Any parse failure, including a missing isok, is shown as the same
                        // network error as a failed request.
                        Toast.makeText(DianpingView.this, R.string.neterr, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        else
        {
            Toast.makeText(DianpingView.this, R.string.neterr, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart(String threadName)
    {
        // Shown before the request runs and closed again at the start of onFinish.
        IDialog.showDialog(this, "正在提交...");
    }
}
