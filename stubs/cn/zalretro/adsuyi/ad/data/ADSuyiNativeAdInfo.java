// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.data;

public interface ADSuyiNativeAdInfo {

    boolean isNativeExpress();
}
