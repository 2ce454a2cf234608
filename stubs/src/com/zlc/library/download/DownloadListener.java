// Stand-in for com.zlc.library.download.DownloadListener (the zlc download library, served by no
// registry): told of each chunk of a download.
package com.zlc.library.download;

public interface DownloadListener {

    /** Called on the download thread; total is -1 when the server does not say the length. */
    void onProgress(String url, long progress, long total);
}
