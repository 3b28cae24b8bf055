// Stand-in for the maker's complat library (not published): HttpRequest, a request with parameters sent by OkHttp 3 on the io thread.
package com.eldero.android.complat.http.request;

import com.eldero.android.complat.http.ServerSetting;
import com.eldero.android.complat.http.callback.RequestCallBack;
import com.eldero.android.complat.http.callback.ResponseCallback;
import com.eldero.android.complat.http.exception.ApiException;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * execute sends the request on Schedulers.io() and calls the callback on the main thread: the
 * body of a 2xx answer goes to onSuccess, anything else to the failure methods (HTTP status, or
 * -1 without an answer). With a lifecycle provider, the call is cancelled and nothing is called
 * back once the given event has come.
 */
public class HttpRequest {

    /** Shared by every request; its interceptor applies ServerSetting to each call. */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                Request request = chain.request();
                String url = request.url().toString();
                String target = ServerSetting.rewrite(url);
                return chain.proceed(url.equals(target) ? request : request.newBuilder().url(target).build());
            })
            .build();

    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public HttpRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public HttpRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest param(String key, String value) {
        return addParam(key, value);
    }

    public HttpRequest addParams(Map<String, String> map) {
        params.putAll(map);
        return this;
    }

    public HttpRequest addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public void execute(ResponseCallback<String> callback) {
        execute(null, null, callback);
    }

    public void execute(RequestCallBack<String> callback) {
        execute(null, null, callback);
    }

    public <E> void execute(LifecycleProvider<E> provider, E event, ResponseCallback<String> callback) {
        send(call(), provider, event, callback::onSuccess, (code, message) -> {
            callback.onFail(code, message);
            callback.onFailure(code, message);
            callback.onError(code, message);
        });
    }

    public <E> void execute(LifecycleProvider<E> provider, E event, RequestCallBack<String> callback) {
        send(call(), provider, event, callback::onSuccess, (code, message) -> {
            callback.onFail(code, message);
            callback.onFailure(code, message);
        });
    }

    interface Failure {
        void fail(int code, String message);
    }

    /** Runs source on the io pool and delivers on the main thread, bound to the lifecycle if given. */
    static <T, E> void send(Observable<T> source, LifecycleProvider<E> provider, E event,
                            Consumer<T> onNext, Failure failure) {
        Observable<T> observable = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (provider != null) {
            observable = observable.compose(provider.<T>bindUntilEvent(event));
        }
        observable.subscribe(onNext, e -> {
            ApiException error = ApiException.from(e);
            failure.fail(error.code, error.getMessage());
        });
    }

    static HttpUrl parse(String url) throws ApiException {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new ApiException(-1, "Invalid URL: " + url);
        }
        return httpUrl;
    }

    private Request build() throws ApiException {
        HttpUrl httpUrl = parse(url);
        if (!post) {
            HttpUrl.Builder query = httpUrl.newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                query.addQueryParameter(param.getKey(), valueOf(param));
            }
            return new Request.Builder().url(query.build()).build();
        }
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), valueOf(param));
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), valueOf(param));
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                multipart.addFormDataPart(file.getKey(), file.getValue().getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file.getValue()));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(httpUrl).post(body).build();
    }

    private static String valueOf(Map.Entry<String, String> param) {
        return param.getValue() == null ? "" : param.getValue();
    }

    private Observable<String> call() {
        return Observable.create(emitter -> {
            try {
                Call call = CLIENT.newCall(build());
                emitter.setCancellable(call::cancel);
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        throw new ApiException(response.code(), response.message());
                    }
                    emitter.onNext(response.body().string());
                    emitter.onComplete();
                }
            } catch (Exception e) {
                // tryOnError: after a cancel there is nobody left to tell.
                emitter.tryOnError(e);
            }
        });
    }
}
