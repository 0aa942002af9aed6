/*
 * Builds the locale code used to name help pages. The code is the default language, with the
 * country added only for "tw" and "cn", for example "zh_tw". That code is joined with ".html" to
 * form asset names and URLs.
 */
package com.brivirel.helpmorelib.util;

import java.util.Locale;

public class LocaleHelper {

    public static final String EN = "en";
    public static final String HTML = ".html";
    public static final String HELP = "help_";



    /**
     * return name of the current asset for the given locale
     *
     * @return String of the asset
     */
    public static String getCurrentAssertName(String locale){
        // For example, the locale "en" gives "help_en.html".
        String assetName = HELP+locale+HTML;

        return  assetName;
    }

    public static String getCurrentLocale(){
        String suffix = "";
        String currentCountry = Locale.getDefault().getCountry().toLowerCase();

        //cn or tw
        if(currentCountry.equals("tw")||currentCountry.equals("cn")){
            suffix = "_"+Locale.getDefault().getCountry().toLowerCase();
        }
        Logger.d("getCurrentLocale : "+Locale.getDefault().getLanguage()+suffix);
        return Locale.getDefault().getLanguage()+suffix;
    }

    public static String getFullUrl( String baseUrl ){
        String fullUrl;
        String curLangUrl = getCurrentLocale();
        // Nothing is inserted between the parts, so baseUrl must end with its own separator.
        fullUrl = baseUrl+ curLangUrl +HTML;
        return fullUrl;
    }

    public static String getFullUrlForLocale( String baseUrl, String locale ){
        String fullUrl;
        String localeWithPrefix = locale;
        fullUrl = baseUrl+ localeWithPrefix +HTML;
        return fullUrl;
    }
}
