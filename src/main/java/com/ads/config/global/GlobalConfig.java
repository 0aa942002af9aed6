package com.ads.config.global;

import common.ads.config.BaseConfig;

/**
 * Глобальные настройки
 *
 */
public interface GlobalConfig extends BaseConfig {

    /**
     * Таймаут редиректа
     * @return значение в миллисекундах
     */
    long getPreventAutoRedirectDelay();

    /**
     * Запрещен ли немедленный автоматический переход.
     * @return true если переход запрещен
     */
    boolean isPreventAutoRedirect();

    /**
     * Автоматическое перенаправление веб данных
     * @return true если включено автоматическое перенаправление веб-данных
     */
    boolean isAutoRedirectWebViewData();

    /**
     * Нужно ли показывать согласие GDPR
     * @return true если согласие нужно показать
     */
    boolean isGdpr();

}
