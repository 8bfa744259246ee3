// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.entity;

/**
 * Load options; the stand-in's ads do not use them.
 */
public class ADSuyiExtraParams {

    public static class Builder {

        public Builder adSize(ADSuyiAdSize size) {
            return this;
        }

        public Builder nativeAdMediaViewSize(ADSuyiAdSize size) {
            return this;
        }

        public Builder nativeAdPlayWithMute(boolean mute) {
            return this;
        }

        public ADSuyiExtraParams build() {
            return new ADSuyiExtraParams();
        }
    }
}
