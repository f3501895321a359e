package com.velrotro.unpack;

/**
 * Progress of Gw1's unpacking, called after each entry: done entries out of total.
 */
public interface IProgresses {
    void onProgress(int done, int total);
}
