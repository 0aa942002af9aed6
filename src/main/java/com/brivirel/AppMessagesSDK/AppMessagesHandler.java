/*
 * Decides whether to show an in-app promotional message, and reports events about it to a remote
 * service. The handler runs on the looper it is given. A start message launches showMessage on its
 * own thread. That method fetches campaigns and installed/promoted app lists in parallel, reports
 * downloads of promoted apps that are now installed, picks a campaign and a language-matched
 * instance, optionally preloads images, and asks the session to open AppMessagesActivity.
 * Impression, click and download reports go to a single-thread executor and retry until the
 * service reports success. Every request passes through sendRequest, and all lists, counters and
 * shown-campaign records live in the shared session object.
 */
package com.brivirel.AppMessagesSDK;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each case hands its network work to a separate thread or executor, so the looper thread does not
 * wait on the network; unknown codes fall through to the base Handler.
 */
class AppMessagesHandler extends Handler {
	
	/**
	 * Used as both the connect and socket timeout in sendRequest; showMessage waits this plus 1000
	 * ms (21 s) for the two parallel fetches.
	 */
	protected static final int CONNECTION_DATA_TIMEOUT = 20000; // 20 sec
	/**
	 * Total time showMessage waits for all image loaders together before giving up on the image
	 * variant.
	 */
	protected static final int CONNECTION_IMAGES_TIMEOUT = 60000; // 60 sec

	/**
	 * Values of Message.what; the send codes read "compaignID" and "instanceID" from the message
	 * Bundle, click and download also read "promotion_app_sdk_key", and download also reads
	 * "promoList".
	 */
	protected static final int MSG_APP_START = 1;
	protected static final int MSG_SEND_IMPRESSION = 2;
	protected static final int MSG_SEND_CLICK = 3;
	protected static final int MSG_SEND_DOWNLOAD = 4;
	
	private AppMessagesSession mSession;

	/**
	 * One worker thread, so event sends run one at a time in submission order; a task stuck
	 * retrying delays every later impression, click or download.
	 */
	private ExecutorService mSendEventsPool = Executors.newFixedThreadPool(1);
	
	/**
	 * Set while a showMessage run is in progress so that a second start message arriving meanwhile
	 * is declined rather than showing a second window.
	 */
	private final AtomicBoolean mIntentStarted = new AtomicBoolean(false);


	public AppMessagesHandler(Looper looper, AppMessagesSession session) {
		super(looper);
		
		mSession = session;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("AppMessagesSDK", "Message: " + msg.what);
		}
		
		// Captured as final so the runnables below can read the bundle after handleMessage has
		// returned.
		final Bundle data = msg.getData();
		
