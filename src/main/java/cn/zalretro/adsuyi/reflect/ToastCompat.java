/*
 * Shows short toasts after swapping the Handler inside Toast's internal TN object for a
 * SafeHandler that swallows exceptions thrown while a message is dispatched. The two reflected
 * fields are looked up once, in the static block. If a lookup fails, the field stays null,
 * hookToast's exception is caught, and the toast is shown unhooked.
 */
package cn.zalretro.adsuyi.reflect;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.reflect.Field;

public class ToastCompat {

    private static Field tnField;
    private static Field handlerField;


    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);

            // The type of mTN is read from the field itself, because the TN class isn't public.
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        hookToast(toast);
        toast.show();
    }

    /**
     * 替换Toast内部TN的Handler，吞掉分发消息时抛出的异常
     */
    private static void hookToast(Toast toast) {

        try {
            Object tn = tnField.get(toast);
            Handler originHandler = (Handler) handlerField.get(tn);
            // The original handler is kept as the delegate, so toast messages are still handled by
            // it.
            handlerField.set(tn, new SafeHandler(originHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread calling showToast.
     */
    private static class SafeHandler extends Handler {
        private Handler delegate;

        SafeHandler(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // For messages without a callback, super calls handleMessage, which forwards to
                // the delegate, so its exceptions are caught here too.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (delegate != null) {
                delegate.handleMessage(msg);
            }
        }
    }

}
