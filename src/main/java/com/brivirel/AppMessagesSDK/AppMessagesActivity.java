/*
 * Shows one promotional message described by the launching intent's extras, either as a
 * non-cancelable AlertDialog when the type is "text" or as a full-screen tappable image with a
 * separate close image otherwise. Layout and drawable ids are looked up by name in the host
 * package at runtime, and any that are missing end the activity at once. Accepting opens the
 * message URL and reports RESULT.OK with a Message to AppMessagesSession, while closing reports
 * RESULT.CANCEL; both then finish. In image mode the bitmap is re-chosen from
 * AppMessagesImageCache on every resume and configuration change, according to the current
 * orientation.
 */
package com.brivirel.AppMessagesSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class AppMessagesActivity extends Activity {
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppMessagesSession.DEBUG_MODE) Log.d("AppMessagesSDK", "AppMessagesActivity onCreate() called ...");
        Intent i;
        i = getIntent();

        // Missing string extras come back as null, so the intent must carry "type" and, for text
        // messages, "message_ok", because both are dereferenced below.
        mType = i.getStringExtra("type");
        mAppSdkKey = i.getStringExtra("promotion_app_sdk_key");
        mLANDSCAPE_url = i.getStringExtra("LANDSCAPE_url");
        mPORTRAIT_url = i.getStringExtra("PORTRAIT_url");
        // An int extra that is absent defaults to 0.
        mCompainID = i.getIntExtra("compaignID", 0);
        mInstanceID = i.getIntExtra("instanceID", 0);
        mUrl = i.getStringExtra("url");
        mHeader = i.getStringExtra("header");
        mMessage = i.getStringExtra("message");
        mMessageOk = i.getStringExtra("message_ok");
        mMessageCancel = i.getStringExtra("message_cancel");

        int r_layout_activity;
        String packageName = getPackageName();
        String layout_name;
        Resources activityRes = getResources();
        // Every type other than "text" takes the image path, but changeImage only loads a bitmap
        // when the type is exactly "image".
        if (mType.equals("text")) {
        	layout_name = "__appmessages_activity_text";
        } else {
        	layout_name = "__appmessages_activity_image";
        	// Ids are resolved by name so the host app can supply the resources; getIdentifier
        	// returns 0 when a name is not found.
        	r_id_image = activityRes.getIdentifier("appmessages_image", "drawable", packageName);
        	r_id_image_close = activityRes.getIdentifier("appmessages_close", "drawable", packageName);
        	if (r_id_image == 0 || r_id_image_close == 0) {
        		// The return is needed so that setContentView and the listener setup never run
        		// with a zero id.
        		finish();
        		return;
        	}
        }
        
		r_layout_activity = activityRes.getIdentifier(layout_name, "layout", packageName);
		if (r_layout_activity == 0) {
			finish();
		} else {
	        setContentView(r_layout_activity);
	        if (mType.equals("text")) {
		        AlertDialog.Builder builder;
		        if (Build.VERSION.SDK_INT >= 11) builder = new AlertDialog.Builder(this);
		        else builder = new AlertDialog.Builder(this);
		        builder.setTitle(mHeader);
		        builder.setMessage(mMessage);
		        // With cancel disabled, the dialog can only be closed through its buttons.
		        builder.setCancelable(false);
		        // The OK button is added only for non-empty text; for example, message_ok "" gives
		        // a dialog with just the Cancel button.
		        if (mMessageOk.length() != 0) builder.setPositiveButton(mMessageOk, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { AppMessagesActivity.this.positivButton(); }
		        });
		        builder.setNegativeButton(mMessageCancel, new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { AppMessagesActivity.this.negativeButton(); }
		        });
		        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning true swallows the search key so it cannot act on the dialog;
						// every other key is passed on.
						if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
						return false;
					}
				});
		        AlertDialog dialog = builder.create();
		        dialog.show();
	        } else {
	        	ImageView image = (ImageView) findViewById(r_id_image);
	        	ImageView image_close = (ImageView) findViewById(r_id_image_close);
	        	image.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						// Returning true for every event keeps ACTION_DOWN consumed so the
						// matching ACTION_UP arrives, and acceptance fires only on release.
						if (event.getAction()==MotionEvent.ACTION_UP)
							AppMessagesActivity.this.positivButton();
						return true;
					}
				});
	        	image_close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AppMessagesActivity.this.negativeButton();
					} 
	        	});
	        }
        }
    }

    /**
     * Positive button handler function
     */
    private void positivButton() {
        // Failure to launch the viewer, such as no app handling the URL, is swallowed so the
        // session is still told about the acceptance.
        AppMessagesSession.messageAccepted();
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
        try {
            startActivity(i);
        } catch (Exception e) {}
        // The Message, with what set to 3, carries the campaign id, instance id and SDK key back
        // to the session with the OK result.
        Message msg = new Message();
        msg.what = 3;
        msg.getData().putInt("compaignID", mCompainID);
        msg.getData().putInt("instanceID", mInstanceID);
        msg.getData().putString("promotion_app_sdk_key", mAppSdkKey);
        AppMessagesSession.onActivityResult(mInstanceID, AppMessagesSession.RESULT.OK, msg);
        finish();
    }

    /**
     * Negative button handler function
     */
    private void negativeButton() {
    	// A cancel sends no Message, only the instance id and the CANCEL result.
    	AppMessagesSession.onActivityResult(mInstanceID, AppMessagesSession.RESULT.CANCEL, null);
        finish();
    }

    /**
     * Back is ignored so the user must accept or close explicitly.
     */
    @Override
	public void onBackPressed() {
    	//do nothing
    }

    @Override
    public void onResume() {
    	super.onResume();
    	// Runs on each resume so the displayed bitmap matches the current orientation and the
    	// current cache contents.
    	changeImage();
    }
    
    
    /**
     * Check type, orientation and available images
     */
    private void changeImage() {
    	if (mType.equals("image")) {
    		ImageView image = (ImageView) findViewById(r_id_image);
	    	Configuration configuration = getApplication().getResources().getConfiguration(); // Check orientation
	    	// Landscape tries the landscape image first, then portrait; portrait does the reverse.
	    	// If neither is in the cache, the activity finishes.
	    	if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
	    		if (setLandImage(image) == false) {
	    			if (setPortImage(image) == false) {
	    				finish();
	    			}
	    		}
	    	} else {
	    		if (setPortImage(image) == false) {
	    			if (setLandImage(image) == false) {
	    				finish();
	    			}
	    		}
	    	}
    	}
    }

    
    /**
     * Set portrate image into ImageView object
     * @param image - ImageView object
     * @return true if retrieved image from cache, false if failed
     */
    private boolean setPortImage(ImageView image) {
    	boolean ret = false;
    	Bitmap img = AppMessagesImageCache.get().getImage(mPORTRAIT_url);
    	if (img != null) {
    		image.setImageBitmap(img);
    		ret = true;
    	}
    	return ret;
    }
    
    
    /**
     * Set landscape image into ImageView object
     * @param image - ImageView object
     * @return true if retrieved image from cache, false if failed
     */
    private boolean setLandImage(ImageView image) {
    	boolean ret = false;
    	Bitmap img = AppMessagesImageCache.get().getImage(mLANDSCAPE_url);
    	// The landscape bitmap is turned 90 degrees counter-clockwise before display; rotate
    	// passes null through, so a cache miss still returns false.
    	img = rotate(img, -90);
    	if (img != null) {
    		image.setImageBitmap(img);
    		ret = true;
    	}
    	return ret;
    }
    
    
    /**
     * rotate image to specified degrees
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        // Returns the input unchanged when degrees is 0 or the bitmap is null. The rotation is
        // about the centre, and createBitmap sizes the result to the rotated bounds, so an 800x480
        // bitmap at -90 becomes 480x800. When a new bitmap is made, the source is recycled and
        // must not be used again. An OutOfMemoryError yields null.
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            try {
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            } catch (OutOfMemoryError ex) {
            	bitmap = null;
            	System.gc();
            }
        }
        return bitmap;
    }    

    /**
     * When orientation changed
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// Re-picks the image so a rotation swaps it to the bitmap for the new orientation.
    	changeImage();
    }
    
    private String mType;					// dialog type text or image
    private String mAppSdkKey;			// application SDK key
    private String mLANDSCAPE_url;		// url to landscape image
    private String mPORTRAIT_url;		// url to portrate image
    private int mCompainID;							// campaign ID
    private int mInstanceID;						// instance ID
    private String mUrl;					// url to open on acceptance
    private String mHeader;				// header text
    private String mMessage;				// body text
    private String mMessageOk;			// OK button text
    private String mMessageCancel;		// Cancel button text
    private int r_id_image;							// imageview resource id
    private int r_id_image_close;					// image close resource id
    private int r_layout_activity;
}
