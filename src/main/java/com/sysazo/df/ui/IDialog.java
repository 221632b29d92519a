/*
 * Shows modal progress and message dialogs from static methods, so any screen can call them
 * without holding an instance. The wait dialogs from showDialog and uploadDialog share one static
 * reference, which cancelDialog and isDialogShow check. As a result, only the most recently shown
 * wait dialog can be cancelled or queried. The message dialogs build a fresh builder each time and
 * close through their confirm button.
 */
package com.sysazo.df.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sysazo.df.R;

public class IDialog {

    /**
     * Overwritten by every showDialog or uploadDialog call, so an earlier wait dialog still on
     * screen can no longer be reached from here.
     */
    private static android.app.AlertDialog waitDialog;
    private static AlertDialog.Builder dialog;

    /**
     * The Context must be an Activity, since it is cast to one to get its layout inflater; passing
     * any other Context throws ClassCastException.
     */
    public static void showDialog(Context mContext, String textStr) {
        waitDialog = new AlertDialog.Builder(mContext).create();
        View waitView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.wait_view, null);
        TextView showtext = (TextView) waitView.findViewById(R.id.title);
        showtext.setText(textStr);
        ((Activity) mContext).setProgressBarVisibility(true);
        waitView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
        waitDialog.setView(waitView);
        waitDialog.show();
    }
    
    public static void uploadDialog(Context mContext) {
        waitDialog = new AlertDialog.Builder(mContext).create();
        View waitView = ((Activity) mContext).getLayoutInflater().inflate(
                R.layout.upload_view, null);
        ((Activity) mContext).setProgressBarVisibility(true);
        waitDialog.setView(waitView);
        waitDialog.show();
    }

    /**
     * Does nothing when no wait dialog was ever created or it is already closed, so callers may
     * call it more than once.
     */
    public static void cancelDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.cancel();
        }

    }

    public static void showNoDataDialog(Context context) {
        dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.nodata);
        dialog.setNegativeButton(R.string.confirm, null);
        dialog.show();
    }
    
    public static void sumbitFailDialog(Context context) {
    	dialog = new AlertDialog.Builder(context);
    	dialog.setTitle(R.string.submitfailfeed);
    	dialog.setNegativeButton(R.string.confirm, null);
    	dialog.show();
    }

    public static void showTimeoutDialog(Context context) {
        dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.timeout);
        dialog.setNegativeButton(R.string.confirm, null);
        dialog.show();
    }
    
    public static void showmapDialog(Context context) {
    	dialog = new AlertDialog.Builder(context);
    	dialog.setTitle("获取地理信息失败，请稍后再试，或使用常规查询中的酒店位置功能!");
    	dialog.setNegativeButton(R.string.confirm, null);
    	dialog.show();
    }
    
    /**
     * Unlike the other message dialogs, it adds no confirm button.
     */
    public static void mapTimeoutDialog(Context context) {
    	dialog = new AlertDialog.Builder(context);
    	dialog.setTitle(R.string.maptimeout);
    	dialog.show();
    }
    
    public static boolean isDialogShow() {
        return waitDialog != null && waitDialog.isShowing();
    }

}
