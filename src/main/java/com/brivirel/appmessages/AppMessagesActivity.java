/*
 * Presents one campaign message passed in through the launching Intent, either as a non-cancelable
 * AlertDialog (text messages) or as a full-window image with a close button (image messages). For
 * text messages, the shared fields holder, message, rating and firstPrompt decide which dialog
 * appears and how handleAction and handleDismiss branch: a rate campaign can chain to a second
 * rate prompt, a support dialog or a support email. Every outcome ends in EventBus.sendResult
 * followed by finish(). For image messages, the cached bitmap gets rounded corners and is sized
 * once. updateImageLayout then rotates it with a matrix and moves the close button, and it runs
 * again on every configuration change. The listener objects built here all receive this activity.
 */
package com.brivirel.appmessages;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivirel.appmessages.events.PurchaseEvent;

import java.lang.reflect.Method;

public class AppMessagesActivity extends BaseActivity {
	/**
	 * Both are read from the Intent extras in onCreate and are handed back unchanged in
	 * finishWithResult.
	 */
	private CampainHolder holder;
	private CampainMessage message;
	/**
	 * Cleared only when the second rate dialog is shown, which switches showRateDialog and
	 * handleAction to their follow-up behaviour.
	 */
	private boolean firstPrompt = true;
	/**
	 * Package-private star rating, seeded from holder.rating before the first rate dialog.
	 */
	int rating;
	
	private ImageView closeView;
	private ImageView imageView;
	private RelativeLayout.LayoutParams closeParams;
	
	/**
	 * Layout size of the image, already doubled on large screens.
	 */
	private int imageWidth;
	private int imageHeight;
	private Display display;
	/**
	 * Stays -1 until updateImageLayout first runs, then holds the rotation that the current
	 * image's layout is based on.
	 */
	private int rotationState = -1;
	private boolean largeScreen = false;
	private Matrix imageMatrix = new Matrix();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();

		if (intent.getBooleanExtra("is_full_screen", false))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		
		// Large screen when the shorter side has at least 1200 pixels
		Point size = getRealDisplaySize(display);
		// Swaps the coordinates so that x is the shorter side whatever the current orientation is.
		if (size.x >= size.y)
			size = new Point(size.y, size.x);

		if (size.x >= 1200)
			largeScreen = true;
		
		// finish() does not end onCreate, so the else branch keeps the rest of the setup from
		// running without extras.
		if (intent.getExtras() == null)
			finish();
		else {
			holder = intent.getParcelableExtra("CampainHolder");
			message = intent.getParcelableExtra("CampainMessage");

			if (!message.isImage) {
				setContentView(AppMessagesLayout.appmessages_activity_text);
			} else {
				// Locks the activity to the sensor variant of its current orientation, so the
				// screen can still flip 180 degrees but never switches between portrait and
				// landscape.
				int orientation = this.getResources().getConfiguration().orientation;
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				} else {
					this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
				}
				setContentView(AppMessagesLayout.appmessages_activity_image);
			}

