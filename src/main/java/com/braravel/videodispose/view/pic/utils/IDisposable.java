package com.braravel.videodispose.view.pic.utils;

/**
 * Implemented by objects that must release held resources.
 */
public interface IDisposable {

    /**
     * Dispose the implementing Object.
     */
    void dispose();
}
