/*
 * Keeps a small AES-encrypted JSON key-value store that is mirrored to an internal file and to a
 * hidden file on each storage mount point. The constructor chooses the source copy in this order:
 * the internal file, then the mount copy with the newest "__update_time", then history fetched
 * through AppMessagesHandler with up to three attempts. Each stale copy is then overwritten with
 * the chosen one. init must succeed before getInstance returns non-null; put and get touch memory
 * only, and save re-encrypts and writes every copy.
 */
package com.brivirel.AppMessagesSDK;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

class SDCardVault {

	/**
	 * Thrown when no local copy exists and remote history could not be obtained; init turns it
	 * into a false result.
	 */
	private class NoValiDHistoryException extends Exception {
		private static final long serialVersionUID = 102410424293514666L;
	}
	
	/**
	 * One candidate storage location: exist is true only if the file was already present at
	 * startup, and time holds its stored update time or -1.
	 */
	private class MountPoint {
		boolean exist;
		String  path;
		File     dir;
		File     file;
		Long     time;
		JSONObject json;
		byte[] data_binary = new byte[0];
	}
	
	private SDCardVault(Context context, AppMessagesHandler appMessagesHandler) throws NoValiDHistoryException, Exception {
		JSONObject json;
		mAppContext  = context;
		File dTmp;
		StringBuilder based = new StringBuilder();
		based.append(mAppContext.getPackageName()).append(AppMessagesSession.getDeviceID()).append(AppMessagesSession.APP_SDK_KEY).append(AppMessagesSession.SECRET_KEY);
		mFileName = ODIN.getODIN1(based.toString());
		
		//Internal storage
		dTmp = new File(mAppContext.getFilesDir().getAbsolutePath(), "/.android/.secure/");
		if (dTmp.exists() == false || dTmp.isDirectory() == false) {
			dTmp.mkdirs();
		}
		mFileInternal = new File(dTmp.getAbsolutePath(), mFileName);

		//Mount points
		File f, f1, f2;
		// vold.fstab is preferred over vold.conf; when neither exists, only the external-storage
		// fallback below is tried.
		f1 = new File("/etc/", "vold.fstab");
		f2 = new File("/etc/", "vold.conf");
		f = null;
		if (f1.exists()) {
			f = f1;
		} else {
			if (f2.exists()) {
				f = f2;
			}
		}

		if (f != null) {
			String buf = ""; 
			try {
				BufferedInputStream fin = new BufferedInputStream(new FileInputStream(f));
				int ch;
				// Reads the whole file character by character; a read error leaves a partial or
				// empty buffer, which simply yields fewer mount points.
				while ((ch = fin.read()) != -1) {
					buf += (char) ch;
				}
				fin.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			String as[] = buf.split("\\n");
			buf = null;
			MountPoint mp;
			String as2[];
			for (String s : as) {
				// Whitespace is collapsed before splitting, so "dev_mount  sdcard  /mnt/sdcard
				// auto  /devices/x" gives five tokens with "/mnt/sdcard" as the path; lines with
				// fewer than five tokens are skipped.
				s = s.replaceAll("\\s+", " ");
				as2 = s.split(" ");
				if (!as2[0].startsWith("#") && as2[0].equals("dev_mount") && as2.length >= 5) {
					mp = new MountPoint();
					mp.path = as2[2];
					mp.dir = new File(mp.path, "/.android/.secure/");
					if (mp.dir.isDirectory() == false) mp.dir.mkdirs();
					mp.file = new File(mp.dir, mFileName);
					if (mp.file.isFile()) {
						mp.exist = true;
						mp.data_binary = readDataFromFile(mp.file);
						mp.json = decodeData(mp.data_binary);
						try {
							// A missing key, including the case where decoding produced an empty
							// object, makes time -1.
							mp.time = (Long) mp.json.get("__update_time");
						} catch (JSONException e) {
							mp.time = (long) -1;
						}
					} else {
						mp.exist = false;
						try {
							// An empty placeholder file is created so later writes have a target;
							// if creation fails, the mount is left out.
							mp.file.createNewFile();
						} catch (IOException e) {
							continue;
						}
					}
					mMountPoints.add(mp);
				}
			}
		} 
		
		//Secondary storage
		if (mMountPoints.size() == 0) {
			MountPoint sd;
			File sdcard = Environment.getExternalStorageDirectory();
			sd = new MountPoint();
			sd.path = sdcard.getPath();
			sd.dir = new File(sd.path, "/.android/.secure/");
			if (sd.dir.isDirectory() == false) sd.dir.mkdirs();
			sd.file = new File(sd.dir, mFileName);
			if (sd.file.isFile()) {
				sd.exist = true;
				sd.data_binary = readDataFromFile(sd.file);
				sd.json = decodeData(sd.data_binary);
				try {
					sd.time = (Long) sd.json.get("__update_time");
				} catch (JSONException e) {
					sd.time = (long) -1;
				}
				mMountPoints.add(sd);
			} else {
				sd.exist = false;
				try {
					sd.file.createNewFile();
					mMountPoints.add(sd);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The internal copy wins regardless of timestamps, and its raw encrypted bytes are copied
		// to every mount.
		if (mFileInternal.isFile()) {
			byte[] data = readDataFromFile(mFileInternal);
			json = decodeData(data);
			mStoredData = json;
			for(MountPoint mount : mMountPoints) {
				writeDataToFile(mount.file, data);
			}
		} else {
			MountPoint maxNewMountPoint = null;
			// Because maxTime starts at 0, mounts with time -1 are never chosen; the comparison is
			// strict, so on a tie the first mount is kept.
			Long maxTime = (long)0;
			tag_found:
			{
				for(MountPoint mount : mMountPoints) {
					if (!mount.exist) continue;
					if (mount.time > maxTime) {
						maxTime = mount.time;
						maxNewMountPoint = mount;
					}
				}
				
				if (maxNewMountPoint == null) {
					if (AppMessagesSession.DEBUG_MODE) Log.d("AppMessagesSDK", "Local history empty");
					// history[0] equal to 1 marks a valid reply, with days in history[1] and runs
					// in history[2].
					int[] history = new int[3];
					int tryCount = 0;
					do {
						tryCount++;
						if (AppMessagesSession.isOnline()) {
							appMessagesHandler.getHistory(history);
						}
		    	
		    			if (history[0] == 1) {
		    				if (AppMessagesSession.DEBUG_MODE) Log.d("AppMessagesSDK", "remote history, days - "+ String.valueOf(history[1]) + "; runs - " + String.valueOf(history[2]));
		    				// firstTime is backdated by the remote day count; for example, 2 days
		    				// gives now minus 172,800,000 ms. The long cast comes before the
		    				// multiply so large counts cannot overflow an int.
		    				put("firstTime", String.valueOf(System.currentTimeMillis() - ((long)history[1])  * 60 * 60 * 24L * 1000L));
	    					put("appRuns", String.valueOf(history[2]));
	    					// Nothing is written to disk here, so the data persists only once save
	    					// is called; the labeled break skips the throw.
	    					updateStoredDataTime();
	    					break tag_found;
	    				}
	    	
						try {
							// Sleeps 3 s after every failed attempt, including the third, and
							// offline attempts still count, so the constructor can block for about
							// 9 s before throwing.
							Thread.sleep(3000L);
						} catch (Exception e) {
							//ignore
						}
						if (AppMessagesSession.DEBUG_MODE) Log.d("AppMessagesSDK", "Failed too get remote hystory");
					} while (tryCount != 3);
					throw new NoValiDHistoryException();		
				} else {
					// The newest copy is written to the internal file and to older mounts;
					// placeholder mounts created this run are left empty until save.
					mStoredData = maxNewMountPoint.json;
					writeDataToFile(mFileInternal, maxNewMountPoint.data_binary);
					for(MountPoint mount : mMountPoints) {
						if (!mount.exist) continue;
						if (mount.time < maxTime) {
							writeDataToFile(mount.file, maxNewMountPoint.data_binary);
						}
					}
				}
			}
		}
		
		if (AppMessagesSession.DEBUG_MODE) {
			for(MountPoint mount : mMountPoints) {
			    Log.d("AppMessagesSDK", mount.dir.getAbsolutePath());
			}
		}
	}
	
	
	protected void updateStoredDataTime() {
		try {
			// Stored as a long millisecond count, which the constructor later reads back with a
			// Long cast.
			mStoredData.put("__update_time", System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}		
	}


	/**
	 * Returns true also when already initialised; on any constructor failure the instance stays
	 * null, so a later call retries.
	 */
	public static synchronized boolean init(Context context, AppMessagesHandler appMessagesHandler) {
		boolean success = false;
		if (instance == null) {
			try {
				instance = new SDCardVault(context, appMessagesHandler);
			} catch (NoValiDHistoryException e) {
				return success;
			} catch (Exception e) {
				e.printStackTrace();
				return success;
			}
		}
		success = true;
		return success;
	}


	/**
	 * Only logs when init has not succeeded, so callers must handle a null result.
	 */
	public static synchronized SDCardVault getInstance() {
		if (instance == null) {
			Log.d("error","SDCardVault: Need to call `init` method first");
		} 
		return instance;
	}

	
	/**
	 * Changes stay in memory until save is called.
	 */
	public boolean put(String key, String data) {
		boolean result = false;
		try {
			mStoredData.put(key, data);
			result = true;
		} catch (JSONException e) {
		}
		return result;
	}


	/**
	 * Values are returned through toString, so a numeric entry such as "__update_time" comes back
	 * as a decimal string; a missing key returns def_str.
	 */
	public String get(String key, String def_str) {
		String result = def_str;
		if (mStoredData.has(key)) {
			try {
				result = mStoredData.get(key).toString();
			} catch (JSONException e) {
				result = def_str;
			}
		}
		return result;
	}

	
	public void save() {
		// The timestamp is refreshed first so this copy outranks older mount copies on the next
		// start; individual write failures are ignored.
		updateStoredDataTime();
		writeDataToFile(mFileInternal, AES128Encrypt(mStoredData.toString(), KEY)); 
		for(MountPoint mount : mMountPoints) {
			writeDataToFile(mount.file, AES128Encrypt(mStoredData.toString(), KEY));
		}
	}
	
	
	protected JSONObject decodeData(byte[] data) {
		// A decryption failure returns "", which fails to parse, so the result is an empty object
		// rather than null.
		String json_str = AES128Decrypt(data, KEY);
		JSONObject json;
		json = new JSONObject();
		try {
			json = new JSONObject(json_str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	
	protected byte[] readDataFromFile(File f) {
		byte[] buffer = new byte[256];
		int i = 0;
		byte[] data;
		try {
			BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f));
			// The array is sized from the file length at open time; any error gives an empty
			// array.
			data = new byte[(int) f.length()];
			while(true) {
				 int n = bis.read(buffer, 0, buffer.length);
				 if (n == -1) break;    // EOF
				 System.arraycopy(buffer, 0, data, i, n); // append
				 i += n;    // point to end
			}
			bis.close();
			return data;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new byte[0];		
	}
	
	
	protected boolean writeDataToFile(File f, String data) {
		// The string is encoded with the platform default charset.
		return writeDataToFile(f, data.getBytes());
	}
	
	
	/**
	 * Returns false when the file cannot be opened or written.
	 */
	protected boolean writeDataToFile(File f, byte[] data) {
		boolean ret = false;
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			bos.write(data);
			bos.flush();
			bos.close();
			ret = true;
		} catch (FileNotFoundException e) {
			//bad write
		} catch (IOException e) {
			//bad write
		}		
		return ret;
	}

	
	protected byte[] AES128Encrypt(byte[] data, String key) {
		byte[] encrypted = new byte[0];
		try {
	        // AES/ECB with PKCS7 padding, keyed with the raw bytes of key, whose length sets the
	        // AES key size; any failure returns an empty array.
	        SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
	        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
	        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
	        encrypted = cipher.doFinal(data);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();		
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
	    return encrypted;
	}

	
	protected byte[] AES128Encrypt(String plainText, String key) {
		return AES128Encrypt(plainText.getBytes(), key);
	}

	
	/**
	 * Mirrors AES128Encrypt with the same transformation and key, decoding the plaintext as UTF-8;
	 * any failure returns "".
	 */
	protected String AES128Decrypt(byte[] data, String key) {
		String decryptText;
		try {
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            byte[] decrypted;
            decrypted = cipher.doFinal(data);
			decryptText = new String(decrypted, "utf8");
			return decryptText;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();		
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		return "";
	}

	
	protected byte[] truncateByteArray(byte[] buffer, int length) {
		// length must not exceed buffer.length, or arraycopy throws.
		byte[] finalBuffer = new byte[length];
		System.arraycopy(buffer, 0, finalBuffer, 0, length);
		return finalBuffer;
	}
	
	private String mFileName;
	private File mFileInternal;
	private Context mAppContext;
	private static SDCardVault instance;
	private static String KEY;
	/**
	 * Starts empty so that put works during construction when history comes from the remote path.
	 */
	private JSONObject mStoredData = new JSONObject();
	private ArrayList<MountPoint> mMountPoints = new ArrayList<MountPoint>();
	
	static {
		try {
			// The key text is decoded once at class load as UTF-8, falling back to the platform
			// charset if that fails.
			KEY = new String(Base64.decode("dm9ocFBxeFFVRGVTa2E2VQ==\n", 0), "utf8");
		} catch (Exception e) {
			KEY = new String(Base64.decode("dm9ocFBxeFFVRGVTa2E2VQ==\n", 0));
		}
	}

	
}
