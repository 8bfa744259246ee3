/*
 * Adapts the raw JSON callback into a typed one: onResponse parses the data and hands it to
 * success, while onSuccess stays empty.
 */
package platform.http.responsehandler;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import platform.http.callback.RequestCallback;

/**
 * Parses the answer's data into T, the type argument of the subclass.
 */
public abstract class JsonResponseHandler<T> extends RequestCallback {

    public abstract void success(T data);

    @Override
    public void onSuccess() {
    }

    @Override
    public void onResponse(JsonElement data) {
        // Reads T from the class's direct generic superclass, so a handler must extend
        // JsonResponseHandler directly with a concrete type, as new
        // JsonResponseHandler<ChapterData>() {} does.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T value = new Gson().fromJson(data, type);
        success(value);
    }
}
