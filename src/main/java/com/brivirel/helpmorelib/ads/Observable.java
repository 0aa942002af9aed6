package com.brivirel.helpmorelib.ads;

/**
 * Lets a single observer be notified as native ads finish loading.
 */
public interface Observable {

    void registerObserver(Observer observer);

    void removeObserver();
}
