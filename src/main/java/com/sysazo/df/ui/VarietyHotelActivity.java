/*
 * Shows a grid of hotel chains to pick from. On start it either requests the chain list from the
 * server or rebuilds the adapter from the list it already holds. onFinish parses the XML reply
 * with AndroidSaxXml.readChain and fills the GridView through ChainListAdapter. Tapping a chain
 * saves its id as "lsid" in the "searchCondition" preferences and opens ConditionChooseActivity
 * with the chain's name under Configs.HOTELNAME.
 */
package com.sysazo.df.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.adapter.ChainListAdapter;
import com.sysazo.df.domain.Chain;
import com.sysazo.df.network.HttpCallback;
import com.sysazo.df.network.HttpFactory;
import com.sysazo.df.network.Type;
import com.sysazo.df.saxxml.AndroidSaxXml;
import com.sysazo.df.tools.CommonUtil;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public class VarietyHotelActivity extends AbsBaseActivity implements
        AdapterView.OnItemClickListener, HttpCallback {

    private GridView varlist;
    private List<Chain> chainList;
    /**
     * The list the adapter shows and onItemClick indexes into. Once data loads it is the same
     * object as chainList.
     */
    private List<Chain> chooseList = new ArrayList<Chain>();
    private ChainListAdapter chainListAdapter;
    private ISharedPreferences searchPer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.varietyhotel);

        searchPer = new ISharedPreferences(this, "searchCondition");

        varlist = (GridView) findViewById(R.id.varlist);

        varlist.setOnItemClickListener(this);

    }

    @Override
    protected void onStart() {
        addActivity(this);
        super.onStart();

        // chainList stays null until a reply parses, so each start sends a new request until then.
        // Later starts reuse the held list with no network call.
        if (chainList == null) {
            requestData();
        } else {
            chooseList = chainList;
            chainListAdapter = new ChainListAdapter(this, chooseList);
            varlist.setAdapter(chainListAdapter);
        }
    }

    /**
     * 加载品牌数据
     */
    private void requestData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("u", "YOUR_USER_ID");
        params.put("m", "YOUR_API_KEY");
        // The reply comes back through onStart(String) and onFinish, tagged with the string form
        // of Type.CHAIN.
        HttpFactory.request(Configs.HOSTZHS_TAG, Type.CHAIN, params, this);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); // 友盟统计
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 友盟统计
    }

    public void onBackClickAction(View v) {
        startSafelyActivity(ConditionChooseActivity.class, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes chooseList, which is the list the adapter was built from, so the
        // tapped cell and the chain match.
        String name = chooseList.get(position).name;
        Bundle bun = new Bundle();
        bun.putString(Configs.HOTELNAME, name);
        // The id is saved before navigating, so the next screen can read it from
        // "searchCondition".
        searchPer.putValue("lsid", chooseList.get(position).id);
        startSafelyActivity(ConditionChooseActivity.class, bun);
    }

    @Override
    public void onFinish(boolean success, String respond, String threadName) {
        // 关闭进度条
        closeProgressDialog();
        // A failed request, a null body and a parse error all end in the same net_error dialog.
        if (success) {
            if (respond != null) {
                // Replies tagged with any type other than CHAIN are ignored without a message.
                if (threadName.equals(String.valueOf(Type.CHAIN))) {
                    try {
                        InputStream is = new ByteArrayInputStream(
                                respond.getBytes());
                        // If readChain throws, chainList keeps its old value, which is null on
                        // first load, so the next onStart asks again.
                        chainList = AndroidSaxXml.readChain(is);
                        chooseList = chainList;
                        chainListAdapter = new ChainListAdapter(this, chooseList);
                        varlist.setAdapter(chainListAdapter);
                    } catch (SAXException e) {
                        e.printStackTrace();
                        CommonUtil.showInfoDialog(this, getString(R.string.net_error));
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtil.showInfoDialog(this, getString(R.string.net_error));
                    }
                }
            } else {
                // 数据为空
                CommonUtil.showInfoDialog(this, getString(R.string.net_error));
            }
        } else {
            // 网络请求错误
            CommonUtil.showInfoDialog(this, getString(R.string.net_error));
        }
    }

    @Override
    public void onStart(String threadName) {
        // 开启进度条
        showProgressDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After opening HomeActivity the key still goes to super.onKeyDown, so the default
            // back handling also runs.
            startSafelyActivity(HomeActivity.class, null);
        }
        return super.onKeyDown(keyCode, event);
    }
}
