// Stand-in for the MSA OAID SDK (com.bun.miitmdid): OAID status and value.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