			if (!message.isImage) {
				if (holder.type == CampainType.RATE) {
					rating = holder.rating;
					showRateDialog();
				} else {
					showMessageDialog();
				}
			} else {
				imageView = (ImageView) findViewById(TextFitter.appmessages_image);
				closeView = (ImageView) findViewById(TextFitter.appmessages_close);
				closeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
				// Only a non-empty URL makes the image react to touch.
				if (message.url != null && message.url.length() != 0) {
					imageView.setOnTouchListener(new ImageTouchListener(this));
				}
				
				closeView.setOnClickListener(new CloseClickListener(this));

				Bitmap b = null;
				if (message.useFirstImage)
					b = ImageCache.getInstance().getBitmap(message.firstImage.url);
				else
					b = ImageCache.getInstance().getBitmap(message.secondImage.url);
				
				if (b == null)
					finish();
				else {
					Bitmap r = null;
					// The source bitmap is recycled only after rounding succeeds; if rounding
					// fails, the original is shown instead.
					try {
						r = toRoundedBitmap(b);
						b.recycle();
					} catch (OutOfMemoryError e) {
						r = b;
						System.gc();
					} catch (Exception e) {
						r = b;
					}
					imageView.setImageBitmap(r);
					imageWidth = r.getWidth();
					imageHeight = r.getHeight();
					// For example, a 400x300 bitmap gets an 800x600 view, and updateImageLayout
					// pre-scales the matrix by 2 so the drawing fills it.
					if (largeScreen) {
						imageWidth*=2;
						imageHeight*=2;						
					}
					updateImageLayout();
				}
			}
		}
	}

	private void showMessageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message.title);
		builder.setMessage(message.text);
		builder.setCancelable(false);
		// With empty positive text the dialog has only the negative button.
		if (message.positiveText.length() != 0)
			builder.setPositiveButton(message.positiveText, new MessageOkListener(this));
		builder.setNegativeButton(message.negativeText, new MessageCancelListener(this));
		builder.setOnKeyListener(new DialogKeyListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * For STARTS rates, ratings 0 and 3 show thanks and finish. Ratings 1 and 2 either email
	 * support and finish (simplified) or show the support dialog (complicated). With any other
	 * complexity they fall through to opening the URL. For example, rating 5 with complicated
	 * complexity re-prompts on the first call and opens message.url on the second.
	 */
	final void handleAction() {
		if (holder.type == CampainType.RATE) {
			if (holder.rateType == RateType.STARTS) {
				if (rating == 0 || rating == 3) {
					Toast.makeText(this, AppMessagesString.rate_thanks, Toast.LENGTH_LONG).show();
					finishWithResult();
					return;
				} else if (rating == 1 || rating == 2) {
					if (holder.complexity == RateComplexity.SIMPLIFIED) {
						sendSupportEmail();
						finishWithResult();
						return;
					} else if (holder.complexity == RateComplexity.COMPLICATED) {
						showSupportDialog();
						return;
					}
				} else if (rating > 3
						&& holder.complexity == RateComplexity.COMPLICATED
						&& firstPrompt) {
					firstPrompt = false;
					showRateDialog();
					return;
				}
			} else if (holder.rateType == RateType.CLASSIC
					&& holder.complexity == RateComplexity.COMPLICATED
					&& firstPrompt) {
				firstPrompt = false;
				showRateDialog();
				return;
			}
		} else if (holder.type == CampainType.IN_APP_PURCHASE) {
			// Purchases post an event and finish without opening the URL.
			EventBus.post(new PurchaseEvent(message.url));
			finishWithResult();
			return;
		} else if (holder.type == CampainType.CROSS_PROMO) {
			PromoManager.trackClick(holder.promoId, PromoSource.APPMESSAGES);
		}

		// A URL that no activity can open is ignored, and the result is still sent.
		try {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(message.url));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		} catch (Exception e) {}
		finishWithResult();
	}
	
	/**
	 * A first classic complicated dismissal shows the support dialog instead of cancelling;
	 * firstPrompt is not cleared here.
	 */
	final void handleDismiss() {
		if (holder.type == CampainType.RATE) {
			if (holder.rateType == RateType.CLASSIC
					&& holder.complexity == RateComplexity.COMPLICATED
					&& firstPrompt) {
				showSupportDialog();
				return;
			}
		}
		
		EventBus.sendResult(RESULT_CANCELED, null);
		finish();
	}

	private void finishWithResult() {
		// The result carries code 3 with the holder and message in the data Bundle, which getData
		// creates if absent, under the same keys as the Intent extras.
		Message msg = new Message();
		msg.what = 3;
		Bundle extras = msg.getData();
		
		extras.putParcelable("CampainHolder", holder);
		extras.putParcelable("CampainMessage", message);
		
		EventBus.sendResult(RESULT_OK, msg);
		finish();
	}

	/**
	 * Builds the support text and a diagnostic block, one "Label: value" line per item. The app
	 * name line is left out if the package lookup fails, and the version line falls back to a
	 * fixed name with code -1.
	 */
	public String buildSupportInfo() {
		StringBuilder body = new StringBuilder(getString(AppMessagesString.support_message));

		body.append("\n\n\n--------\n");
		
        ApplicationInfo info = null;
		PackageManager pm = getApplicationContext().getPackageManager();
		try {
			info = pm.getApplicationInfo(getPackageName(), 0);
			if (info != null) {
				body.append("App name: ").append(pm.getApplicationLabel(info)).append("\n");
			}
        } catch (PackageManager.NameNotFoundException e) {}

		String version_name = "4.1.52";
		String version_code = String.valueOf(-1);

		try{
			PackageManager manager = this.getPackageManager();

			PackageInfo appInfo = manager.getPackageInfo(this.getPackageName(), 0);
			version_name = appInfo.versionName;
			version_code = String.valueOf(appInfo.versionCode);
		}	catch(Exception e){}
		
		
		body.append("App version: ")
			.append(version_name)
			.append(" (")
			.append(version_code)
			.append(")\n");
		body.append("OS Version: ")
			.append(System.getProperty("os.version"))
			.append(" [")
			.append(Build.VERSION.INCREMENTAL)
			.append("]\n");
		body.append("OS API Level: ")
			.append(Build.VERSION.SDK_INT)
			.append("\n");
		body.append("Device: ")
			.append(Build.DEVICE)
			.append(" [")
			.append(Build.MANUFACTURER)
			.append("]\n");
		body.append("Model: ")
			.append(Build.MODEL)
			.append(" [")
			.append(Build.PRODUCT)
			.append("]");

		return body.toString();
	}
	
	/**
	 * The app label is the email subject, with the support_subject string used if the label lookup
	 * fails.
	 */
	final void sendSupportEmail() {
		String appName = null;

		PackageManager pm = getPackageManager();
		ApplicationInfo info;
		try {
		    info = pm.getApplicationInfo(getPackageName(), 0);
		    appName = (String)pm.getApplicationLabel(info);
		} catch (final PackageManager.NameNotFoundException e) {}

		if (appName == null)
			appName = getString(AppMessagesString.support_subject);

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The message/rfc822 type limits the chooser to apps that handle email.
        send.setType("message/rfc822");
        send.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@company.example" });
        send.putExtra(Intent.EXTRA_SUBJECT, appName);
        send.putExtra(Intent.EXTRA_TEXT, buildSupportInfo());

        startActivity(Intent.createChooser(send, getString(AppMessagesString.support)));
	}

	private void showSupportDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message.title);
		builder.setMessage(AppMessagesString.support_dialog_message);
		// The only ways out are the two buttons or the key listener.
		builder.setCancelable(false);
		builder.setPositiveButton(AppMessagesString.support, new SupportPositiveListener(this));
		builder.setNegativeButton(AppMessagesString.close, new SupportNegativeListener(this));
		builder.setOnKeyListener(new SupportKeyListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	private void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(message.title);
		
		if (holder.type == CampainType.RATE && holder.rateType == RateType.STARTS) {
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(AppMessagesLayout.appmessages_dialog_stars, null);
			TextView text = (TextView) layout.findViewById(TextFitter.appmessages_starts_message);
			RatingBar bar = (RatingBar) layout.findViewById(TextFitter.appmessages_starts_rating);
			bar.setRating(rating);
			// On the second prompt the bar is read-only and shows the rating chosen earlier.
			bar.setIsIndicator(!firstPrompt);
			bar.setOnRatingBarChangeListener(new RatingChangeListener(this));
			if (firstPrompt)
				text.setText(message.text);
			else
				text.setText(AppMessagesString.rate_dialog_message);
			builder.setView(layout);
		} else if (firstPrompt) {
			builder.setMessage(message.text);
		} else {
			builder.setMessage(AppMessagesString.rate_dialog_message);
		}
		
		builder.setCancelable(false);
		
		// Campaign button texts are used only on the first prompt and only when non-empty;
		// otherwise the built-in rate and no_thanks strings are used.
		builder.setPositiveButton(message.positiveText.length() != 0 && firstPrompt ? message.positiveText : getString(AppMessagesString.rate),
				new RatePositiveListener(this));
		
		builder.setNegativeButton(message.negativeText.length() != 0 && firstPrompt ? message.negativeText : getString(AppMessagesString.no_thanks),
				new RateNegativeListener(this));
		
		builder.setOnKeyListener(new RateKeyListener(this));
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Back is ignored, so the activity closes only through its own handlers.
	 */
	@Override public void onBackPressed() {}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Text messages have no image layout to redo.
	    if (message.isImage)
	    	updateImageLayout();
	}
	
	@SuppressLint("NewApi")
	private Point getRealDisplaySize(Display display) {
		Point size = new Point();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
		  size.x = display.getWidth();
		  size.y = display.getHeight();
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
		   // Below API 17 the raw size comes from hidden Display methods.
		  try {
		    Method rwField = Display.class.getMethod("getRawWidth");
		    Method rhField = Display.class.getMethod("getRawHeight");
		    size.x = (Integer)rwField.invoke(display);
		    size.y = (Integer)rhField.invoke(display);
		  } catch (Exception e) {
		    throw new RuntimeException(e);
		  }
		} else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
		  display.getRealSize(size);
		}
		return size;
	}
	
	/**
	 * Scales by the physical horizontal dpi rather than the density bucket; for example, an xdpi
	 * of 320 turns 3 dp into round(3 * 2) = 6 px.
	 */
	private int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}
	
	/**
	 * Draws the bitmap through a clamped shader into a same-size ARGB_8888 bitmap, clipped to a
	 * rounded rectangle, so the corners outside the rectangle stay transparent.
	 */
	private Bitmap toRoundedBitmap(Bitmap bitmap) {
		BitmapShader shader;
		shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);

		RectF boundRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		int round = dpToPx(3);
		canvas.drawRoundRect(boundRect, round, round, paint);

		return bmp;
	}
	
	/**
	 * The first image is laid out for rotations 0 and 180, the second for 90 and 270. When the
	 * device is in the other group, width and height swap, the matrix turns the image, and the
	 * close button moves to another corner. The anchor defaults to 0 or 90 respectively if the
	 * first call happens in the other group.
	 */
	private void updateImageLayout() {
		final int ri = display.getRotation();

		if (message.useFirstImage) {
			if (ri == Surface.ROTATION_0 || ri == Surface.ROTATION_180) {
				rotationState = ri;
				imageView.getLayoutParams().width = imageWidth;
				imageView.getLayoutParams().height = imageHeight;
			} else {
				if (rotationState == -1)
					rotationState = Surface.ROTATION_0;
				imageView.getLayoutParams().width = imageHeight;
				imageView.getLayoutParams().height = imageWidth;
			}

			if (rotationState == Surface.ROTATION_0) {
				if (ri == Surface.ROTATION_90) {
					// The pivot (w/2, w/2) for -90, or (h/2, h/2) for +90, lands the turned w-by-h
					// image exactly in the swapped h-by-w box. For example, a 400x600 image turned
					// -90 about (200,200) fills 600x400.
					imageMatrix.setRotate(-90, imageWidth / 2, imageWidth / 2);
					alignImageLeft();
				} else if (ri == Surface.ROTATION_270) {
					imageMatrix.setRotate(90, imageHeight / 2, imageHeight / 2);
					alignImageBottom();
				} else {
					imageMatrix.setRotate(0);
					alignImageRight();
				}
			} else if (rotationState == Surface.ROTATION_180) {
				if (ri == Surface.ROTATION_90) {
					imageMatrix.setRotate(90, imageHeight / 2, imageHeight / 2);
					alignImageBottom();
				} else if (ri == Surface.ROTATION_270) {
					imageMatrix.setRotate(-90, imageWidth / 2, imageWidth / 2);
					alignImageLeft();
				} else {
					imageMatrix.setRotate(0);
					alignImageRight();
				}
			}

		} else {
			if (ri == Surface.ROTATION_90 || ri == Surface.ROTATION_270) {
				rotationState = ri;
				imageView.getLayoutParams().width = imageHeight;
				imageView.getLayoutParams().height = imageWidth;
			} else {
				if (rotationState == -1)
					rotationState = Surface.ROTATION_90;
				imageView.getLayoutParams().width = imageWidth;
				imageView.getLayoutParams().height = imageHeight;
			}

			if (rotationState == Surface.ROTATION_90) {
				if (ri == Surface.ROTATION_0) {
					imageMatrix.setRotate(0);
					alignImageBottom();
				} else if (ri == Surface.ROTATION_180) {
					// Rotating 180 degrees about the centre keeps the image in its own box.
					imageMatrix.setRotate(180, imageWidth / 2, imageHeight / 2);
					alignImageLeft();
				} else {
					imageMatrix.setRotate(-90, imageWidth / 2, imageWidth / 2);
					alignImageRight();
				}
			} else if (rotationState == Surface.ROTATION_270) {
				if (ri == Surface.ROTATION_0) {
					imageMatrix.setRotate(180, imageWidth / 2, imageHeight / 2);
					alignImageLeft();
				} else if (ri == Surface.ROTATION_180) {
					imageMatrix.setRotate(0);
					alignImageBottom();

				} else {
					imageMatrix.setRotate(-90, imageWidth / 2, imageWidth / 2);
					alignImageRight();
				}
			}

		}
		
		// The pre-scale doubles the bitmap before rotating, which matches the pivots computed from
		// the doubled sizes.
		if (largeScreen)
			imageMatrix.preScale(2, 2);
		
		imageView.setImageMatrix(imageMatrix);
		imageView.invalidate();
	}

	/**
	 * Passing 0 clears a RelativeLayout rule; this places the close button at the image's top-left
	 * corner.
	 */
	private void alignImageLeft() {
		closeParams.addRule(RelativeLayout.ALIGN_LEFT, TextFitter.appmessages_image_layout);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
		closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
		closeParams.addRule(RelativeLayout.ALIGN_TOP, TextFitter.appmessages_image_layout);
	}

	/**
	 * Places the close button at the image's top-right corner.
	 */
	private void alignImageRight() {
		closeParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, TextFitter.appmessages_image_layout);
		closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
		closeParams.addRule(RelativeLayout.ALIGN_TOP, TextFitter.appmessages_image_layout);
	}

	/**
	 * Places the close button at the image's bottom-right corner.
	 */
	private void alignImageBottom() {
		closeParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
		closeParams.addRule(RelativeLayout.ALIGN_RIGHT, TextFitter.appmessages_image_layout);
		closeParams.addRule(RelativeLayout.ALIGN_BOTTOM, TextFitter.appmessages_image_layout);
		closeParams.addRule(RelativeLayout.ALIGN_TOP, 0);
	}
}
