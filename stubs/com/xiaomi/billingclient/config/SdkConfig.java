// Stand-in for the Xiaomi billing SDK's SdkConfig: settings the H5 pages read.
package com.xiaomi.billingclient.config;

public class SdkConfig {
    public static int screenOrientation;
}
