/*
 * Mutable boolean box whose value can change even through a final reference.
 */
package com.prirenix.app000005.common.utils;

public class BooleanHolder {
    public boolean value;
    public BooleanHolder(boolean value) {
        this.value = value;
    }
}
