/*
 * Implemented by the loader's owner, and taskFinish receives the loader's id.
 */
package com.zalnotix.loader;

import com.zalnotix.loader.api.ConfigListener;

/**
 * What a UdpLoader asks of its owner: the settings for the next load, and a place to hand itself
 * back once a task ends.
 */
public interface LoaderCallback {

    void taskFinish(int loaderId);

    ConfigListener getConfig();
}
