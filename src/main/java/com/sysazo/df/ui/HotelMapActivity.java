/*
 * Shows one hotel on a Baidu map with a price marker and, when a saved position exists, a "my
 * location" marker, then searches a transit route (default) or a driving route between the two
 * points. Search results arrive through one shared MKSearchListener, which redraws the map and
 * fills stepTexts with the route's step descriptions. The previous/next pager then walks those
 * steps using currentnode, showing each step as a toast. Configs.city, filled by a reverse-geocode
 * of the saved position, must be known before a transit search can run. The map manager is started
 * in onResume and stopped in onPause.
 */
package com.sysazo.df.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;
import com.mobclick.android.MobclickAgent;
import com.sysazo.df.R;
import com.sysazo.df.domain.Hotel;
import com.sysazo.df.tools.Configs;
import com.sysazo.df.tools.ISharedPreferences;
import com.sysazo.df.tools.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Map screen that holds the route-step pager state (stepTexts, currentnode) shared between the
 * search callbacks and the two pager click listeners.
 */
public class HotelMapActivity extends MapActivity {

    /**
     * Baidu map engine. It must be initialised and passed to initMapActivity before searches run,
     * and it is started and stopped with the activity lifecycle.
     */
    private BMapManager mBMapMan;

    private MapView mMapView;

    private MapController mMapController;

    /**
     * Preferences store named "searchCondition"; the keys "x" and "y" supply the saved position as
     * strings, or null when absent.
     */
    private ISharedPreferences searchPer;

    /**
     * Raw saved latitude string from key "y". It is scaled by clearmap and onCreate, never parsed
     * elsewhere.
     */
    private String mLat;

    private String mLon;

    private TextView busView;

    private TextView driveView;

    private RelativeLayout menu_opt;

    private ProgressDialog progressDialog;

    /**
     * Text of each step of the last route found; null between starting a search and receiving its
     * result, so the pager is hidden meanwhile.
     */
    private String[] stepTexts;

    private LinearLayout previousLayout;

    private LinearLayout nextLayout;

    /**
     * Route start (my position) and end (hotel), both in the map's integer micro-degree GeoPoint
     * form.
     */
    private GeoPoint myPonit, hotelPonit;

    private ImageView perious;

    private ImageView next;

    private Hotel hotel;

    /**
     * Screen height in pixels, read once in onCreate and used to pick marker bitmap heights.
     */
    private int screenHeight = 0;

