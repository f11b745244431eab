// Stand-in for the Xiaomi billing SDK's RequestCallback: the answer to a request sent through the store service.
package com.xiaomi.billingclient.callback;

import com.xiaomi.billingclient.INetDataCallback;

public interface RequestCallback extends INetDataCallback {
}
