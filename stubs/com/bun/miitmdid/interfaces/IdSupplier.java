// Plain stand-in for the MSA device-id SDK (not the real one).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();

    String getVAID();
}
