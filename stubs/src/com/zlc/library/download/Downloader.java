// Stand-in for com.zlc.library.download.Downloader (the zlc download library, served by no
// registry): fetches a file on a background thread into the app's external files folder
// (internal when there is none), through the same stubs.server setting as the HTTP stand-in.
package com.zlc.library.download;

import android.content.Context;
import android.util.Log;

import com.zlc.library.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

    private static Downloader instance;

    private final Context context;

    private Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized Downloader getInstance(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    public void download(final String url, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, listener);
                } catch (Exception e) {
                    Log.w("Downloader", "download failed: " + url, e);
                }
            }
        }, "Downloader").start();
    }

    private void fetch(String url, DownloadListener listener) throws Exception {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        if (name.isEmpty()) {
            name = "download";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpManager.serverUrl(url)).openConnection();
        try {
            long total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(new File(dir, name));
            try {
                byte[] buffer = new byte[8192];
                long progress = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    progress += read;
                    listener.onProgress(url, progress, total);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
