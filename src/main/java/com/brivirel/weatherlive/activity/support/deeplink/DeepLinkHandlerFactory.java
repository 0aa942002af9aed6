/*
 * Supplies DeepLinkHandler to Dagger through one shared factory instance; get builds a new handler
 * on each call by delegating to create, which calls the no-argument constructor.
 */
package com.brivirel.weatherlive.activity.support.deeplink;

public final class DeepLinkHandlerFactory implements dagger.internal.Factory<DeepLinkHandler> {

    private static final DeepLinkHandlerFactory INSTANCE = new DeepLinkHandlerFactory();

    @Override
    public DeepLinkHandler get() {
        return DeepLinkHandlerFactory.create();
    }

    public static DeepLinkHandlerFactory getInstance() {
        return INSTANCE;
    }    
    
    public static DeepLinkHandler create() {
        
        return new DeepLinkHandler();
    }
}
