package com.selbelor.mmit_utilities;

public interface TextCallback {
    /**
     * Called on the main thread with the downloaded text, or null when the download failed.
     */
    void onTextReceived(String text);
}
