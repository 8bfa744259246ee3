package com.prirenix.app000005.common.utils;

import android.widget.Toast;

import com.prirenix.app000005.common.http.HttpRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.reader.ReaderActivity;

import java.util.HashMap;

import platform.http.callback.RequestCallback;

/**
 * Purchases sent to the server from the reader.
 */
public class ReadPayHelper {

    /**
     * Buys the whole book of data's novel_id. On success the reader shows the chapter again, now
     * bought; a refusal shows the server's message.
     */
    public static void purchaseWholeBook(BaseActivity activity, HashMap<String, String> data) {
        purchase("/Pay/wholeBook", activity, data);
    }

    /**
     * Unlocks the chapter of data's novel_id and order_num, with the same answers as
     * purchaseWholeBook.
     */
    public static void purchaseChapter(BaseActivity activity, HashMap<String, String> data) {
        purchase("/Pay/chapter", activity, data);
    }

    private static void purchase(String path, final BaseActivity activity, HashMap<String, String> data) {
        new HttpRequest(path).send(data, new RequestCallback() {
            @Override
            public void onSuccess() {
                if (activity instanceof ReaderActivity) {
                    ((ReaderActivity) activity).reload();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
