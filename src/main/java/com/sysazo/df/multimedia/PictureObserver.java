/*
 * Watches the external image store and, on each change, reads the file path from the last row of a
 * media query. It then announces that path first as a broadcast and then to an optional listener.
 * onChange uses the context, so the observer must be built with the two-argument constructor.
 */
package com.sysazo.df.multimedia;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

public class PictureObserver extends ContentObserver {
	public static final String PHOTO_CHANGE_ACTION = "com.sysazo.ituji.PHOTO_CHANGE";
	public static final String PHOTO_URI = "content://media/external/images/media";
	public static final String PHOTO_KEY = "photo_key";
	private Context context;
	private ChangeListener changeListener = null;
	
	public PictureObserver(Handler handler) {
		super(handler);
	}

	public PictureObserver(Context context,Handler handler) {
		super(handler);
		this.context = context;
	}
	
	

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		String[] proj = { 
                MediaStore.Images.Media.DATA  
        }; 
        // No sort order is given, so the "last" row is whichever row the provider's default
        // ordering puts last.
        Cursor cursor = context.getContentResolver().query(Uri.parse(PHOTO_URI), proj, 
                                   null, null, null);
        if(cursor == null){
        	return;
        }
        int file_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA); 
        // An empty result closes the cursor and returns without announcing anything.
        if(!cursor.moveToLast()){
        	cursor.close();
        	return;
        }
        String path = cursor.getString(file_index); 
        cursor.close();
        Intent intent = new Intent();
        intent.setAction(PHOTO_CHANGE_ACTION);
        intent.putExtra(PHOTO_KEY, path);
        context.sendBroadcast(intent);
		// The broadcast is always sent first; a listener, when set, then receives the same path.
		if(this.changeListener != null){
			this.changeListener.onChange(path);
		}

	}

	public void setChangeListener(ChangeListener changeListener){
		this.changeListener = changeListener;
	}
	
	public ChangeListener getChangeListener(){
		return changeListener;
	}
	
	public interface ChangeListener{
		public void onChange(String  path);
	}
}
