package platform.http.callback;

import com.google.gson.JsonElement;

/**
 * Answer of one request, called on the main thread.
 */
public abstract class RequestCallback {

    public abstract void onSuccess();

    /**
     * The server refused the request (its message), or it could not be reached.
     */
    public void onFailure(String msg) {
    }

    /**
     * Gets the answer's data; a plain callback only needs to know that the request succeeded.
     */
    public void onResponse(JsonElement data) {
        onSuccess();
    }
}
