/*
 * Loads an encrypted, zipped configuration for a target and sends encrypted JSON requests that
 * carry device fields. loadConfig builds a URL from the target code and a stored ad key, fetches
 * it through one cached OkHttp client, then decrypts, unzips and parses the body. It then writes
 * the config's session id back as the ad key, so the next URL uses that value. Each placement
 * string serves as the AES key in both directions. applyServerData needs a config that loadConfig
 * has already returned. It decides from the serverData section and the stats whether to download
 * data into per-target SessionPrefs.
 */
package app.config.json;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import app.analytics.AmContext;
import app.analytics.SpotTarget;
import app.campaign.ServerDataSection;
import app.stats.AppStats;
import app.tracking.AppPrefs;
import app.tracking.CryptoUtils;
import app.tracking.DeviceInfo;
import app.tracking.IoUtils;
import app.tracking.Logger2;
import app.tracking.SessionPrefs;

import com.brivirel.am3.model.AmConfig;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigClient {
    private final static MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Response cache is 4194304 bytes (4 × 1024 × 1024, i.e. 4 MiB) in the "am3cache" folder under
     * the app's cache directory.
     */
    private OkHttpClient httpClient;

    public ConfigClient(Context context) {
        // As a network interceptor it adds Cache-Control: no-cache to each network response, so
        // stored copies must be revalidated with the server before reuse.
        Interceptor cacheControlInterceptor = new CacheControlInterceptor();
        httpClient = new OkHttpClient.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "am3cache"), 4194304))
                .addNetworkInterceptor(cacheControlInterceptor)
                .build();
    }

    /**
     * The pattern's arguments are the code and then the upper-cased ad key. For example, a stored
     * key "de" becomes "DE", and an empty key becomes "WW".
     */
    private String buildUrl(String code) {
        String adKey = AppPrefs.getAdKey();
        if (TextUtils.isEmpty(adKey)) {
            adKey = "WW";
        }
        adKey = adKey.toUpperCase();
        return String.format(AmContext.getConfig().getMessageUrlPattern(), code, adKey);
    }

	public Response fetch(String url) throws IOException {
		return fetch(HttpUrl.parse(url));
	}

	public Response fetch(HttpUrl url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		return fetch(request);
	}

	/**
	 * Runs the call synchronously on the calling thread through the Firebase Performance wrapper,
	 * then logs the status code and URL.
	 */
	public Response fetch(Request request) throws IOException {
		Call call = httpClient.newCall(request);
		Response response = FirebasePerfOkHttpClient.execute(call);
		logResponse(request.url(), response);
		return response;
	}

	/**
	 * Posts the data, then Base64-decodes and decrypts the whole response body with the placement
	 * key. Returns null when there is no body. The body is closed even when decryption throws.
	 */
	public String fetchBody(String id, SpotTarget target, JSONObject data) throws Exception {
		ResponseBody body = null;
		try {
			Response response = postRequest(id, target, data);
			body = response.body();
			if (body != null) {
				return decrypt(body.string(), target.getPlacement());
			}
		} finally {
			IoUtils.closeQuietly(body);
		}
		return null;
	}

    /**
     * Returns null when the response is unsuccessful or when any step throws, including Errors,
     * which are only logged.
     */
    public AmConfig loadConfig(SpotTarget target) {
        ConfigParser parser = new ConfigParser();
        ResponseBody body = null;
        InputStream is = null;
        CipherInputStream cis = null;
        BufferedInputStream buffer = null;
        ZipInputStream zis = null;
        InputStreamReader in = null;
		try {
			Response response = fetch(buildUrl(target.getTarget()));
			Response networkResponse = response.networkResponse();
			if (networkResponse == null) {
                Logger2.debug("CONFIG FROM CACHE");
            } else {
                Logger2.debug("CONFIG FROM NETWORK : %d", response.networkResponse().code());
            }
			if (response.isSuccessful()) {
				body = response.body();
				is = body.byteStream();

				// The key is the placement string's bytes in the default charset. AES accepts only
				// 16, 24 or 32 bytes. Any other length makes init throw, and loadConfig returns
				// null. A 16-character ASCII placement gives AES-128.
				SecretKeySpec skeySpec = new SecretKeySpec(target.getPlacement().getBytes(), "AES");
				// ECB decrypts each 16-byte block on its own. PKCS7 padding is removed at the end
				// of the stream.
				Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
				cipher.init(Cipher.DECRYPT_MODE, skeySpec);

				cis = new CipherInputStream(is, cipher);

				buffer = new BufferedInputStream(cis);
				// discard the first 10 decrypted bytes before the zip data
				for (int i = 0; i < 10; i++) {
					buffer.read();
				}
				zis = new ZipInputStream(buffer);
				// Only the first zip entry is read; any later entries are ignored.
				zis.getNextEntry();
				in = new InputStreamReader(zis, "UTF-8");
				AmConfig config = parser.parse(response, in);
                zis.closeEntry();
                if (config != null) {
                    // Storing the session id as the ad key changes the URL that buildUrl produces
                    // on the next load.
                    AppPrefs.setAdKey(config.getSessionId());
                    AppPrefs.setSessionTimeout(config.getLastUpdate());
                }
				return config;
			}
		} catch (Throwable e) {
			Logger2.logException(e);
		} finally {
			// Streams are closed from the outermost wrapper down to the raw body stream.
			IoUtils.closeQuietly(in);
			IoUtils.closeQuietly(zis);
			IoUtils.closeQuietly(buffer);
			IoUtils.closeQuietly(cis);
			IoUtils.closeQuietly(body);
			IoUtils.closeQuietly(is);
		}
        return null;
    }

	private String encrypt(String input, String key) throws Exception {
        // Base64.DEFAULT breaks lines every 76 characters, and the server receives that text as
        // the body.
        byte[] crypted = CryptoUtils.encrypt(input, key);
        return Base64.encodeToString(crypted, Base64.DEFAULT);
    }

	/**
	 * A null json becomes an empty object. Otherwise the caller's object is modified in place by
	 * fillParams. The request is sent through AmContext.getCache().fetch, not through this
	 * instance's client.
	 */
	public Response postRequest(String id, SpotTarget target, JSONObject json) throws Exception {
        if (json == null) {
            json = new JSONObject();
        }
		fillParams(json, id);
		String base64 = encrypt(json.toString(), target.getPlacement());

		String url = AmContext.getConfig().getFrontendUrl();
		Request request = new Request.Builder()
				.url(url)
				.addHeader("AMAPPLICATIONCODE", target.getTarget())
				.post(RequestBody.create(jsonMediaType, base64))
				.build();
		return AmContext.getCache().fetch(request);
	}

	/**
	 * Downloads when the section's key differs from the last stored campaign id, or when the
	 * section is enabled and the stored count differs from the app version code. For example, key
	 * "k2" against a stored "k1" triggers a download, and so does an enabled section with a stored
	 * 41 against version code 42.
	 */
	public void applyServerData(SpotTarget target, AmConfig config, AppStats stats) {
		if (config != null && config.getRulesByKey() != null) {
			ServerDataSection section = (ServerDataSection) config.getRulesByKey().get("serverData");
			if (section != null && !TextUtils.isEmpty(section.getDownloadKey())) {
				boolean isNew = !section.getDownloadKey().equals(stats.getLastCampaignId());
				boolean isUpdated = section.getEnabled() && stats.getSessionCount() != DeviceInfo.getInstance().getVersionCode();
				if (isNew || isUpdated) {
					Logger2.debug("Server data is downloading");
					try {
						JSONObject json = new JSONObject();
						json.put("_a4fea73c3bf1e267ebe8cbbba0944582", section.getDownloadKey());
						String responseData = fetchBody("serverData", target, json);
						boolean isOk = false;
						if (responseData != null) {
							json = new JSONObject(responseData);
							// A missing am_error reads as 0 and is treated as success.
							int errorCode = json.optInt("am_error");
							Logger2.verbose("[%d] {%s} is sent", errorCode, "serverData");
							if (errorCode == 0) {
								JSONObject data = json.optJSONObject("am_data");
								if (data != null) {
									SessionPrefs.getInstance(target.getTarget()).storeAll(data);
								}
								isOk = true;
								// Stats are updated only on success, so a failed download is
								// retried on the next call with the same config.
								stats.setLastCampaignId(section.getDownloadKey());
								stats.setSessionCount(DeviceInfo.getInstance().getVersionCode());
								Logger2.debug("Server data is downloaded");
							}
						}
						if (!isOk) {
							Logger2.debug("Server data downloading is failed");
						}
					} catch (Exception e) {
						Logger2.debug("Server data downloading is failed");
						Logger2.logException(e);
					}
				}
			}
		}
	}

	/**
	 * put replaces any same-named fields the caller already set.
	 */
	private void fillParams(JSONObject json, String id) throws JSONException {
		json.put("_7172a3db6f7aa435704357d68f2af7a9", id);
		DeviceInfo info = DeviceInfo.getInstance();
		json.put("_b7e0563aa0b650e534a67896e11fb89e", info.getAdvertisingId());
		json.put("_ede69fa15e17bf5dc82b8a216ef54288", info.getLocaleCode());
		json.put("_b9fab6e222f3c677a08f70b4ab55b550", info.getSdkVersion());
		json.put("_7f64d9a9d97957afc90643463dd50bb7", info.getReferrer());
		json.put("_ecc3a540e54b42d383dcbc3650628c4f", info.getPackageName2());
		json.put("_80eb533f16b6033d73a7477619abd245", info.getBaseVersion());
		json.put("_5e980f7aedc3dfd4daa74fbea966d318", info.getSdkInt());
	}

	/**
	 * On failure, the raw response text is logged and the exception is rethrown to fetchBody.
	 */
	private String decrypt(String input, String key) throws Exception {
		try {
			String value = CryptoUtils.decrypt(Base64.decode(input, Base64.DEFAULT), key);
			return value;
		} catch (Exception e) {
			Logger2.error("Wrong response : %s", input);
			throw e;
		}
	}

	private void logResponse(HttpUrl url, Response response) {
		// A null response is logged with code 0.
		Logger2.verbose("[%d] %s", response != null ? response.code() : 0, url.toString());
	}

	private static class CacheControlInterceptor implements Interceptor {

		@Override
		public Response intercept(Chain chain) throws IOException {
			Response originalResponse = chain.proceed(chain.request());
			CacheControl cacheControl = new CacheControl.Builder()
					.noCache()
					.build();
			return originalResponse.newBuilder()
					.addHeader("Cache-Control", cacheControl.toString())
					.build();
		}
	}
}
