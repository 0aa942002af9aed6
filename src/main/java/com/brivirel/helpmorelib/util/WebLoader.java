/*
 * The three ways CacheUtil can show help content: from the web, from the cache or from bundled
 * resources.
 */
package com.brivirel.helpmorelib.util;

public interface WebLoader {
    void loadWeb(String locale);
    void loadCache();
    void loadFromResources(String locale);
}
