/*
 * Immutable pair of an integer error code and its message; toString prints both, for logs and
 * exception messages.
 */
package cn.zalretro.adsuyi.ad.error;

/**
 * 广告错误：错误码和说明
 */
public class ADSuyiError {

    private final int code;
    private final String message;

    public ADSuyiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ADSuyiError{code=" + code + ", message='" + message + "'}";
    }
}
