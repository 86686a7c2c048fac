/*
 * Process-wide in-memory map from URL to image bytes, created on first getInstance() call. The
 * shown code only adds or replaces entries.
 */
package com.alteren.osmobile.communication;

import java.util.HashMap;

public class URLImageCache {

    private static URLImageCache instance;

    private HashMap<String, byte[]> cache;

    private URLImageCache(){
        cache = new HashMap<>();
    }

    public static URLImageCache getInstance(){
        if (instance == null)
            instance = new URLImageCache();
        return instance;
    }

    public byte[] getImage(String url){
        // Returns null for a URL that was never stored.
        return cache.get(url);
    }

    public void putImage(String url, byte[] bytes){
        cache.put(url, bytes);
    }
}
