// Stand-in for the Xiaomi billing SDK's BillingFlowParams: what the game asks to buy.
package com.xiaomi.billingclient.api;

public class BillingFlowParams {
    private final SkuDetails skuDetails;
    private final String obfuscatedAccountId;
    private final String obfuscatedProfileId;

    public BillingFlowParams(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        this.skuDetails = skuDetails;
        this.obfuscatedAccountId = obfuscatedAccountId;
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }

    public String getObfuscatedProfileId() {
        return obfuscatedProfileId;
    }

    // 以下几项在替身里不可设置
    public String getWebHookUrl() {
        return null;
    }

    public SubscriptionUpdateParams getSubscriptionUpdateParams() {
        return null;
    }

    public boolean isOfferPersonalized() {
        return false;
    }

    public String getOfferToken() {
        return null;
    }

    public interface SubscriptionUpdateParams {
        String getOldPurchaseToken();

        int getSubscriptionReplacementMode();
    }
}
