// Stand-in for PRDownloader (not the real library): downloads over HttpURLConnection on a background
// thread into "<fileName>.part", renamed on completion; callbacks on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PRDownloader {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static final Map<Integer, Request> ACTIVE = new ConcurrentHashMap<>();

    public static Request download(String url, String dirPath, String fileName) {
        return new Request(url, dirPath, fileName);
    }

    /**
     * Pausing here cancels: the download is dropped, its .part file deleted and no later callback
     * runs, unlike PRDownloader, whose paused downloads can be resumed.
     */
    public static void pause(int downloadId) {
        cancel(downloadId);
    }

    public static void cancel(int downloadId) {
        Request r = ACTIVE.remove(downloadId);
        if (r != null) {
            r.cancelled = true;
            HttpURLConnection conn = r.conn;
            if (conn != null) {
                // disconnect waits for a read in progress, so it runs off the caller's thread
                new Thread(conn::disconnect).start();
            }
        }
    }

    public static class Request {
        private final String url;
        private final File dir;
        private final String fileName;
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnProgressListener progressListener;
        private volatile boolean cancelled;
        private volatile HttpURLConnection conn;

        Request(String url, String dirPath, String fileName) {
            this.url = url;
            this.dir = new File(dirPath);
            this.fileName = fileName;
        }

        public Request build() {
            return this;
        }

        public Request setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        public int start(OnDownloadListener listener) {
            int id = NEXT_ID.incrementAndGet();
            ACTIVE.put(id, this);
            new Thread(() -> run(id, listener)).start();
            return id;
        }

        private void run(int id, OnDownloadListener listener) {
            File part = new File(dir, fileName + ".part");
            try {
                dir.mkdirs();
                conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                long total = conn.getContentLengthLong();
                long current = 0;
                long last = 0;
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buf = new byte[8192];
                    for (int n; !cancelled && (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        if (progressListener != null && now - last >= 100) {
                            last = now;
                            Progress p = new Progress(current, total);
                            post(() -> progressListener.onProgress(p));
                        }
                    }
                }
                if (cancelled) {
                    part.delete();
                    return;
                }
                File target = new File(dir, fileName);
                target.delete();
                if (!part.renameTo(target)) {
                    throw new IOException("cannot rename " + part);
                }
                ACTIVE.remove(id);
                post(listener::onDownloadComplete);
            } catch (Exception e) {
                part.delete();
                ACTIVE.remove(id);
                post(() -> listener.onError(new Error(e.toString())));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private void post(Runnable r) {
            main.post(() -> {
                // After a cancel no callback is delivered at all, while PRDownloader reports
                // cancellation through its own cancel listener.
                if (!cancelled) {
                    r.run();
                }
            });
        }
    }
}
