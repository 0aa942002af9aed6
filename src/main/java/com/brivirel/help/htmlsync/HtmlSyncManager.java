/*
 * Downloads a list of HTML pages into local folders, together with the jpg, png and gif images
 * they reference by absolute http URL, and rewrites those references to bare local file names.
 * Callers queue targets with addUrl and then call update, which claims the shared AtomicBoolean
 * and runs an AsyncTask; the flag is cleared in onPostExecute before the handler hears the result.
 * Each page keeps a ".raw" copy of its unmodified download, and a page whose CRC32 matches that
 * copy is left untouched. Targets run in order and the run stops at the first failure.
 */
package com.brivirel.help.htmlsync;

import android.os.AsyncTask;
import android.util.Log;

import com.brivirel.help.util.FileUtil;
import com.brivirel.help.util.HttpUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class HtmlSyncManager {
	
	private static final String TAG = HtmlSyncManager.class.getSimpleName();
	
	private static boolean DEBUG = false;
	
	private static final String FILE_RAW_SUFFIX = ".raw";
	
	/**
	 * True while a task started with this flag is running; other managers may hold the same
	 * instance.
	 */
	private AtomicBoolean mLock;

	private String mTempFolder;
	
	private boolean mAddTstampSuffix;

	/**
	 * Handed to the task by reference, so every target should be added before update is called.
	 */
	LinkedList<UpdateTarget> mUpdateTargets = new LinkedList<HtmlSyncManager.UpdateTarget>();
	
	private static final Pattern PATTERN_IMAGE = Pattern.compile("<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>",  Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	
	
	public HtmlSyncManager(AtomicBoolean lock, String tempfolder, boolean addTstampSuffix){
		mLock = lock;
		mTempFolder = tempfolder;
		
		mAddTstampSuffix = addTstampSuffix;
	}
	
	public static void setDebug(boolean d){
		DEBUG = d;
	}
	
	
	public void addUrl(String url, String targetFile, String targetFolder){
		mUpdateTargets.add(new UpdateTarget(url, targetFile, targetFolder));
	}

	
	public void update(AsyncResultHandler handler){
		AtomicBoolean lock = mLock;
		
		if(DEBUG)Log.v(TAG, "Trying to accure lock");
		// If another run holds the lock, nothing happens and the handler is never called.
		if(lock.compareAndSet(false, true) == true){
			if(DEBUG)Log.v(TAG, "success");
			//Run task
			new UpdateHtmlTask(lock, mTempFolder, mUpdateTargets, handler, mAddTstampSuffix).execute((Void)null);
		}
		else{
			if(DEBUG)Log.v(TAG, "failed");
		}
	}
	
	
	

	//### ASYNC TASK

	private static class UpdateHtmlTask extends AsyncTask<Void, Void, Boolean> {

		private AtomicBoolean mLock;

		private String mTempFolder;
		private LinkedList<UpdateTarget> mUpdateTargets;
		/**
		 * Held weakly, so a handler with no other strong reference may be collected and then gets
		 * no callback.
		 */
		private WeakReference<AsyncResultHandler> mHandler;
		private boolean mAddTstampSuffix = false;
		//Errors
		private UpdateTarget mErrorTarget;
		private Exception mException;
		private String mErrorMessage;

		public UpdateHtmlTask(AtomicBoolean lock, String tempfolder, LinkedList<UpdateTarget> targets, AsyncResultHandler handler, boolean addTstampSuffix){
			mLock = lock;
			mTempFolder = tempfolder;
			mUpdateTargets = targets;
			mHandler = new WeakReference<AsyncResultHandler>(handler);
			mAddTstampSuffix = addTstampSuffix;
		}

		protected Boolean updateTarget(HttpClient client, HttpContext context, UpdateTarget target) {
			try {
				// The check uses the plain URL; only the content fetch below gets the timestamp
				// query.
				if(HttpUtils.haveHTTPOk(client, context, target.URL) == false){
					mErrorTarget = target;

					mErrorMessage = "Can't get html page";
					mException = new Exception("URL don't return HTTP OK");
					return false;
				}

				String realurl;
				
				realurl = target.URL;
				if(mAddTstampSuffix == true){
					// Makes each fetch URL distinct, for example "...help_en.html?tstamp="
					// followed by the current milliseconds.
					realurl += "?tstamp=" + System.currentTimeMillis();
				}
				
				//Fetch remote content
				HttpResponse result = HttpUtils.doRemoteGet(client, context, realurl);	

				String html = HttpUtils.toStringResult(result);
				String original_html = html;

				//CHECK LOCAL CONTENT
				File oldfile = new File(target.TARGET_DIR + target.TARGET_FILE + FILE_RAW_SUFFIX);
				if(oldfile.exists() == true){
					if(DEBUG)Log.v(TAG, "Old file exists at:"+oldfile.getAbsolutePath());
					String oldhtml = FileUtil.loadTextFileContent(oldfile.getAbsolutePath());
					CRC32 crc = new CRC32();
					crc.update(html.getBytes());
					long ncrc = crc.getValue();

					crc.reset();
					crc.update(oldhtml.getBytes());
					long ocrc = crc.getValue();
					if(DEBUG)Log.v(TAG, "Old length["+oldhtml.length()+"] CRC["+ocrc+"] New length["+html.length()+"] crc["+ncrc+"]");

					// A match returns success with no image fetches and no writes.
					if(ocrc == ncrc){
						if(DEBUG)Log.v(TAG, "Same CRC, skip");
						return true;
					}
				}
				else{
					if(DEBUG)Log.v(TAG, "Old file don't exists at:"+oldfile.getAbsolutePath());
				}

				// Order is all jpg references, then png, then gif; rimagefiles below follows the
				// same index order.
				List<String> rimages = getAllImages(html);
				List<File> rimagefiles = new ArrayList<File>();

				//grab all images and place them in temp folder
				for(String ref: rimages){
					HttpResponse imgresp = HttpUtils.doRemoteGet(client, context, ref);
					// Every image is downloaded to the temp folder before any is moved, so a
					// failed fetch leaves the target folder unchanged.
					File tmpfile = HttpUtils.toTempFile(imgresp, mTempFolder);
					rimagefiles.add(tmpfile);

					if(DEBUG)Log.v(TAG, "Fetched [" + ref +"] to[" + tmpfile.getName()+"]");
				}

				//fix urls and move images
				for(int i = 0 ; i < rimages.size(); ++i){
					String ref = rimages.get(i);
					String filename = getFilename(ref);
					File tmpfile = rimagefiles.get(i);

					//Replace images
					html = html.replace(ref, filename);

					//Move image to target folder
					if (!tmpfile.renameTo(new File(target.TARGET_DIR + filename))) {
						mErrorTarget = target;
						mErrorMessage = "Can't move image file";
						mException = new Exception("Can't move [" + tmpfile.getAbsolutePath() + "] to [" + target.TARGET_DIR + filename + "]");
						return false;
					}
				}

				if(DEBUG)Log.v(TAG, "Wrinting reworked file "+" to [" + target.TARGET_DIR + target.TARGET_FILE + "] raw["+target.TARGET_DIR + target.TARGET_FILE  + ".raw]");

				//Save html files
				//save reworked html
				FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE, html);
				//save original content
				FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE+ FILE_RAW_SUFFIX, original_html);


			} 
			catch (Exception e) {
				// Any network or file exception marks this target failed and becomes the exception
				// passed to onError.
				mErrorTarget = target;
				mException = e;
				return false;
			}

			return true;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if(DEBUG)Log.v(TAG, "Starting update for "+mUpdateTargets.size()+" targets");
			HttpClient client = new DefaultHttpClient();
			HttpContext context = new BasicHttpContext();

			// Stops at the first failing target; later ones are not tried and earlier ones stay
			// written.
			for(UpdateTarget t : mUpdateTargets){
				if(updateTarget(client, context, t) == false){
					mErrorTarget = t;
					return false;
				}
			}

			return true;     	
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			// Cleared before the handler runs, so the handler itself can start a new update.
			mLock.set(false);

			AsyncResultHandler handler = mHandler.get();

			if(handler != null){
				if(result == false){
					handler.onError( mErrorTarget, mException);
				}
				else{
					// result is Boolean.TRUE here.
					handler.onSuccess(result);
				}
			}
		}

		private static List<String> getAllImages(String content){
			ArrayList<String> ret = new ArrayList<String>();

			ret.addAll(getImageByPattern(".jpg", content));
			ret.addAll(getImageByPattern(".png", content));
			ret.addAll(getImageByPattern(".gif", content));

			return ret;
		}

		private static List<String> getImageByPattern(String pattern, String content){
			ArrayList<String> ret = new ArrayList<String>();

			int pos = 0;
			while(true){
				int epos = content.indexOf(pattern, pos);
				if(epos == -1){
					break;
				}

				epos += pattern.length();
				// Matches with no earlier "http", or spanning quotes, whitespace or tags, are
				// skipped.
				int bpos = content.lastIndexOf("http", epos - pattern.length());
				if(DEBUG)Log.v(TAG, "bpos " + bpos + " epos:" + epos);
				String ref = bpos == -1 ? null : content.substring(bpos, epos);
				if(ref != null && !ref.matches("(?s).*[\\s'\"<>].*")){
					ret.add(ref);
				}
				// Resuming after the extension lets the next search find later occurrences without
				// rematching this one.
				pos = epos;
			}

			return ret;
		}

		private static String getFilename(String url){
			int pos = url.lastIndexOf('/');

			if(pos == -1){
				return url;
			}

			return url.substring(pos + 1);
		}

	}

	
	/**
	 * One page to sync: its source URL, the file name to write and the folder to write it in.
	 */
	public static class UpdateTarget{
		public final String URL;
		public final String TARGET_FILE;
		public final String TARGET_DIR;

		public UpdateTarget(String url, String targetFile, String targetDir) {
			URL = url;
			TARGET_FILE = targetFile;

			// Adds a trailing slash when missing so paths can be joined by concatenation; an empty
			// targetDir throws StringIndexOutOfBoundsException and a null one throws
			// NullPointerException.
			if(targetDir.charAt(targetDir.length()-1) == '/'){
				TARGET_DIR = targetDir;
			}
			else{
				TARGET_DIR = targetDir + "/";
			}
		}
	}
}
