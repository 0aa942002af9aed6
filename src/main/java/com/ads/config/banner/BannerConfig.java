package com.ads.config.banner;

import com.brivirel.ads.advertiser.AdNetwork;

import common.ads.config.BaseConfig;

/**
 * Конфигурация баннеров
 *
 */
public interface BannerConfig extends BaseConfig {

    /**
     * Признак preCache
     * @return true - включен preCache
     */
    boolean isPreCache();

    /**
     * Признак QuickBanner
     * @return true - включен QuickBanner
     */
    boolean isQuickBanner();

    /**
     * Возвращает интервал обновления баннера в миллисекундах для сети.
     * Если нет кастомного интервала, будет возвращено 'defaultValue'.
     *
     * @param advertiser Сеть
     * @param defaultValue Значение по умолчанию
     * @return Интервал обновления.
     */
    Integer getRefreshInterval(AdNetwork advertiser, Integer defaultValue);

    /**
     * Возвращает интервал precache
     * @return интервал precache в мс
     */
    long getPreCacheInterval();

    boolean isEnabled();

    /**
     * Ad unit id баннера
     */
    String getMainAdUnit();

    /**
     * Таймаут QuickBanner в секундах
     */
    int getTimeout();
}
