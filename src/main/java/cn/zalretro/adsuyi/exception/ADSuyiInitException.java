/*
 * Unchecked exception whose message is the error's toString text, or "null" when the error is
 * null.
 */
package cn.zalretro.adsuyi.exception;

import cn.zalretro.adsuyi.ad.error.ADSuyiError;

/**
 * 初始化失败，带上错误
 */
public class ADSuyiInitException extends RuntimeException {

    public ADSuyiInitException(ADSuyiError error) {
        super(String.valueOf(error));
    }
}
