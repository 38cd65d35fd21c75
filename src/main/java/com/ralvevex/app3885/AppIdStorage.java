package com.ralvevex.app3885;

/**
 * The id of the app whose configuration the backend serves (see AppIdStorageModule).
 */
public interface AppIdStorage {

    int getAppId();

    boolean isStored();

    void store(int appId);
}
