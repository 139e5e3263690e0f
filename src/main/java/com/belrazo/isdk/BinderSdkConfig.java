/*
 * Plain settings holder passed to MxBinderSdk.init: local paths, server domains, feature switches
 * and an optional proxy setup; toString prints every field as name=[value] for logging.
 */
package com.belrazo.isdk;

public class BinderSdkConfig {
    public String nativeLibraryDir;
    public String cachePath;
    public String appName;
    public String domainWss;
    public String domainUrl;
    public String domainEmail;
    public String domainResourceURL_CN;
    public String domainResourceURL_US;
    public boolean isCrossDCEnable;
    public boolean isSubscriptionDataOff;
    public boolean isLongConnectionPushNotificationOff;
    /**
     * Defaults to false and is kept apart from proxyConfig, which may be null; toString reports
     * both.
     */
    public boolean hasProxy = false;
    public BinderSdkProxyConfig proxyConfig;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Null strings print as null through append, while a missing proxyConfig is written as n/a
        // so its toString is never called on null.
        sb.append("appName=[").append(appName)
                .append("], cachePath=[").append(cachePath)
                .append("], domainWss=[").append(domainWss)
                .append("], domainUrl=[").append(domainUrl)
                .append("], isCrossDCEnable=[").append(isCrossDCEnable)
                .append("], domainResourceURL_CN=[").append(domainResourceURL_CN)
                .append("], domainResourceURL_US=[").append(domainResourceURL_US)
                .append("], isLongConnectionPushNotificationOff=[").append(isLongConnectionPushNotificationOff)
                .append("], isSubscriptionDataOff=[").append(isSubscriptionDataOff)
                .append("], domainEmail=[").append(domainEmail)
                .append("], hasProxy=[").append(hasProxy)
                .append("], proxy config=[").append(this.proxyConfig==null?"n/a":this.proxyConfig.toString())
                .append("]").append("nativeLibraryDir=[").append(nativeLibraryDir).append("]");
        return sb.toString();
    }
}
