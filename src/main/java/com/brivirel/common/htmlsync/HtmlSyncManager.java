/*
 * Mirrors remote HTML pages into local folders. Callers register url/file/folder targets with
 * addUrl, then update claims a shared AtomicBoolean lock and runs one background task over all
 * targets in order. For each target the task probes the URL, fetches the page and skips it if its
 * CRC32 equals the saved raw copy. Otherwise it downloads every absolute jpg/png/gif reference,
 * moves the images into the target folder, rewrites the references to bare file names and saves
 * both the rewritten page and the raw page. The first failing target ends the run, after which the
 * lock is cleared and the handler gets success or the failing target and exception.
 */
package com.brivirel.common.htmlsync;

import android.os.AsyncTask;
import android.util.Log;

import com.brivirel.common.util.FileUtil;
import com.brivirel.common.util.HttpUtils;

import java.io.File;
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

/**
 * Downloads html pages with their images into local folders.
 */
public class HtmlSyncManager {

    private static final String TAG = HtmlSyncManager.class.getSimpleName();
    /**
     * Static, so setDebug switches logging for every instance and task at once.
     */
    private static boolean DEBUG = false;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Pattern <p>Recognize and return value of 'src' HTML tag attribute.
     * It supposed that attribute value is surrounded by simple or double quotes</p>
     * Group 1 - return the attribute value
     * <p/>
     */
    private static final Pattern PATTERN_IMAGE = Pattern.compile(
            "<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

    /**
     * Suffix of the file that holds the unmodified download, used for the CRC comparison on the
     * next update.
     */
    private static final String FILE_RAW_SUFFIX=".raw";

    public static class UpdateTarget {
        public final String URL;
        public final String TARGET_FILE;
        public final String TARGET_DIR;

        /**
         * @param url        soource url for content
         * @param targetfile where to save content
         * @param targetdir  where to download resources
         */
        public UpdateTarget(String url, String targetfile, String targetdir) {
            URL = url;
            TARGET_FILE = targetfile;
            // Paths are built by string concatenation, so TARGET_DIR is forced to end in '/'. For
            // example, "/sdcard/help" becomes "/sdcard/help/". An empty targetdir throws at
            // charAt(-1).
            if (targetdir.charAt(targetdir.length() - 1) == '/') {
                TARGET_DIR = targetdir;
            } else {
                TARGET_DIR = targetdir + "/";
            }
        }
    }

    /**
     * Handed to the task by reference, not copied.
     */
    LinkedList<UpdateTarget> mUpdateTargets = new LinkedList<UpdateTarget>();
    private String mTempFolder;

    /**
     * Supplied by the caller so several managers can share one guard. It is true while an update
     * runs.
     */
    private AtomicBoolean mLock;

    private boolean mAddTstampSuffix;

    /**
     * @param lock           where to lock updated status
     * @param tempfolder     temp folder for html loading
     * @param addTstampSuffix set true is you want to add '?tstamp="currenttimestamp"' to the url request
     */
    public HtmlSyncManager(AtomicBoolean lock, String tempfolder, boolean addTstampSuffix) {
        mLock = lock;
        mTempFolder = tempfolder;
        mAddTstampSuffix = addTstampSuffix;
    }

    public void addUrl(String url, String dstfile, String dstfolder) {
        mUpdateTargets.add(new UpdateTarget(url, dstfile, dstfolder));
    }

    public void update(AsyncResultHandler handler) {
        if (DEBUG) {
            Log.v(TAG, "Trying to accure lock");
        }
        // compareAndSet lets only one caller start a task. An update call made while another runs
        // is dropped, and its handler is never called.
        if (mLock.compareAndSet(false, true)) {
            if (DEBUG) {
                Log.v(TAG, "success");
            }
            // The task receives the same lock and clears it in onPostExecute.
            new UpdateHtmlTask(mLock, mTempFolder, mUpdateTargets, handler, mAddTstampSuffix).execute();
        } else {
            if (DEBUG) {
                Log.v(TAG, "failed");
            }
        }
    }


    private static class UpdateHtmlTask extends AsyncTask<Void, Void, Boolean> {

        private LinkedList<UpdateTarget> mUpdateTargets;
        private AtomicBoolean mLock;
        private String mTempFolder;
        private AsyncResultHandler mHandler;

        private Exception mException;
        private String mErrorMessage;
        private UpdateTarget mErrorTarget;
        private boolean mAddTstampSuffix;

        public UpdateHtmlTask(AtomicBoolean lock, String tempfolder, LinkedList<UpdateTarget> targets,
                              AsyncResultHandler hadler, boolean addTstampSuffix) {
            mLock = lock;
            mTempFolder = tempfolder;
            mUpdateTargets = targets;
            mHandler = hadler;
            mAddTstampSuffix = addTstampSuffix;
        }

        protected Boolean updateTarget(HttpClient client, HttpContext context, UpdateTarget target) {
            try {
                // The URL is probed first. On failure the target and a generic exception are
                // recorded, and the target fails.
                if (HttpUtils.haveHTTPOk(client, context, target.URL)) {
                    // Success file exists
                } else {
                    mErrorTarget = target;
                    mErrorMessage = "Can't get html page";
                    mException = new Exception("URL don't return HTTP OK");
                    return false;
                }
                String url;
                // The timestamp query makes each request URL unique. For example, ".../a.html"
                // becomes ".../a.html?tstamp=<current millis>". The probe above uses the bare URL.
                if(mAddTstampSuffix)
                {
                    url= target.URL+"?tstamp="+System.currentTimeMillis();
                }else
                    url=target.URL;

                HttpResponse response = HttpUtils.doRemoteGet(client, context, url);
                String html = HttpUtils.toStringResult(response);
                // Kept before image rewriting, so the raw file and the next CRC comparison reflect
                // the server's content.
                String original_html=html;//remember raw content pruised to create raw files
                // Process file
                File oldfile=new File(target.TARGET_DIR+target.TARGET_FILE+FILE_RAW_SUFFIX);
                if(oldfile.exists())
                {
                    if(DEBUG) Log.v(TAG,"Old file exists at:"+oldfile.getAbsolutePath());
                    String oldhtml=FileUtil.loadTextFileContent(oldfile.getAbsolutePath());
                    // One CRC32 is reused for both strings, and reset clears it between them. The
                    // bytes use the default charset. Equal checksums count the target as a success
                    // and leave all its files untouched.
                    CRC32 crc=new CRC32();
                    crc.update(html.getBytes());
                    long ncrc=crc.getValue();
                    crc.reset();
                    crc.update(oldhtml.getBytes());
                    long ocrc=crc.getValue();
                    if(DEBUG) Log.v(TAG,"Old length["+oldhtml.length()+"] CRC["+ocrc+"] New length["+html.length()+"] crc["+ncrc+"]");
                    if(ocrc==ncrc)
                    {
                        if(DEBUG) Log.v(TAG,"Same CRC, skip");
                        return true;//nothing
                    }
                }else
                {
                    if(DEBUG) Log.v(TAG,"Old file don't exists at:"+oldfile.getAbsolutePath());
                }
                // Results are grouped by suffix (all jpg, then png, then gif), not in document
                // order. A URL that appears twice is fetched twice.
                List<String> rimages = getAllImages(html);
                List<File> rimagefiles = new ArrayList<File>();
                //lets fetch all the files
                for (String ref : rimages) {
                    HttpResponse imgresp = HttpUtils.doRemoteGet(client, context, ref);
                    // Every image is downloaded before any file is moved or the page is rewritten.
                    // A download exception therefore ends the target before the target folder
                    // changes.
                    File tmpfile = HttpUtils.toTempFile(imgresp, mTempFolder);
                    rimagefiles.add(tmpfile);
                    if(DEBUG) Log.v(TAG, "Fetched [" + ref + "] to[" + tmpfile.getName() + "]");
                }
                //now lets change html reference from source to local and move files to the proper location
                for (int i = 0; i < rimages.size(); i++) {
                    String ref = rimages.get(i);
                    String filename = getFilename(ref);
                    File tmpfile = rimagefiles.get(i);
                    html = html.replace(ref, filename);
                    // A failed renameTo stops the update, and images with the same file name
                    // overwrite each other.
                    if (!tmpfile.renameTo(new File(target.TARGET_DIR + filename))) {
                        mErrorTarget = target;
                        mErrorMessage = "Can't move image file";
                        mException = new Exception("Can't move [" + tmpfile.getAbsolutePath() + "] to [" + target.TARGET_DIR + filename + "]");
                        return false;
                    }
                }
                if(DEBUG) Log.v(TAG,"Wrinting reworked file  to ["+target.TARGET_DIR+target.TARGET_FILE+"] raw["+target.TARGET_DIR+target.TARGET_FILE+FILE_RAW_SUFFIX+"]");
                // The rewritten page is saved first. The raw copy is written last, so a changed
                // checksum is recorded only after the page itself is stored.
                FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE, html);
                // Placing raw file, the original content is kept to skip unchanged pages on next update
                FileUtil.saveFileContent(target.TARGET_DIR + target.TARGET_FILE+FILE_RAW_SUFFIX, original_html);
                // Processing finished
                return true;
            } catch (Exception e) {
                // Any exception fails the target. mErrorMessage keeps whatever value it already
                // had.
                mErrorTarget = target;
                mException = e;
                return false;
            }
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            if(DEBUG) Log.v(TAG,"Starting update for "+mUpdateTargets.size()+" targets");
            // One client and context are reused for every request in the run.
            final HttpClient client = new DefaultHttpClient();
            final HttpContext context = new BasicHttpContext();
            for (UpdateTarget target : mUpdateTargets) {
                // Processing stops at the first failing target. Earlier targets have already been
                // written, and later ones are not attempted.
                if (!updateTarget(client, context, target)) {
                    mErrorTarget = target;
                    return false;
                }
            }
            // All target processed
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Clear lock to allow next update
            mLock.set(false);
            // The lock is already cleared here, so a handler may start another update straight
            // away.
            if (mHandler != null) {

                // On false, onError receives the recorded target and exception. On true, onSuccess
                // receives Boolean.TRUE.
                if (!result) {
                    if(DEBUG) Log.v(TAG,"UpdateHtmlTask.onPostExecute(): onError");
                    mHandler.onError(mErrorTarget,mException);
                } else {
                    if(DEBUG) Log.v(TAG,"UpdateHtmlTask.onPostExecute(): onSuccess");
                    mHandler.onSuccess(result);
                }
            }
        }


        /**
         * Find in string image references
         *
         * @param content encoded html
         * @return list of image urls ending with .jpg, .png or .gif
         */
        private static List<String> getAllImages(String content) {

            List<String> ret = new ArrayList<String>();

            // Three independent scans of the same content, one per suffix.
            ret.addAll(getImageByPattern(".jpg", content));
            ret.addAll(getImageByPattern(".png", content));
            ret.addAll(getImageByPattern(".gif", content));
            return ret;
        }

        private static List<String> getImageByPattern(String filesuffix, String html) {
            List<String> ret = new ArrayList<String>();
            int bpos, epos;
            boolean running = true;
            int pos = 0;
            while (running) {
                //find end of file reference
                epos = html.indexOf(filesuffix, pos);
                if (epos == -1) {
                    break;//NO MORE for this suffix
                }
                // epos moves past the suffix, so the substring includes it and the next search
                // starts after it.
                epos += filesuffix.length();
                //find begin of file reference
                //find last http ref from prev position
                bpos = html.lastIndexOf("http", epos);
                if(DEBUG) Log.v(TAG, "bpos " + bpos + " epos:" + epos);

                //now store
                if (bpos != -1 && bpos >= pos) {
                    String ref = html.substring(bpos, epos);
                    if (!ref.matches("(?s).*[\\s'\"<>].*")) {
                        ret.add(ref);
                    }
                }
                // The search continues after this occurrence even when it was rejected. The loop
                // ends when indexOf returns -1.
                pos = epos;
            }
            return ret;
        }


        private static String getFilename(String path) {
            int pos = path.lastIndexOf('/');
            if (pos != -1) {
                return path.substring(pos + 1);
            } else {
                return path;
            }
        }
    }
}
