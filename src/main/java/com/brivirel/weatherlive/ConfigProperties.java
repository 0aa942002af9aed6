package com.brivirel.weatherlive;

import java.util.Properties;

/**
 * The type Config properties.
 */
public class ConfigProperties {
    /**
     * Typed getters over a Properties source. Missing keys give 0 or "" rather than null.
     */
    private Properties properties;

    ConfigProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Missing or empty gives 0. Non-numeric text throws NumberFormatException from Long.valueOf.
     */
    private Long parseLong(String value) {
        if (value != null && !value.isEmpty()) {
            return Long.valueOf(value);
        } else {
            return 0L;
        }
    }

    /**
     * Always drops the first and last character, whether or not they are quotes. For example,
     * "\"abc\"" becomes "abc". Null or strings shorter than 2 give "".
     */
    private String stripQuotes(String desc) {
        if (desc == null || desc.length() < 2) {
            return "";
        } else {
            return desc.substring(1, desc.length() - 1);
        }
    }

    /**
     * Gets adjust app info 1.
     *
     * @return the adjust app info 1
     */
    public long getAdjustAppInfo1() {
        // Returns 0 when the key is absent. The Long result is unboxed to long.
        return parseLong(properties.getProperty("ADJUST_APP_INFO_1"));
    }

    /**
     * Gets adjust app info 2.
     *
     * @return the adjust app info 2
     */
    public long getAdjustAppInfo2() {
        return parseLong(properties.getProperty("ADJUST_APP_INFO_2"));
    }

    /**
     * Gets adjust app info 3.
     *
     * @return the adjust app info 3
     */
    public long getAdjustAppInfo3() {
        return parseLong(properties.getProperty("ADJUST_APP_INFO_3"));
    }

    /**
     * Gets adjust app info 4.
     *
     * @return the adjust app info 4
     */
    public long getAdjustAppInfo4() {
        return parseLong(properties.getProperty("ADJUST_APP_INFO_4"));
    }

    /**
     * Gets adjust app secret id.
     *
     * @return the adjust app secret id
     */
    public long getAdjustAppSecretId() {
        return parseLong(properties.getProperty("ADJUST_APP_SECRET_ID"));
    }

    /**
     * Gets adjust app token.
     *
     * @return the adjust app token
     */
    public String getAdjustAppToken() {
        // The stored value keeps its surrounding quotes; they are removed here.
        return stripQuotes(properties.getProperty("ADJUST_APP_TOKEN"));
    }

    /**
     * Gets adjust cross promo click.
     *
     * @return the adjust cross promo click
     */
    public String getAdjustCrossPromoClick() {
        return stripQuotes(properties.getProperty("ADJUST_CROSS_PROMO_CLICK"));
    }

    /**
     * Gets adjust token event.
     *
     * @return the adjust token event
     */
    public String getAdjustTokenEvent() {
        return stripQuotes(properties.getProperty("ADJUST_TOKEN_EVENT"));
    }

    /**
     * Gets adjust token launch.
     *
     * @return the adjust token launch
     */
    public String getAdjustTokenLaunch() {
        return stripQuotes(properties.getProperty("ADJUST_TOKEN_LAUNCH"));
    }

    /**
     * Gets am premium sdk key.
     *
     * @return the am premium sdk key
     */
    public String getAmPremiumSdkKey() {
        return stripQuotes(properties.getProperty("AM_PREMIUM_SDK_KEY"));
    }

    /**
     * Gets am premium secret.
     *
     * @return the am premium secret
     */
    public String getAmPremiumSecret() {
        return stripQuotes(properties.getProperty("AM_PREMIUM_SECRET"));
    }

    /**
     * Gets am sdk key.
     *
     * @return the am sdk key
     */
    public String getAmSdkKey() {
        return stripQuotes(properties.getProperty("AM_SDK_KEY"));
    }


    /**
     * Gets am sdk key monkey.
     *
     * @return the am sdk key monkey
     */
    public String getAmSdkKeyMonkey() {
        return stripQuotes(properties.getProperty("AM_SDK_KEY_MONKEY"));
    }


    /**
     * Gets am tv sdk key.
     *
     * @return the am tv sdk key
     */
    public String getAmTvSdkKey() {
        return stripQuotes(properties.getProperty("AM_TV_SDK_KEY"));
    }

    /**
     * Gets am secret.
     *
     * @return the am secret
     */
    public String getAmSecret() {
        return stripQuotes(properties.getProperty("AM_SECRET"));
    }

    /**
     * Gets am secret monkey
     *
     * @return the monkey secret
     */
    public String getAmSecretMonkey() {
        return stripQuotes(properties.getProperty("AM_SECRET_MONKEY"));
    }

    /**
     * Gets am tv secret
     *
     * @return the tv secret
     */
    public String getAmTvSecret() {
        return stripQuotes(properties.getProperty("AM_TV_SECRET"));
    }

    /**
     * Gets flurry.
     *
     * @return the flurry
     */
    public String getFlurry() {
        return stripQuotes(properties.getProperty("FLURRY"));
    }

    /**
     * Gets help more base url.
     *
     * @return the help more base url
     */
    public String getHelpMoreBaseUrl() {
        return stripQuotes(properties.getProperty("HELP_MORE_BASE_URL"));
    }


    /**
     * Values read through stripQuotes must be stored with one wrapping character at each end, or
     * real characters are lost.
     */
    public String getWlFeedKey() {
        return stripQuotes(properties.getProperty("WL_FEED_KEY"));
    }

    public String getAdjustAlarmTrackerToken() {
        return stripQuotes(properties.getProperty("ADJUST_ALARM_TRACKER_TOKEN"));
    }

    public String getAdjustAlarmCrossPromoJumpCampaign() {
        return stripQuotes(properties.getProperty("ADJUST_ALARM_CROSS_PROMO_JUMP_CAMPAIGN"));
    }

    public String getSettingsUrl() {
        // Fixed value. It is not read from the properties.
        return "https://settings.vendor.example/uploads/117/713/63ffe2d13c59b78fadc75a48fb7f49b4.json";
    }

}
