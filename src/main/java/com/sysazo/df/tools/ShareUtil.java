/*
 * Opens the system chooser, titled with TIP, to send either an email-style message with optional
 * image attachments or a text that shares the app. Both methods build an Intent, wrap it with
 * createChooser and start it with FLAG_ACTIVITY_NEW_TASK, which lets the call work from a context
 * that is not an Activity.
 */
package com.sysazo.df.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.sysazo.df.R;

import java.util.ArrayList;

public final class ShareUtil {
    static final String TIP = "请选择";

    private ShareUtil() {
    }

    public static void shareByEmail(Context context, String[] emailAddress, String subject, String content, ArrayList<Parcelable> imagelist) {
        Intent intent;
        // Two or more images need ACTION_SEND_MULTIPLE with a list extra. Zero or one image uses
        // ACTION_SEND, and a single image goes in as one stream.
        if (imagelist != null && imagelist.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
        }
        intent.putExtra(Intent.EXTRA_EMAIL, emailAddress);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setType("text/plain");
        if (imagelist != null && imagelist.size() > 0) {
            intent.setType("image/*");
            if (imagelist.size() > 1) {
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imagelist);
            } else {
                intent.putExtra(Intent.EXTRA_STREAM, imagelist.get(0));
            }
        }
        Intent emailIntent = Intent.createChooser(intent, TIP);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailIntent);
    }
    public static void shareApp(Context context, String name, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // name and webUrl fill the format arguments of the share_tip string resource.
        String content = context.getString(R.string.share_tip, name, webUrl);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Intent emailIntent = Intent.createChooser(intent, TIP);
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(emailIntent);
    }
}
