/*
 * Footer for a list that shows either a centred line of text or a spinner with text beside it.
 * Each show method first removes the previous content, so only one of these states is visible at a
 * time. The int overloads look up a string resource and delegate to the String versions.
 */
package com.sysazo.df.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * list底部加载跟进提示视图
 */
public class ListFootView extends LinearLayout {

    private final int width = LinearLayout.LayoutParams.MATCH_PARENT;
    /**
     * Row height in raw pixels, because LayoutParams takes pixel values.
     */
    private final int height = 80;
    private LinearLayout.LayoutParams params;
    private Context context;

    /**
     * progress bar width
     */
    private int barWidth = 35;
    /**
     * progress bar height;
     */
    private int barHeight = 35;

    public ListFootView(Context context) {
        super(context);
        this.context = context;
        // Only this constructor sets horizontal; the attribute constructor keeps the XML or
        // default orientation.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public ListFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void showText(String tips, float textSize, int color) {
        removeAllViews();

        TextView view = new TextView(context);
        view.setTextSize(textSize);
        view.setText(tips);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // The text row spans the full width at the fixed 80 px height.
        params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        addView(view, params);
    }

    public void showText(int id, float textSize, int color) {
        // An unknown resource id throws Resources.NotFoundException here.
        String tips = context.getResources().getString(id);
        showText(tips, textSize, color);
    }

    public void showLoading(String tips, float textSize, int color) {
        removeAllViews();
        // The vertical orientation set here stays after a later showText.
        setOrientation(LinearLayout.VERTICAL);

        // The inner layout keeps the default horizontal orientation, so the spinner sits left and
        // the text right, 10 px apart.
        LinearLayout container = new LinearLayout(context);
        ProgressBar bar = new ProgressBar(context);
        // Spinner size is 35 by 35 px.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(barWidth, barHeight);
        param.gravity = Gravity.CENTER;
        container.addView(bar, param);

        TextView view = new TextView(context);
        view.setTextSize(textSize);
        view.setText(tips);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param2.gravity = Gravity.CENTER;
        param2.leftMargin = 10;
        container.addView(view, param2);

        // The spinner-and-text group wraps its width and is centred horizontally in the footer.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(container, params);
    }

    public void showLoading(int id, float textSize, int color) {
        String tips = context.getResources().getString(id);
        showLoading(tips, textSize, color);
    }

}