		try {
			switch (msg.what) {
				//-----------------------------------------
				case MSG_APP_START:
					
					// When offline or not yet initiated, the start message is simply dropped;
					// nothing re-posts it.
					if (AppMessagesSession.isOnline() && mSession.initiated()) {
						boolean pass = false;
						
						// Test and set happen under one lock, so of two start messages racing here
						// only one sees false and passes.
						synchronized (mIntentStarted) {
							if (!mIntentStarted.get()) {
								mIntentStarted.set(true);
								pass = true;
							}
						}

						if (pass) {
							if (AppMessagesSession.DEBUG_MODE) {
								Log.d("AppMessagesSDK", "MSG_APP_START PASSED!");
							}
							
							// showMessage blocks on network and image waits, so it runs on a fresh
							// thread; clearing the flag afterwards lets the next start message
							// through.
							new Thread(new Runnable() {
								@Override
								public void run() {
									showMessage();
									
									synchronized (mIntentStarted) {
										mIntentStarted.set(false);
									}
								}
							}).start();
							
						} else {
							if (AppMessagesSession.DEBUG_MODE) {
								Log.d("AppMessagesSDK", "MSG_APP_START DECLINE!");
							}
						}
					}
					break;
					
				//---------------------------------------
				case MSG_SEND_IMPRESSION:

					mSendEventsPool.execute(new Runnable() {
						@Override
						public void run() {

							// Repeats until sendImpression returns true; after a failed attempt
							// while online it pauses 180 ms, and an interrupt ends the task
							// without sending.
							while (true) {
								if (AppMessagesSession.isOnline()) {
									boolean result = sendImpression(data.getInt("compaignID"), data.getInt("instanceID"));

									if (!result) {
										try {
											Thread.sleep(180);
										} catch (InterruptedException e) {
											return;
										}

									} else {
										break;
									}
								}
							}
						}
					});
					break;

				//---------------------------------------
				case MSG_SEND_CLICK:

					mSendEventsPool.execute(new Runnable() {
						@Override
						public void run() {
							// Same retry scheme as impressions, driven by sendClick's result.
							while (true) {
								if (AppMessagesSession.isOnline()) {
									boolean result = sendClick(data.getInt("compaignID"), data.getInt("instanceID"), data.getString("promotion_app_sdk_key"));
									if (!result) {
										try {
											Thread.sleep(180);
										} catch (InterruptedException e) {
											return;
										}

									} else {
										break;
									}
								}
							}
						}
					});
					break;

				//---------------------------------------
				case MSG_SEND_DOWNLOAD:

					mSendEventsPool.execute(new Runnable() {
						@Override
						public void run() {
							while (true) {
								if (AppMessagesSession.isOnline()) {
									boolean result = sendDownload(data.getInt("compaignID"), data.getInt("instanceID"), data.getString("promotion_app_sdk_key"), data.getString("promoList"));
									if (!result) {
										try {
											// Download reports wait 180000 ms (three minutes)
											// between failed attempts, far longer than the 180 ms
											// used for impressions and clicks.
											Thread.sleep(180000);
										} catch (InterruptedException e) {
											return;
										}

									} else {
										break;
									}
								}
							}
						}
					});
					break;

				//-------------------------------------------------------
				default:
					super.handleMessage(msg);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//========================
	// Main functionality
	//========================
	

	/*
	 *  currentTimeMillis
	 *  
	 *  return Long
	 */
	public Long currentTimeMillis() {
		// Epoch milliseconds do not depend on a calendar's time zone, so the value returned is the
		// instant read on this line; getBestCompain compares it with campaign times given in
		// seconds.
		Long last_system_time = System.currentTimeMillis();
		Calendar current_date = Calendar.getInstance();
		current_date.setTimeInMillis(last_system_time);
		current_date.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		Long last_current_time = current_date.getTimeInMillis();
		return last_current_time;
	}
	
	
	/*
	 *  compainShowed
	 * 
	 *  param int compainId
	 * 
	 *  return boolean
	 */
	public boolean compainShowed(int compainId) {
		// Linear scan of the session's shown-campaign records, comparing the string "id" field as
		// an integer; records without that field are printed and skipped, and an empty list yields
		// false.
		JSONArray compains = mSession.getShowedCompains();
		for (int i = 0; i < compains.length(); i++) {
			try {
				if (Integer.parseInt( compains.getJSONObject(i).getString("id") ) == compainId) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	
	/*
	 *  getBestCompain
	 * 
	 *  param ArrayList<CompainHolder> compains
	 *  param ArrayList<Integer> excludeList
	 * 
	 *  return CompainHolder
	 */
	public CompainHolder getBestCompain(ArrayList<CompainHolder> compains, ArrayList<Integer> excludeList){
		// Sorts campaigns that pass the date, exclusion and run/day checks into buckets by
		// visibility. It then picks one at random from the first non-empty bucket in the order
		// exact, once, every, ongoing, and returns null when every bucket is empty.
		CompainHolder convertedHolder = null;
		
		ArrayList<CompainHolder> compains_exact = new ArrayList<CompainHolder>();
		ArrayList<CompainHolder> compains_once = new ArrayList<CompainHolder>();
		ArrayList<CompainHolder> compains_every = new ArrayList<CompainHolder>();
		ArrayList<CompainHolder> compains_ongoing = new ArrayList<CompainHolder>();

		for (CompainHolder compain: compains) {
			// A null exclude list means nothing is excluded; showMessage grows this list to force
			// a different pick on each call.
			if (excludeList != null && excludeList.contains(compain.id))
				continue;
			
			// Campaign dates are in seconds, hence the multiplication by 1000; both comparisons
			// are strict, so at exactly date_start*1000 the campaign is not yet active.
			if (compain.date_start * 1000 < currentTimeMillis() && compain.date_end * 1000 > currentTimeMillis()){
				// For campaigns shown once per app update, the session record is deleted when the
				// app has been updated; the campaign is still evaluated in this same pass.
				if (compain.each_update == 1 && mSession.appUpdatedForCompain(compain.id)) {
					mSession.deleteCompain(compain.id);
				}
				
				// Treats 0 as 1, so such a campaign still needs at least one recorded app run; the
				// holder is changed in place.
				if (compain.runs == 0) {
					compain.runs = 1;
				}
				
				// Combined with the threshold check below, an exact campaign qualifies only when
				// runs and days match its targets, or later if it was recorded then. Example with
				// runs 3 and days 0: at 3 runs and day 0 it is recorded and passes; at 4 runs it
				// passes only because it was recorded.
				if (compain.match_runs_exactly == 1){
					/* Display a message exactly when the target number of runs / days is reached */
					if (mSession.getAppRuns() <= compain.runs && mSession.getDays() <= compain.days){
						/* Record this campaign for possible future use */
						mSession.setCompainForFuture(compain.id);
					} else if (!mSession.isCompainRecordedForFuture(compain.id)){
						/* Not possible to use this campaign at all because the app was used more times/days then needed */
						continue;
					}
				}
				
				// Minimum thresholds: the campaign is a candidate once the session's days and app
				// runs reach the campaign's values.
				if (compain.days <= mSession.getDays() && compain.runs <= mSession.getAppRuns()){
					if ("ONETIME".equals(compain.visibility)) {
						if (!compainShowed(compain.id)) {
							compains_once.add(compain);
						}
					} else if ("ONGOING".equals(compain.visibility)){
						compains_ongoing.add(compain);
					} else if (compain.visibility.startsWith("EVERY")){
						// Reads the single character after "EVERY" as the interval, so "EVERY3"
						// gives 3. Integer division equals real division only for multiples: 6
						// runs gives 2 and 2.0 and matches, while 7 runs gives 2 against 2.333 and
						// does not.
						int every = Integer.parseInt(compain.visibility.substring(5, 6));
						if (mSession.getAppRuns() / every == ((double)mSession.getAppRuns())/every){
							compains_every.add(compain);
						}
					} 
				}
			}
		}
		
        // Seeded with the current time; the pick within the chosen bucket is uniform.
        Random random = new Random(System.currentTimeMillis());
		if (compains_exact.size() > 0){
			int pos = random.nextInt(compains_exact.size());
			convertedHolder = compains_exact.get(pos);
		} else if (compains_once.size() > 0){
			int pos = random.nextInt(compains_once.size());
			convertedHolder = compains_once.get(pos);
		} else if (compains_every.size() > 0){
			int pos = random.nextInt(compains_every.size());
			convertedHolder = compains_every.get(pos);
		} else if (compains_ongoing.size() > 0){
			int pos = random.nextInt(compains_ongoing.size());
			convertedHolder = compains_ongoing.get(pos);
		}
		
		return convertedHolder;
	}

	
	/*
	 * getBestInstance
	 * 
	 * param CompainHolder compain
	 * 
	 * return InstanceHolder instance
	 */
	public InstanceHolder getBestInstance(CompainHolder compain) {
		// Prefers instances in the session language, then English ones; returns null when neither
		// exists, including when the campaign has no instances, and showMessage then excludes the
		// campaign.
		ArrayList<InstanceHolder> instance_NativeLang = new ArrayList<InstanceHolder>();
		ArrayList<InstanceHolder> instance_EnglishLang = new ArrayList<InstanceHolder>();
		InstanceHolder instance = null;
		
		String language = mSession.getLanguage();
		
		for (InstanceHolder currentInstance: compain.instances) {
			if (currentInstance.language_code.equals(language)) {
				instance_NativeLang.add(currentInstance);
			} else if ("en".equals(currentInstance.language_code)) {
				instance_EnglishLang.add(currentInstance);
			}
		}
		
		Random random = new Random(System.currentTimeMillis());
		if (instance_NativeLang.size() > 0) {
			int pos = random.nextInt(instance_NativeLang.size());
			instance = instance_NativeLang.get(pos);
		} else if (instance_EnglishLang.size() > 0) {
			int pos = random.nextInt(instance_EnglishLang.size());
			instance = instance_EnglishLang.get(pos);
		}
		
		return instance;
	}
	
	
	/*
	 * showMessage
	 */
	public void showMessage() {
		
		// Shared by both fetch tasks; either one sets it on any network, protocol or JSON failure.
		final AtomicBoolean hasException = new AtomicBoolean(false);
		
		ExecutorService threadsExecutor = Executors.newFixedThreadPool(2);
		
		threadsExecutor.submit(new Runnable() {
			@Override
			public void run() {
				getCompaigns(hasException);
			}
		});
		
		threadsExecutor.submit(new Runnable() {
			@Override
			public void run() {
				getAppList(hasException);
			}
		});
		
		boolean allDone = false;
		
        try {
    		if (AppMessagesSession.DEBUG_MODE) {
    			Log.d("times", "pool start");
    		}
        	
            // shutdown lets both submitted fetches finish. allDone is true only if both end within
            // 21000 ms and neither flagged a failure; an interrupt leaves it false, so nothing is
            // shown.
            threadsExecutor.shutdown(); // Disable new tasks from being submitted
            allDone = threadsExecutor.awaitTermination(CONNECTION_DATA_TIMEOUT + 1000, TimeUnit.MILLISECONDS) & !hasException.get();
    		
    		if (AppMessagesSession.DEBUG_MODE) {
    			Log.d("times", "pool end");
    		}
        } catch (InterruptedException e) {
            // empty
        }
        
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("AppMessagesSDK", "allDone: " + allDone);
		}
		
		if (allDone) {
			// The run counter is increased before campaign selection, so getBestCompain sees the
			// run that is happening now.
			AppMessagesSession.preventNextWindowOpen();
            mSession.increaseAppRuns();
            
            JSONArray compains = mSession.getRemoteCompains();
            // With an empty campaign list nothing further happens, including the download
            // reporting below.
            if (compains.length() != 0) {
                ArrayList<String> installed = mSession.getRemoteInstalledApps();
                
                if (AppMessagesSession.DEBUG_MODE) {
        			Log.d("AppMessagesSDK", "Compains: " + compains.toString());
        			Log.d("AppMessagesSDK", "Istalled: " + installed.toString());
        			Log.d("AppMessagesSDK", "PromoList: " + mSession.getRemotePromoApps().toString());
        		}

                /* Find installed apps from the promo list and send a download record for each one found */
                while (true) {
                    // Each pass reloads the promo list, finds the first entry whose key is in the
                    // installed list, queues one download report and saves the list without that
                    // key. The loop ends when no entry matches. Example: [A, B, A] with only A
                    // installed sends one report for A and stores [B]; the next pass finds
                    // nothing.
                    JSONArray promo_list = mSession.getRemotePromoApps();
                	if (promo_list.length() > 0 && AppMessagesSession.DEBUG_MODE) {
                		Log.d("AppMessagesSDK", promo_list.toString());
                	}
                	int i;
                	String promotion_app_sdk_key = "";
                	int found_pos = -1;
                    for (i = 0; i < promo_list.length(); i++) {
                        try {
							promotion_app_sdk_key = promo_list.getJSONObject(i).getString("promotion_app_sdk_key");
	                        if (installed.contains(promotion_app_sdk_key)) {
	                            found_pos = i;
	                            break;
	                        }
						} catch (JSONException e) {
							/* unexpected json missing key "promotion_app_sdk_key", continue; */
						}
                    }
                    if (found_pos >= 0) {
                        JSONArray promo_list_clean = new JSONArray();
                        
                        Message msg = new Message();
                        msg.what = MSG_SEND_DOWNLOAD;
                        // Every entry with the found key is dropped; if several match, the message
                        // keeps the ids of the last one. The remaining entries are sent as
                        // "promoList" and also become the session's new list.
                        for (i = 0; i < promo_list.length(); i++) {
                            try {
								if (promotion_app_sdk_key.equals( promo_list.getJSONObject(i).getString("promotion_app_sdk_key") )) {
									msg.getData().putInt("compaignID", promo_list.getJSONObject(i).getInt("compaignID"));
									msg.getData().putInt("instanceID", promo_list.getJSONObject(i).getInt("instanceID"));
									msg.getData().putString("promotion_app_sdk_key", promo_list.getJSONObject(i).getString("promotion_app_sdk_key"));
								} else {
									promo_list_clean.put(promo_list.getJSONObject(i));
								}
							} catch (JSONException e) {
								// empty
							}
                        }
                        msg.getData().putString("promoList", promo_list_clean.toString());
                        
                        // Posts to this handler's own queue; the actual send happens later on
                        // mSendEventsPool through MSG_SEND_DOWNLOAD.
                        sendMessage(msg);
                		if (AppMessagesSession.DEBUG_MODE) {
                			Log.d("AppMessagesSDK", "Sent Download to: " + msg.getData().getString("promotion_app_sdk_key"));
                		}
                        mSession.setRemotePromoApps(promo_list_clean);
                    } else {
                        break;
                    }
                }

        		if (AppMessagesSession.DEBUG_MODE) {
        			Log.d("AppMessagesSDK", "Cheack orientation");
        		}

                // If the session does not support the current orientation, no message is shown;
                // download reports already queued above still go out.
                int current_orientation = mSession.getOrientation();
                if ((current_orientation == Configuration.ORIENTATION_LANDSCAPE && !mSession.supportLandscape()) /*landscape*/
                		|| (current_orientation == Configuration.ORIENTATION_PORTRAIT && !mSession.supportPortrait())) {
                    return;
                }

        		if (AppMessagesSession.DEBUG_MODE) {
        			Log.d("AppMessagesSDK", "Cheack orientation ok");
        		}

                /* Build campaign holders from the remote campaign list */
    			ArrayList<CompainHolder> compains_list = new ArrayList<CompainHolder>();
    			// Any missing or mistyped field, in the campaign or in any of its instances,
    			// throws JSONException and the whole campaign is left out of compains_list.
    			for (int i = 0; i < compains.length(); i++) {
    				try {
    					JSONObject compain = compains.getJSONObject(i);
    					
    					CompainHolder ch = new CompainHolder();
						ch.id = compain.getInt("id");
						ch.days = compain.getInt("days");
						ch.runs = compain.getInt("runs");
						ch.date_start = compain.getLong("date_start");
						ch.date_end = compain.getLong("date_end");
						ch.promotion_app_sdk_key = compain.getString("promotion_app_sdk_key");
						ch.visibility = compain.getString("visibility");
						ch.orientation_portrait = compain.getInt("orientation_portrait");
						ch.orientation_landscape = compain.getInt("orientation_landscape");
						ch.match_runs_exactly = compain.getInt("match_runs_exactly");
						ch.each_update = compain.getInt("each_update");
					
						JSONArray instances = compain.getJSONArray("instances");

						for (int j = 0; j < instances.length(); j++) {
							JSONObject instance = instances.getJSONObject(j);
							
							InstanceHolder ih = new InstanceHolder();
							ih.id = instance.getInt("id");
							ih.title = instance.getString("title");
							ih.text = instance.getString("text");
							ih.close_button_label = instance.getString("close_button_label");
							ih.action_button_label = instance.getString("action_button_label");
							ih.language_code = instance.getString("language_code");
							ih.campaign_right_button_url = instance.getString("campaign_right_button_url");
							
							// Only instances carrying neither a PORTRAIT nor a LANDSCAPE object
							// are kept.
							if (instance.optJSONObject("PORTRAIT") == null && instance.optJSONObject("LANDSCAPE") == null) { // not image
								ch.instances.add(ih);
							}
						}
						
						compains_list.add(ch);

					} catch (JSONException e) {
						e.printStackTrace();
					}
    			}

	    		
        		if (AppMessagesSession.DEBUG_MODE) {
        			Log.d("AppMessagesSDK", "AppRuns: " + mSession.getAppRuns() + ", Days: " + mSession.getDays());
        		}
        		
        		// Grows with every rejected campaign id, so each call to getBestCompain sees fewer
        		// candidates and the loop ends with a pick or null.
        		ArrayList<Integer> excludeList = new ArrayList<Integer>();
        		CompainHolder bestCompain = null;
        		InstanceHolder bestInstance = null;
        		
        		do {
        			bestCompain = getBestCompain(compains_list, excludeList);
        			if (bestCompain == null) {
        				break;
        			} else {
        				// A campaign is usable when it promotes this app itself or an app not yet
        				// installed; otherwise it falls through to the exclusion after this block.
        				if (bestCompain.promotion_app_sdk_key.equals(AppMessagesSession.APP_SDK_KEY) || !installed.contains(bestCompain.promotion_app_sdk_key)) {
        					/* Use this campaign if it is for the current app or its promoted app is not installed */
        					bestInstance = getBestInstance(bestCompain);

        					if (bestInstance == null) {
    	    					excludeList.add(bestCompain.id);
    	    					continue;
    	    				}

	    					// An image instance is rejected when it lacks an image for the
	    					// device's current orientation.
	    					if (bestInstance.isImage) {
	    						if (current_orientation == Configuration.ORIENTATION_LANDSCAPE && bestInstance.LANDSCAPE == null) {
	    							excludeList.add(bestCompain.id);
	    							continue;
	    						}
	    						
	    						if (current_orientation == Configuration.ORIENTATION_PORTRAIT && bestInstance.PORTRAIT == null) {
	    							excludeList.add(bestCompain.id);
	    							continue;
	    						}
	    					}

	    					break;
	    				}
        				
    					// Reached only for campaigns that promote another app which is already
    					// installed.
    					excludeList.add(bestCompain.id);
        			}
        		} while (true);
        		
        		// Both must be set; a break on a null campaign leaves nothing to show, even if
        		// bestInstance kept a value from an earlier pass.
        		if (bestCompain != null && bestInstance != null) {
        			Context currentContext = mSession.getCurrentContext();
            		
	        		// Without a current context from the session no activity can be started, so
	        		// nothing is shown.
	        		if (currentContext != null) {
	        			// Shared by the image loaders; any failed or timed-out load keeps the
	        			// message from being shown.
	        			final AtomicBoolean hasError = new AtomicBoolean(false);

	    				final CompainHolder finalBestCompain = bestCompain;
	    				final InstanceHolder finalBestInstance = bestInstance;
	    	
	    				final Intent intent = new Intent(currentContext, AppMessagesActivity.class);    	
	    				intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
	    				// Stays "text" unless every image load below succeeds within the timeout.
	    				intent.putExtra("type", "text"); /* Update it under conditions of succesful image loading */
	    				intent.putExtra("compaignID", bestCompain.id);
	    				intent.putExtra("instanceID", bestInstance.id);
	    				intent.putExtra("promotion_app_sdk_key", bestCompain.promotion_app_sdk_key);
	    				intent.putExtra("url", bestInstance.campaign_right_button_url);
	    					
	    				if (!bestInstance.isImage) {
	    					intent.putExtra("header", bestInstance.title);
	    					intent.putExtra("message", bestInstance.text);
	    					intent.putExtra("message_ok", bestInstance.action_button_label);
	    					intent.putExtra("message_cancel", bestInstance.close_button_label);
	    				} else {
	    					
	    					// Starts up to two loaders in parallel, one per orientation that both
	    					// the instance and the session support; an instance with no image at
	    					// all is marked as an error.
	    					ExecutorService ImageLoadersPool = Executors.newFixedThreadPool(2);
	    					
	    					if (!hasError.get()) {
	    						
	    						if (finalBestInstance.LANDSCAPE == null && finalBestInstance.PORTRAIT == null) {
	    							hasError.set(true);
	    						} else {
	    							if (finalBestInstance.LANDSCAPE != null && mSession.supportLandscape()) {
	    								ImageLoadersPool.execute(new Runnable() {
	    									
	    									@Override
	    									public void run() {
	    										Long tm = System.currentTimeMillis();
	    										boolean ok = AppMessagesImageCache.get().loadImage(finalBestInstance.LANDSCAPE.image_url);
	    										if (!ok) {
	    											hasError.set(true);
	    										}

	    										if (AppMessagesSession.DEBUG_MODE) {
	    											Log.d("AppMessagesSDK", "image time 1: " + (System.currentTimeMillis() - tm));
	    										}
	    									}
	    								});
	    							}
	    							
	    							if (finalBestInstance.PORTRAIT != null && mSession.supportPortrait()) {
	    								ImageLoadersPool.execute(new Runnable() {
	    									
	    									@Override
	    									public void run() {
	    										Long tm = System.currentTimeMillis();
	    										boolean ok = AppMessagesImageCache.get().loadImage(finalBestInstance.PORTRAIT.image_url);
	    										if (!ok) {
	    											hasError.set(true);
	    										}

	    										if (AppMessagesSession.DEBUG_MODE) {
	    											Log.d("AppMessagesSDK", "image time 1: " + (System.currentTimeMillis() - tm));
	    										}
	    									}
	    								});
	    							}
	    						}
	    					}

							try {
								ImageLoadersPool.shutdown();
								// Waits at most 60 s for all loaders. On time and without errors,
								// the activity gets type "image" and a URL for each orientation
								// that was loaded; a timeout marks an error.
								if (ImageLoadersPool.awaitTermination(CONNECTION_IMAGES_TIMEOUT, TimeUnit.MILLISECONDS)) {
									if (!hasError.get()) {
										intent.putExtra("type", "image");
			        					
			    						if (bestInstance.LANDSCAPE != null && mSession.supportLandscape()) {
			    							intent.putExtra("LANDSCAPE_url", bestInstance.LANDSCAPE.image_url);
			    						}
			    						if (bestInstance.PORTRAIT != null && mSession.supportPortrait()) {
			    							intent.putExtra("PORTRAIT_url", bestInstance.PORTRAIT.image_url);
			    						}
									}
								} else {
									hasError.set(true);
								}
							} catch (InterruptedException e) {
	            				// empty
							}
	    				}
	        			
	    				if (!hasError.get()) {
	    					if (AppMessagesSession.DEBUG_MODE) {
	    						Log.d("AppMessagesSDK", "show message");
	    					}
	        				
	    					// The runnable passed with the intent records the campaign as shown,
	    					// which compainShowed reads to keep ONETIME campaigns from repeating,
	    					// and queues MSG_SEND_IMPRESSION with the campaign and instance ids.
	    					mSession.showActivity(intent, new Runnable() {
								
								@Override
								public void run() {
				        			mSession.setShowedCompain(finalBestCompain.id);
				        			
				        			Message msg = new Message();
				        			msg.what = MSG_SEND_IMPRESSION;
				        			msg.getData().putInt("compaignID", finalBestCompain.id);
				        			msg.getData().putInt("instanceID", finalBestInstance.id);
				        			sendMessage(msg);
								}
							});
	    				}
	        		}
        		}
            }
		}
	}
	
	/**
	 * Copies the first length bytes into a new array; a length above buffer.length or below zero
	 * makes the copy or allocation throw.
	 */
	protected byte[] truncateByteArray(byte[] buffer, int length) {
		byte[] result = new byte[length];
		System.arraycopy(buffer, 0, result, 0, length);
		
		return result;
	}
	
	/**
	 * Posts the JSON string AES-encrypted with the session's secret key and the app key in a
	 * header. It reads the whole response through a Base64 decoder, then AES-decrypts it into the
	 * returned string. IO and JSON errors reach the caller, which decides whether to retry.
	 */
	protected String sendRequest(String json_str) throws IOException, JSONException {
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("AppMessagesSDK", "execute request: " + json_str);
		}
		
		// Create a new HttpClient and Post Header
		HttpParams httpParameters = new BasicHttpParams();
		
		// Connect and read timeouts are both 20 s, so a stalled request fails within the 21 s
		// showMessage allows.
		HttpConnectionParams.setConnectionTimeout(httpParameters, AppMessagesHandler.CONNECTION_DATA_TIMEOUT);
		
		HttpConnectionParams.setSoTimeout(httpParameters, AppMessagesHandler.CONNECTION_DATA_TIMEOUT);
		
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		HttpPost httppost = new HttpPost("https://service.example/api");

		httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
		httppost.setHeader("amApplicationCode", AppMessagesSession.APP_SDK_KEY);
		
		byte[] encrypt = mSession.AES128Encrypt(json_str, AppMessagesSession.SECRET_KEY);
		ByteArrayEntity entity = new ByteArrayEntity(encrypt);
		httppost.setEntity(entity);
		
		HttpResponse response = httpclient.execute(httppost);
		
		BufferedInputStream inStream = new BufferedInputStream(new DataInputStream(response.getEntity().getContent()));
		
		// The body is Base64 text; it must be decoded before decryption, since AES128Decrypt
		// receives raw bytes.
		Base64InputStream bis = new Base64InputStream(inStream, Base64.DEFAULT);

		byte[] buffer = new byte[512];
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int n;
		// Reads in 512-byte chunks until end of stream, so responses of any size are gathered
		// whole before decryption.
		while (-1 != (n = bis.read(buffer))) {
			output.write(buffer, 0, n);
		}
		bis.close();
		
		String body = mSession.AES128Decrypt(output.toByteArray(), AppMessagesSession.SECRET_KEY);
		
		httpclient.getConnectionManager().shutdown();
		
		return body;
	}	
	
	/**
	 * One image of an instance; image_url is what AppMessagesImageCache loads and what is passed
	 * to the activity as LANDSCAPE_url or PORTRAIT_url.
	 */
	class ImageHolder {
		String mime_type;
		String orientation;
		String image_url;
	}
	
	/**
	 * One language variant of a campaign, filled from an "instances" entry. A null LANDSCAPE or
	 * PORTRAIT means there is no image for that orientation.
	 */
	class InstanceHolder {
		int id;
		String title;
		String text;
		String close_button_label;
		String action_button_label;
		String language_code;
		String campaign_right_button_url;
		
		boolean isImage = false;
		
		ImageHolder LANDSCAPE;
		ImageHolder PORTRAIT;
	}

	/**
	 * Campaign rules from the service: date_start and date_end are in seconds, days and runs are
	 * thresholds compared with session counters, and each_update and match_runs_exactly are
	 * compared with 1.
	 */
	class CompainHolder {
		int id;
		int days;
		int runs;
		Long date_start;
		Long date_end;
		String promotion_app_sdk_key;
		String visibility;
		int each_update;
		
		ArrayList<InstanceHolder> instances = new ArrayList<InstanceHolder>();
		
		int orientation_portrait;
		int orientation_landscape;
		
		int match_runs_exactly;
	}	
	
	
	/**
	 * Fills the caller's array, which needs at least three slots: index 1 gets days, index 2 gets
	 * runs, and index 0 is set to 1 last, only on success. On any failure the array is left
	 * unchanged.
	 */
	public void getHistory(int[] values) {
		try {
			String body = sendRequest(mSession.getCommonParams("get_history").toString());
			if (AppMessagesSession.DEBUG_MODE) {
				Log.d("AppMessagesSDK, data", "get_history: " + body);
			}

			JSONObject json = new JSONObject(body);
			
			if (json.getInt("error") == 0) {
				values[1] = (Integer) json.getJSONObject("data").get("days");
				values[2] = (Integer) json.getJSONObject("data").get("runs");
				
				values[0] = 1;
			} else {
				throw new JSONException("error = " + json.getInt("error") + ", data: " + body);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Stores the installed and promotion lists in the session for showMessage to read, and always
	 * returns a new empty JSONObject; failures are reported only through hasException.
	 */
	public JSONObject getAppList(AtomicBoolean hasException) {
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("times", "getAppList start");
		}
		
		try {
			String body = sendRequest(mSession.getCommonParams("get_service_info").toString());
			
			if (AppMessagesSession.DEBUG_MODE) {
				Log.d("AppMessagesSDK, data", "get_service_info: " + body);
			}

			JSONObject json = new JSONObject(body);
			
			// A non-zero "error" is turned into a JSONException so that it sets hasException
			// through the same path as a parse failure.
			if (json.getInt("error") == 0) {
				mSession.setRemoteInstalledApps(json.getJSONArray("installed_list"));
				mSession.setRemotePromoApps(json.getJSONArray("promotion_list"));
			} else {
				throw new JSONException("error = " + json.getInt("error") + ", data: " + body);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			hasException.set(true);
		} catch (IOException e) {
			e.printStackTrace();
			hasException.set(true);
		} catch (JSONException e) {
			e.printStackTrace();
			hasException.set(true);
		}
		
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("times", "getAppList end");
		}
		
		return new JSONObject();
	}
	
	/**
	 * Stores the campaign array in the session and reports failures through hasException; like
	 * getAppList, it returns an empty object every time.
	 */
	public JSONObject getCompaigns(AtomicBoolean hasException) {
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("times", "getCompaigns start");
		}
		
		try {
			String body = sendRequest(mSession.getCommonParams("get_data").toString());
			
			if (AppMessagesSession.DEBUG_MODE) {
				Log.d("AppMessagesSDK, data", "get_data: " + body);
			}

			JSONObject json = new JSONObject(body);
			
			if (json.getInt("error") == 0) {
            	// A successful response without a "data" array stores an empty array, which
            	// showMessage treats as having no campaigns.
            	try {
            		// There are campaigns
            		mSession.setRemoteCompains(json.getJSONArray("data"));
            	} catch (JSONException e) {
            		// There are no campaigns
            		mSession.setRemoteCompains(new JSONArray());
            	}
			} else {
				throw new JSONException("error = " + json.getInt("error") + ", data: " + body);
			}
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			hasException.set(true);
		} catch (IOException e) {
			e.printStackTrace();
			hasException.set(true);
		} catch (JSONException e) {
			e.printStackTrace();
			hasException.set(true);
		}
		
		if (AppMessagesSession.DEBUG_MODE) {
			Log.d("times", "getCompaigns end");
		}
		
		return new JSONObject();
	}
	
	/**
	 * Returns true only when the service answers with error 0; any JSON or IO failure yields
	 * false, which makes the handler's loop retry.
	 */
	public boolean sendImpression(int companyID, int instanceID) {
		JSONObject json;
		boolean success = false;
		
		try {
			json = mSession.getCommonParams("add_impression");
			json.put("compaignID", companyID);
			json.put("instanceID", instanceID);
			
			String body = sendRequest(json.toString());
			
			JSONObject answer = new JSONObject(body);
			
			if (answer.getInt("error") == 0) {
				success = true;
			}
		} catch (JSONException e) {
			// empty
		} catch (IOException e) {
			// empty
		}

		return success;
	}
	
	/**
	 * Starts at true and switches to false on a non-zero error or any exception, so its result
	 * matches sendImpression's; storePromotion is always sent as 1.
	 */
	public boolean sendClick(int companyID, int instanceID, String promotion_app_sdk_key) {
		JSONObject json;
		boolean success = true;
		
		try {
			json = mSession.getCommonParams("add_click");
			json.put("compaignID", companyID);
			json.put("instanceID", instanceID);
			json.put("promotion_app_sdk_key", promotion_app_sdk_key);
			json.put("storePromotion", 1);
			
			String body = sendRequest(json.toString());
			
			JSONObject answer = new JSONObject(body);
			
			if (answer.getInt("error") != 0) {
				success = false;
			}
		} catch (JSONException e) {
			success = false;
		} catch (IOException e) {
			success = false;
		}

		return success;
	}

	/**
	 * Returns true only when the service answers with error 0. A failure leads to a retry three
	 * minutes later.
	 */
	public boolean sendDownload(int companyID, int instanceID, String promotion_app_sdk_key, String promoList) {
		JSONObject json;
		boolean success = false;
		
		try {
			json = mSession.getCommonParams("add_download");
			json.put("compaignID", companyID);
			json.put("instanceID", instanceID);
			json.put("promotion_app_sdk_key", promotion_app_sdk_key);
			
			// The promo list arrives as a string through the Bundle and is parsed back, so it is
			// sent as a nested array; an unparsable string raises JSONException and the call
			// returns false.
			json.put("promoList", new JSONArray(promoList));
			
			String body = sendRequest(json.toString());
			JSONObject answer = new JSONObject(body);
			
			if (answer.getInt("error") == 0) {
				success = true;
			}
		} catch (JSONException e) {
			// empty
		} catch (IOException e) {
			// empty
		}

		return success;
	}

}