    /**
     * Index into stepTexts of the step last shown. It is -1 before any step is shown, so the first
     * "next" click moves to step 0.
     */
    private int currentnode = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.hotelmap);
        menu_opt = (RelativeLayout)findViewById(R.id.map_opt);
        menu_opt.setVisibility(View.GONE);// 菜单隐藏

        previousLayout = (LinearLayout)findViewById(R.id.perlayout);
        nextLayout = (LinearLayout)findViewById(R.id.nextlayout);
        perious = (ImageView)findViewById(R.id.perious);
        next = (ImageView)findViewById(R.id.next);
        busView = (TextView)findViewById(R.id.bus);
        driveView = (TextView)findViewById(R.id.drive);

        // The engine is created on the application context and initialised before initMapActivity,
        // which needs an initialised manager.
        mBMapMan = new BMapManager(getApplication());
        mBMapMan.init("YOUR_BAIDU_MAP_KEY", null);
        super.initMapActivity(mBMapMan);

        mMapView = (MapView)findViewById(R.id.bmapsView);
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        // Raw pixel height of the default display, compared against fixed thresholds in drawBitmap
        // and drawmyBitmap.
        screenHeight = wm.getDefaultDisplay().getHeight();// 获得当前屏幕高
        mMapView.setBuiltInZoomControls(true);
        mMapController = mMapView.getController();
        searchPer = new ISharedPreferences(this, "searchCondition");
        mLon = searchPer.getValue("x");
        mLat = searchPer.getValue("y");

        mMapController.setZoom(12);// 设置地图zoom级别

        Bundle bundle = getIntent().getExtras();
        // The hotel comes from the launching intent's extras under Configs.HOTEL.
        hotel = (Hotel)bundle.getSerializable(Configs.HOTEL);

        if (hotel != null) {
            // Degrees are scaled to the integer micro-degrees GeoPoint expects, truncating; for
            // example lat 31.2304 becomes 31230400.
            hotelPonit = new GeoPoint((int)(hotel.lat * 1000000.0), (int)(hotel.lng * 1000000.0));
            // 地图地理坐标转换
            hotelPonit = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(hotelPonit));
            // The map opens centred on the converted hotel point.
            mMapController.setCenter(hotelPonit);
        }
       
        // 酒店覆盖物items
        Drawable drawable = drawBitmap("￥" + hotel.price);
        
        // 我的位置覆盖物items
        Drawable d = drawmyBitmap();
        // The hotel marker is added even when no saved position exists, so the map always has at
        // least this overlay.
        mMapView.getOverlays().add(new HotelOverItemT(drawable, this, hotelPonit));
        if (mLat != null && mLon != null) {
            // The saved strings are divided by 100000 then multiplied by 1000000, a net factor of
            // ten; for example "3012345" becomes 30.12345 and then 30123450.
            myPonit = new GeoPoint((int)(Double.parseDouble(mLat) / 100000.0 * 1000000.0), (int)(Double
                    .parseDouble(mLon) / 100000.0 * 1000000.0));
            // 根据我的位置反向查找城市名称
            if (Configs.city == null) {
                // The city is looked up only once per process. The reverse-geocode answer arrives
                // later in onGetAddrResult, which stores it in Configs.city.
                MKSearch mMKSearch = new MKSearch();
                mMKSearch.init(mBMapMan, mksearchListener);
                // Because this lookup is asynchronous, the showbus call below may still find
                // Configs.city null on the first visit and show the tip instead of searching.
                mMKSearch.reverseGeocode(myPonit);
            }
            // 我的位置覆盖物items
            mMapView.getOverlays().add(new HotelOverItemT(d, this, myPonit));
        }

        // 默认公交查找
        showbus();

        busView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A transit search needs a city name, so without one the tab only shows a tip and
                // keeps the current route.
                if (Configs.city == null) {// 未搜索到城市名称
                    showTip("抱歉，未搜索到结果,请稍候在试!");
                }
                else {
                    busView.setBackgroundResource(R.drawable.tab_hover);
                    driveView.setBackgroundResource(0);
                    // The old steps and position are cleared, and their pager hidden, before
                    // searching, so the step pager restarts at the first step of the new route.
                    stepTexts = null;
                    menu_opt.setVisibility(View.GONE);
                    currentnode = -1;
                    // The progress dialog stays up until one of the route result callbacks cancels
                    // it.
                    maploadProcessBar();

                    MKPlanNode start = new MKPlanNode();
                    start.pt = myPonit;
                    MKPlanNode end = new MKPlanNode();
                    end.pt = hotelPonit;

                    MKSearch mMKSearch = new MKSearch();
                    mMKSearch.init(mBMapMan, mksearchListener);
                    mMKSearch.setDrivingPolicy(0);
                    // Transit results come back through onGetTransitRouteResult on the shared
                    // listener.
                    mMKSearch.transitSearch(Configs.city, start, end);
                }
            }
        });
        // Driving search needs no city, so this tab searches even when Configs.city is null.
        driveView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                busView.setBackgroundResource(0);
                driveView.setBackgroundResource(R.drawable.tab_hover);
                stepTexts = null;
                menu_opt.setVisibility(View.GONE);
                // Resetting to -1 makes the result handler start the pager with "previous"
                // disabled.
                currentnode = -1;
                maploadProcessBar();

                MKPlanNode start = new MKPlanNode();
                start.pt = myPonit;
                MKPlanNode end = new MKPlanNode();
                end.pt = hotelPonit;

                MKSearch mMKSearch = new MKSearch();
                mMKSearch.init(mBMapMan, mksearchListener);
                mMKSearch.setDrivingPolicy(0);
                // Driving results come back through onGetDrivingRouteResult, which reads only the
                // first plan and route.
                mMKSearch.drivingSearch(null, start, null, end);
            }
        });
    }

    /**
     * Runs the same transit search as the bus tab's click handler and is called once at the end of
     * onCreate as the default route.
     */
    public void showbus() {
        if (Configs.city == null) {// 未搜索到城市名称
            showTip("抱歉，未搜索到结果,请稍候在试!");
        }
        else {
            busView.setBackgroundResource(R.drawable.tab_hover);
            driveView.setBackgroundResource(0);
            stepTexts = null;
            menu_opt.setVisibility(View.GONE);
            currentnode = -1;
            maploadProcessBar();

            MKPlanNode start = new MKPlanNode();
            start.pt = myPonit;
            MKPlanNode end = new MKPlanNode();
            end.pt = hotelPonit;

            MKSearch mMKSearch = new MKSearch();
            mMKSearch.init(mBMapMan, mksearchListener);
            mMKSearch.setDrivingPolicy(0);
            mMKSearch.transitSearch(Configs.city, start, end);
        }
    }

    /**
     * Shows a centred custom toast whose text view is sized in dp, so the tip has the same
     * physical height on any density.
     */
    public void showTip(String tip) {
        TextView tv = new TextView(this);
        Toast toast = new Toast(this);
        tv.setBackgroundColor(Color.parseColor("#aa000000"));// 背景颜色
        tv.setTextColor(Color.parseColor("#ffffff"));// 文字颜色
        tv.setTextSize(16);// 字体大小
        tv.setGravity(Gravity.CENTER);// 字体居中
        tv.setPadding(35, 0, 35, 0);
        tv.setText(tip);
        tv.setHeight(Tools.Dp2Px(this, 60));// 此处是重点通过屏幕密度转换

        toast.setView(tv);// 设置要显示的View对象
        toast.setDuration(Toast.LENGTH_SHORT);// 设置显示的事件，Toast提供了两个常熟，Toast.LENGTH_LONG为显示较长时间，Toast.LENGTH_SHORT为显示较短时间
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);// 设置显示的位置，3个参数，第一个为相对于哪个元素显示的位置;第二第三个分别是取消x轴与y轴的偏移的像素
        toast.show();

    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    /**
     * One listener is shared by the reverse-geocode and both route searches; only the address,
     * driving and transit callbacks do anything.
     */
    public MKSearchListener mksearchListener = new MKSearchListener() {

        @Override
        public void onGetAddrResult(MKAddrInfo result, int iError) {
            // 反向地址解析结果
            if (iError == 0 && result != null) {
                // Stored in a static shared with other screens, so later visits skip the
                // reverse-geocode and can start transit searches at once.
                Configs.city = result.addressComponents.city;
            }
        }

        @Override
        public void onGetBusDetailResult(MKBusLineResult result, int iError) {

        }

        @Override
        public void onGetDrivingRouteResult(MKDrivingRouteResult result, int iError) {
            // 关闭进度动画
            if (progressDialog != null)
                progressDialog.cancel();

            // A nonzero error code or null result leaves the map and the hidden pager unchanged
            // and only shows a long "not found" toast.
            if (iError == 0 && result != null) {
                RouteOverlay routeOverlay = new RouteOverlay(HotelMapActivity.this, mMapView);
                // 此处仅展示一个方案作为示例
                clearmap();
                // Only the first route of the first plan is drawn and described, even when the
                // result holds several.
                routeOverlay.setData(result.getPlan(0).getRoute(0));
                // One entry per route step, taken from each step's content text.
                stepTexts = new String[result.getPlan(0).getRoute(0).getNumSteps()];
                for (int i = 0; i < result.getPlan(0).getRoute(0).getNumSteps(); i++) {
                    stepTexts[i] = result.getPlan(0).getRoute(0).getStep(i).getContent();
                }

                mMapView.getOverlays().add(routeOverlay);

                mMapView.invalidate();
                // With zero steps the pager stays hidden, so the listeners below are attached only
                // when there is a step to show.
                if (stepTexts.length > 0) {
                    menu_opt.setVisibility(View.VISIBLE);
                    // Each search start sets currentnode to -1, so after a new search this branch
                    // applies: "previous" is disabled and greyed and "next" is live.
                    if (currentnode < 1) {
                        previousLayout.setOnClickListener(null);
                        perious.setImageResource(R.drawable.prevgray);
                        next.setImageResource(R.drawable.next);
                        nextLayout.setOnClickListener(nextListener);
                    }
                    else {
                        previousLayout.setOnClickListener(periousListener);
                        // When the index already sits on the last step, "next" is disabled and
                        // only "previous" stays live.
                        if (currentnode >= stepTexts.length - 1) {
                            nextLayout.setOnClickListener(null);
                            perious.setImageResource(R.drawable.prev);
                            next.setImageResource(R.drawable.next_gray);
                        }
                        else {
                            nextLayout.setOnClickListener(nextListener);
                            perious.setImageResource(R.drawable.prev);
                            next.setImageResource(R.drawable.next);
                        }
                    }
                }
            }
            else {
                Toast.makeText(HotelMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetPoiResult(MKPoiResult result, int type, int iError) {
        }

        @Override
        public void onGetRGCShareUrlResult(String str, int error) {
        }

        @Override
        public void onGetSuggestionResult(MKSuggestionResult result, int iError) {
        }

        @Override
        public void onGetTransitRouteResult(MKTransitRouteResult result, int iError) {
            // 关闭进度动画
            if (progressDialog != null)
                progressDialog.cancel();

            // Same flow as the driving handler, except the pager steps are the transit lines of
            // the first plan.
            if (iError == 0 && result != null) {
                TransitOverlay transitOverlay = new TransitOverlay(HotelMapActivity.this, mMapView);
                // 此处仅展示一个方案作为示例
                clearmap();
                transitOverlay.setData(result.getPlan(0));

                // Each entry is a line title of plan 0, so a plan with two transit lines gives a
                // two-step pager.
                stepTexts = new String[result.getPlan(0).getNumLines()];
                for (int i = 0; i < result.getPlan(0).getNumLines(); i++) {
                    stepTexts[i] = result.getPlan(0).getLine(i).getTitle();
                }

                mMapView.getOverlays().add(transitOverlay);

                mMapView.invalidate();
                if (stepTexts.length > 0) {
                    menu_opt.setVisibility(View.VISIBLE);
                    if (currentnode < 1) {
                        previousLayout.setOnClickListener(null);
                        perious.setImageResource(R.drawable.prevgray);
                        next.setImageResource(R.drawable.next);
                        nextLayout.setOnClickListener(nextListener);
                    }
                    else {
                        previousLayout.setOnClickListener(periousListener);
                        if (currentnode >= stepTexts.length - 1) {
                            nextLayout.setOnClickListener(null);
                            next.setImageResource(R.drawable.next_gray);
                            perious.setImageResource(R.drawable.prev);
                        }
                        else {
                            nextLayout.setOnClickListener(nextListener);
                            next.setImageResource(R.drawable.next);
                            perious.setImageResource(R.drawable.prev);
                        }
                    }
                }
            }
            else {
                Toast.makeText(HotelMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onGetWalkingRouteResult(MKWalkingRouteResult result, int iError) {

        }
    };

    /**
     * Removing all overlays drops the old route; the hotel and my-position markers are then
     * rebuilt and re-added, and the map re-centred on the hotel.
     */
    public void clearmap() {
        mMapView.getOverlays().clear();
        if (hotel != null) {
            // Recomputed the same way as in onCreate, so the hotel marker and route end stay in
            // converted coordinates.
            hotelPonit = new GeoPoint((int)(hotel.lat * 1000000.0), (int)(hotel.lng * 1000000.0));
            // 地图地理坐标转换
            hotelPonit = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(hotelPonit));
            mMapController.setCenter(hotelPonit);
            Drawable drawable = drawBitmap("￥" + hotel.price);
            mMapView.getOverlays().add(new HotelOverItemT(drawable, this, hotelPonit));
        }
        if (mLat != null && mLon != null) {
            myPonit = new GeoPoint((int)(Double.parseDouble(mLat) / 100000.0 * 1000000.0), (int)(Double
                    .parseDouble(mLon) / 100000.0 * 1000000.0));
            Drawable d = drawmyBitmap();
            mMapView.getOverlays().add(new HotelOverItemT(d, this, myPonit));
        }
    }

    /**
     * The dialog is kept in a field so whichever route callback fires can cancel it.
     */
    public void maploadProcessBar() {
        progressDialog = ProgressDialog.show(this, "温馨提示", "正在加载线路,请稍候...");
    }

    // 我的位置覆盖物
    Drawable drawmyBitmap() {
        // Every screen band gives a 120 dp width; only the height changes: 60 dp above 854 px, 50
        // dp at exactly 854, 45 dp below. For example, an 800 px screen gets 120 x 45 dp.
        int ww = 0;
        int hh = 0;
        if ((screenHeight > 854) && (screenHeight < 1184)) {
            ww = Tools.Dp2Px(this, 120);
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight >= 1184 && screenHeight < 1280) {
            ww = Tools.Dp2Px(this, 120);
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight >= 1280) {
            ww = Tools.Dp2Px(this, 120);
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight == 854) {// 比率不一样
            ww = Tools.Dp2Px(this, 120);
            hh = Tools.Dp2Px(this, 50);
        }
        else {// 比率不一样
            ww = Tools.Dp2Px(this, 120);
            hh = Tools.Dp2Px(this, 45);
        }

        // The marker is drawn off-screen into a bitmap of exactly this size, then used as the
        // overlay drawable.
        Bitmap bmp = Bitmap.createBitmap(ww, hh, Bitmap.Config.ARGB_8888); // 背景图片
        Canvas canvas = new Canvas(bmp); // 新建画布
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.mymarker_view, null);
        TextView title = (TextView)layout.findViewById(R.id.title);
        title.setText("我在这里");
        title.setTextSize(25);
        title.setSingleLine(true);
        title.setGravity(Gravity.CENTER_VERTICAL);
        // The drawing cache provides the rendered pixels of the inflated layout. Without the
        // measure and layout calls below, the detached view would have zero size and nothing would
        // be drawn.
        layout.setDrawingCacheEnabled(true);
        // 这个方法用来测量View展开自己需要的空间。
        layout.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
        // 这里用来达到在View的任意位置画出不同字符串
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Paint paint = new Paint();
        canvas.drawBitmap(layout.getDrawingCache(), 0, 0, paint); // 绘制View的组件到画布
        // The returned drawable is anchored by HotelOverItemT at its bottom centre on the map
        // point.
        return new BitmapDrawable(bmp);
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        if (mBMapMan != null) {
            // Restarts the engine stopped in onPause so map tiles and searches resume.
            mBMapMan.start();
        }
        super.onResume();
    }

    /**
     * Overlay holding one marker item at a given point, using the drawable passed in for that
     * item.
     */
    class HotelOverItemT extends ItemizedOverlay<OverlayItem> {

        private List<OverlayItem> GeoList = new ArrayList<OverlayItem>();

        public HotelOverItemT(Drawable defaultMarker, Context context, GeoPoint point) {
            // boundCenterBottom sets the drawable's bounds so its bottom centre, not its top-left
            // corner, lands on the point.
            super(boundCenterBottom(defaultMarker));
            // The item's title and snippet are empty; the marker image carries all its text.
            GeoList.add(new OverlayItem(point, "", ""));
            // populate must run after the item list is filled so the overlay reads size and
            // createItem before drawing or handling taps.
            populate(); // createItem(int)方法构造item。一旦有了数据，在调用其它方法前，首先调用这个方法
        }

        // item点击事件
        @Override
        protected boolean onTap(int arg0) {
            // Returning true consumes taps on the marker without any further action.
            return true;
        }

        @Override
        protected OverlayItem createItem(int i) {
            return GeoList.get(i);
        }

        @Override
        public int size() {
            return GeoList.size();
        }
    };

    // 上一步点击事件
    public OnClickListener periousListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // Above index 1, stepping back still leaves an earlier step, so "previous" stays live;
            // for example from 2 it goes to 1.
            if (currentnode > 1) {// 逐个后退
                currentnode--;
                perious.setImageResource(R.drawable.prev);
                next.setImageResource(R.drawable.next);
                nextLayout.setOnClickListener(nextListener);
                showTip("第" + (currentnode + 1) + "步:  " + stepTexts[currentnode]);
            }
            else {
                // From index 1 (or lower) it lands on step 0, the first step, so "previous" is
                // greyed and detached.
                currentnode = 0;
                perious.setImageResource(R.drawable.prevgray);
                next.setImageResource(R.drawable.next);
                previousLayout.setOnClickListener(null);
                nextLayout.setOnClickListener(nextListener);
                showTip("第" + (currentnode + 1) + "步:  " + stepTexts[currentnode]);
            }
        }
    };

    // 下一步点击事件
    public OnClickListener nextListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
            // From -1 in a three-step route, clicks move to 0, 1 and 2 in turn. On reaching 2, the
            // last index, "next" is greyed and detached below.
            if (currentnode < stepTexts.length - 1) {
                currentnode++;
                if (currentnode < stepTexts.length - 1) {
                    next.setImageResource(R.drawable.next);
                }
                else if (currentnode == (stepTexts.length - 1)) {
                    // The listeners are switched on previousLayout and nextLayout, as the result
                    // handlers switch them.
                    nextLayout.setOnClickListener(null);
                    next.setImageResource(R.drawable.next_gray);
                }
                else {
                    currentnode = (stepTexts.length - 1);
                }

                perious.setImageResource(R.drawable.prev);
                previousLayout.setOnClickListener(periousListener);
                // Steps are shown numbered from 1, so index 0 is shown as step 1.
                showTip("第" + (currentnode + 1) + "步:  " + stepTexts[currentnode]);
            }
            else {
                // Reached only when the index is already on the last step; it re-shows that step
                // and keeps "next" disabled.
                perious.setImageResource(R.drawable.prev);
                next.setImageResource(R.drawable.next_gray);
                nextLayout.setOnClickListener(null);
                previousLayout.setOnClickListener(periousListener);
                showTip("第" + (currentnode + 1) + "步:  " + stepTexts[currentnode]);
            }
        }
    };

    // 酒店覆盖物
    Drawable drawBitmap(String str) {
        // Only the height varies with screen band: 60 dp above 854 px, 50 dp at exactly 854, 45 dp
        // below; the width stays 150.
        int hh = 0;
        if ((screenHeight > 854) && (screenHeight < 1184)) {
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight >= 1184 && screenHeight < 1280) {
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight >= 1280) {
            hh = Tools.Dp2Px(this, 60);
        }
        else if (screenHeight == 854) {// 比率不一样
            hh = Tools.Dp2Px(this, 50);
        }
        else {// 比率不一样
            hh = Tools.Dp2Px(this, 45);
        }
        // The width is a fixed 150 pixels, not converted from dp, so the price marker looks
        // narrower on denser screens.
        Bitmap bmp = Bitmap.createBitmap(150, hh, Bitmap.Config.ARGB_8888); // 背景图片
        Canvas canvas = new Canvas(bmp); // 新建画布
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.marker_view, null);
        TextView title = (TextView)layout.findViewById(R.id.title);
        // The label is the text passed in, a price with a currency sign from onCreate and
        // clearmap.
        title.setText(str); // 标注内容
        title.setTextSize(25);
        layout.setDrawingCacheEnabled(true);
        // 这个方法用来测量View展开自己需要的空间。
        layout.measure(MeasureSpec.makeMeasureSpec(canvas.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(canvas.getHeight(), MeasureSpec.EXACTLY));
        // 这里用来达到在View的任意位置画出不同字符串
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        Paint paint = new Paint();
        canvas.drawBitmap(layout.getDrawingCache(), 0, 0, paint); // 绘制View的组件到画布
        return new BitmapDrawable(bmp);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 统计时长
        MobclickAgent.onPause(this);
        // onResume starts the map manager again.
        if (mBMapMan != null) {
            // Stops the map engine while the screen is hidden; a null check guards a manager that
            // was never created.
            mBMapMan.stop();
        }
    }

    /**
     * Closes this screen, returning to whichever activity started it.
     */
    public void onBackClickAction(View v) {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
