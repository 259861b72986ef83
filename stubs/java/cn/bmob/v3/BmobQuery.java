// Stand-in for cn.bmob.v3.BmobQuery (Bmob cloud SDK), whose native library can't load on a JVM:
// getObject GETs https://api.bmob.example/1/classes/<class>/<objectId> with OkHttp, parses the JSON
// with Gson into the listener's type and calls done(...) on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class BmobQuery<T> {
    private static final String BASE_URL = "https://api.bmob.example/1/classes/";
    private static final OkHttpClient client = new OkHttpClient();

    public void getObject(String objectId, QueryListener<T> listener) {
        // Callers subclass the listener anonymously (new QueryListener<UpdateApp>() {...}), so its
        // type argument names the class to fetch.
        Type type = ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        Class<?> clazz = (Class<?>) type;
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(BASE_URL + clazz.getSimpleName() + "/" + objectId).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.done(null, new BmobException(e)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (response.code() != 200) {
                        main.post(() -> listener.done(null, new BmobException("HTTP " + response.code() + ": " + body)));
                        return;
                    }
                    @SuppressWarnings("unchecked")
                    T object = (T) new Gson().fromJson(body, clazz);
                    main.post(() -> listener.done(object, null));
                } catch (Exception e) {
                    main.post(() -> listener.done(null, new BmobException(e)));
                } finally {
                    response.close();
                }
            }
        });
    }
}
