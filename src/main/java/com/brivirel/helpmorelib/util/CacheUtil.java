package com.brivirel.helpmorelib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivirel.helpmorelib.HelpMoreManger;
import com.brivirel.helpmorelib.settings.MainSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Arrays;

/**
 * Picks the help content source (web, cache, resources or English web) using a conditional request
 * with the stored ETag.
 */
public class CacheUtil {

    /**
     * Проверяет наличие нашего контента в кэше
     * если его нет или пришло время обновлять, делает запрос с Etag
     * Если запрос не удался для обновления - грузит из ресурсов.
     *
     * @param loader - переданый кем то объект загрузчика должен имплементировать три метода
     *               loadWeb - загружает веб версию с заданной локали/если null локаль определяется системой
     *               loadCache - загружает сохраненное в кэше
     *               loadFromResources - актуально только для helpmore.
     */
    public static void checkContentForRelevance(WebLoader loader) {
        final MainSettings mainSettings = MainSettings.getInstance();
        final String currentLocale = LocaleHelper.getCurrentLocale();
        //нет дефолтного урла, не производим запросов
        if (HelpMoreManger.getHelpConfig().getHelpBaseUrl() == null) {
            return;
        }
        //если за последние 15 минут не было запросов
        if (System.currentTimeMillis() - mainSettings.getHelpETagTimestamp(currentLocale) > 1000 * 60 * 15) { //900000,
            Logger.d("# timestamp > update interval");

            /*
              Handle response and load correct variant
             */
            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Logger.d("# handleMessage: " + msg.what);
                    super.handleMessage(msg);
                    // Message codes: 1 web in device locale, 2 cache, 3 bundled resources, 4 web
                    // in English. Any other code calls no loader.
                    switch (msg.what) {
                        case 1://WEB
                            Logger.d("# what == WEB");
                            loader.loadWeb(null);
                            break;
                        case 2://CACHE
                            Logger.d("# what == CACHE");
                            loader.loadCache();
                            break;
                        case 3://RES
                            Logger.d("# what == RES");
                            loader.loadFromResources(LocaleHelper.getCurrentLocale());
                            break;
                        case 4://WEB_DEFAULT with english locale
                            Logger.d("# what == WEB_DEFAULT");
                            loader.loadWeb(LocaleHelper.EN);
                            break;
                    }
                }
            };

            //Get ETag from mainSettings
            final String oldETag = mainSettings.getHelpETag(currentLocale);
            Thread thread = new Thread(() -> {
                Logger.d("# start new thread. Checking ETag. Old: " + oldETag);
                String url = LocaleHelper.getFullUrl(HelpMoreManger.getHelpConfig().getHelpBaseUrl());
                HttpURLConnection connection = null;
                try {
                    // A HEAD request only checks freshness; the body is loaded later by loadWeb.
                    connection = NetUtil.openHEADConnection(url, oldETag);
                    Message msg = createMessage(connection, handler, mainSettings, currentLocale);
                    msg.sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e("readFromInputStream -> IOException:  " + Arrays.toString(e.getStackTrace()));
                    // Any I/O failure during the check falls back to bundled resources.
                    handler.obtainMessage(3).sendToTarget();
                }
                finally {
                    if (connection != null) {
                        // Disconnect runs after the message is sent, so the handler never reads
                        // from this connection.
                        connection.disconnect();
                    }
                }
            });

            thread.start();
        } else {
            Logger.d("# timestamp < update interval");
            loader.loadCache();
        }
    }

    /**
     * Maps the HEAD response to a handler message. A null connection means opening it failed,
     * which also falls back to resources.
     */
    private static Message createMessage(HttpURLConnection connection, Handler handler, MainSettings mainSettings, String currentLocale) throws IOException {
        Message message = null;
        if (connection == null) {
            Logger.d("# Connection is null");
            message = handler.obtainMessage(3);
            return message;
        }
        //if server returns "not modified" don't update
        if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            Logger.d("# 304 NOT_MODIFIED");
            message = handler.obtainMessage(2);
            //load from cache
        } else if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {//else if 200
            String eTag = connection.getHeaderField("ETag");
            //Saving to prefs
            mainSettings.saveHelpETag(eTag, currentLocale);
            //and loading from handler
            Logger.d("#SUCCESS ETag: " + eTag);

            message = handler.obtainMessage(1);
        } else if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {//else if 404
            Logger.d("# 404 NOT_FOUND");
            // A page missing for this locale falls back to the English web page.
            message = handler.obtainMessage(4);
        } else {
            Logger.d("# Unknown error");
            message = handler.obtainMessage(3);
        }
        return message;
    }

    /**
     * Read string from InputStream
     *
     * @param is - input stream
     * @return string from input stream
     */
    public static String readFromInputStream(final InputStream is) throws IOException {
        Logger.d("readFromInputStream ");
        StringBuilder sb = new StringBuilder();
        String line;

        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Logger.e("readFromInputStream -> IOException:  " + Arrays.toString(e.getStackTrace()));
                }
            }
        }
        return sb.toString();
    }
}
