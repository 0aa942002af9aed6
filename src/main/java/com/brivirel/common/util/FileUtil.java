/*
 * Static helpers for local file work: writing and reading whole files as text in the platform
 * default charset, byte-for-byte copies from a path or from the app's bundled assets, existence
 * checks, renaming, and reading external storage state. The read and copy helpers share one loop:
 * fill a buffer until read returns -1, write exactly the bytes read, then close streams in finally
 * so a failed read or write still releases handles. copyFolderFromAssets calls copyFileFromAssets
 * once per listed entry.
 */
package com.brivirel.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Various file using routines.
 * 
 */
public class FileUtil {
	/**
	 * Truncates any existing file because the append flag is false, then writes the string's bytes
	 * in the platform default charset; the close in finally also flushes the buffered stream.
	 */
	public static void saveFileContent(String path, String content) throws IOException {
		final BufferedOutputStream ofs = new BufferedOutputStream(new FileOutputStream(path, false));
		try {
			ofs.write(content.getBytes());
		} finally {
			ofs.close();
		}
	}

	/**
	 * Directories and missing paths both give false; only a regular file counts.
	 */
	public static boolean isFileExist(String path) {
		final File file = new File(path);
		return file.isFile();
	}

	public static boolean isDirExist(String path) {
		final File file = new File(path);
		return file.isDirectory();
	}

	/**
	 * Reads the whole file into memory and decodes it with the platform default charset; an empty
	 * file yields an empty string.
	 */
	public static String loadTextFileContent(String path) throws IOException {
		final BufferedInputStream ifs = new BufferedInputStream(new FileInputStream(path));
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			final byte[] buffer = new byte[8096];
			int readBytes = -1;
			while ((readBytes = ifs.read(buffer)) != -1) {
				out.write(buffer, 0, readBytes);
			}
		} finally {
			out.close();
			ifs.close();
		}
		return out.toString();
	}
	
	public static void copyFile(String srcFilename, String destFilename) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new FileInputStream(srcFilename);
			out = new FileOutputStream(destFilename);
			
			byte[] buffer = new byte[1024];

			int read;

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			if(in != null) {
				in.close();
			}
			if(out != null){
				out.close();
			}
		}
	}
	
	public static void moveFile(String tmpname, String destination) {
		File tmpfile = new File(tmpname);
		tmpfile.renameTo(new File(destination));
	}
	
	/**
	 * Copies only the direct entries of assetfolder, and destinationFolder must already exist
	 * because FileOutputStream does not create parent folders; an empty asset folder copies
	 * nothing.
	 */
	public static void copyFolderFromAssets(Context ctx, String assetfolder, 
			String destinationFolder) throws IOException {
		AssetManager assetMgr = ctx.getAssets();
		
    	final String[] files = assetMgr.list(assetfolder);
    	for(String file: files) {
    		copyFileFromAssets(assetMgr, assetfolder + "/" + file, destinationFolder + "/" + file);
    	}
	}
	
	public static void copyFileFromAssets(AssetManager assetMgr, String assetFilename, String destFilename) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = assetMgr.open(assetFilename);
			out = new FileOutputStream(destFilename);
			
			byte[] buffer = new byte[1024];

			int read;

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			if(in != null) {
				in.close();
			}
			if(out != null){
				out.close();
			}
		}
	}

	/** True when external storage is mounted; with writable false a read-only mount also counts. */
	public static boolean isSDReady(boolean writable) {
		final String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state)
				|| (!writable && Environment.MEDIA_MOUNTED_READ_ONLY.equals(state));
	}
}
