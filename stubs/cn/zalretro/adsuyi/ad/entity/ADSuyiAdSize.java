// Plain stand-in for the ADSuyi ad SDK client (not the real one).
package cn.zalretro.adsuyi.ad.entity;

public class ADSuyiAdSize {

    private final int width;
    private final int height;

    public ADSuyiAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
