// Stand-in for the Xiaomi billing SDK's SkuDetailsParams: the product ids a SKU query asks for.
package com.xiaomi.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private final String skuType;
    private final List<String> skuList;

    public SkuDetailsParams(String skuType, List<String> skuList) {
        this.skuType = skuType;
        this.skuList = skuList;
    }

    public String getSkuType() {
        return skuType;
    }

    public List<String> getSkuList() {
        return skuList;
    }
}
