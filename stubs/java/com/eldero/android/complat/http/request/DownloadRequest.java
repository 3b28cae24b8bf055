// Stand-in for the maker's complat library (not published): DownloadRequest, a file download by OkHttp 3 on the io thread.
package com.eldero.android.complat.http.request;

import com.eldero.android.complat.http.callback.DownloadCallBack;
import com.eldero.android.complat.http.callback.DownloadCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the answer of a GET to the given directory and file name. The bytes go to "name.part"
 * first, which replaces the file only when complete. Progress and the result are called back on
 * the main thread; with a lifecycle provider, the download is cancelled at the given event.
 */
public class DownloadRequest {

    private final String url;
    private String dir;
    private String name;

    public DownloadRequest(String url) {
        this.url = url;
    }

    public DownloadRequest dirPath(String dir) {
        this.dir = dir;
        return this;
    }

    public DownloadRequest saveDir(String dir) {
        return dirPath(dir);
    }

    public DownloadRequest savePath(String dir) {
        return dirPath(dir);
    }

    public DownloadRequest setSaveDir(String dir) {
        return dirPath(dir);
    }

    public DownloadRequest fileName(String name) {
        this.name = name;
        return this;
    }

    public DownloadRequest saveName(String name) {
        return fileName(name);
    }

    public DownloadRequest setFileName(String name) {
        return fileName(name);
    }

    public void start(DownloadCallback<File> callback) {
        execute(null, null, callback);
    }

    public void execute(DownloadCallback<File> callback) {
        execute(null, null, callback);
    }

    public <E> void execute(LifecycleProvider<E> provider, E event, DownloadCallback<File> callback) {
        send(provider, event, callback::onSuccess, callback::onProgress, callback::onFail);
    }

    public <E> void execute(LifecycleProvider<E> provider, E event, DownloadCallBack<File> callback) {
        send(provider, event, callback::onSuccess, callback::onProgress, callback::onFailure);
    }

    private <E> void send(LifecycleProvider<E> provider, E event, Consumer<File> success, ProgressListener listener,
                          HttpRequest.Failure failure) {
        HttpRequest.send(download(), provider, event, item -> {
            if (item instanceof File) {
                success.accept((File) item);
            } else {
                Progress progress = (Progress) item;
                listener.onProgress(progress.percent, progress.total);
            }
        }, failure);
    }

    private interface ProgressListener {
        void onProgress(int percent, long total);
    }

    private static final class Progress {
        final int percent;
        final long total;

        Progress(int percent, long total) {
            this.percent = percent;
            this.total = total;
        }
    }

    /** Emits a Progress each time the percentage changes, then the saved File. */
    private Observable<Object> download() {
        return Observable.create(emitter -> {
            File target = dir == null || dir.isEmpty() ? new File(name) : new File(dir, name);
            File part = new File(target.getPath() + ".part");
            try {
                Call call = HttpRequest.CLIENT.newCall(new Request.Builder().url(HttpRequest.parse(url)).build());
                emitter.setCancellable(call::cancel);
                File parent = target.getAbsoluteFile().getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(response.code(), response.message());
                    }
                    ResponseBody body = response.body();
                    long total = body.contentLength();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            int percent = total > 0 ? (int) (done * 100 / total) : -1;
                            if (percent != lastPercent && percent >= 0) {
                                lastPercent = percent;
                                emitter.onNext(new Progress(percent, total));
                            }
                        }
                    }
                }
                if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                    throw new ApiException(-1, "Cannot save " + target);
                }
                emitter.onNext(target);
                emitter.onComplete();
            } catch (Exception e) {
                part.delete();
                emitter.tryOnError(e);
            }
        });
    }
}
