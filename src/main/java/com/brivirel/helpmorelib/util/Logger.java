/*
 * Logging for the library, active only when the help config reports debug mode. Each message goes
 * to logcat and is appended to log.txt in the app's files directory. The file is set up once, when
 * the class first loads. If no context is available at that moment, file logging stays off for the
 * life of the process.
 */
package com.brivirel.helpmorelib.util;

import android.content.Context;
import android.util.Log;

import com.brivirel.helpmorelib.HelpMoreManger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Logger for HelpMoreLib
 */
public class Logger {
    public static final String TAG = "helpmorelib#";
    private static File mInternalLogFile;
    private static SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss dd/MM");

    static {
        // The static block runs only once, so a context set after Logger is first used never
        // enables the file.
        final Context context = HelpMoreManger.getContext();
        if (context != null) {
            mInternalLogFile = new File(context.getFilesDir(), "log.txt");
            if (!mInternalLogFile.exists()) {
                try {
                    mInternalLogFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void d(String message) {
        if (HelpMoreManger.getHelpConfig().isDebug()) {
            Log.d(TAG, message);
            logInFile(message);
        }
    }

    public static void d(String tag, String message) {
        if (HelpMoreManger.getHelpConfig().isDebug()) {
            Log.d(tag, message);
            logInFile(message);
        }
    }

    public static void e(String message) {
        if (HelpMoreManger.getHelpConfig().isDebug()) {
            logInFile(message);
            Log.e(TAG, message);
        }
    }

    private static void logInFile(String message) {
        // Also skips writing when the file was deleted after it was created, since it is never
        // recreated.
        if (mInternalLogFile != null && mInternalLogFile.exists()) {
            FileOutputStream fos = null;
            try {
                // Opens in append mode on every call, so each message adds one line of the form
                // "[time date]message" ending in CRLF.
                fos = new FileOutputStream(mInternalLogFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fos != null) {
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                try {
                    osw.append("[" + mFormat.format(new Date()) + "]" + message + "\r\n");
                    osw.flush();
                } catch (IOException e1) {
                    e1.printStackTrace();
                } finally {
                    try {
                        osw.close();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
