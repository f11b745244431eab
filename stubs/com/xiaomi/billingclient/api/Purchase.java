// Stand-in for the Xiaomi billing SDK's Purchase (no member is read by the callers).
package com.xiaomi.billingclient.api;

public class Purchase {
}
