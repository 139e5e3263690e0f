/*
 * Host side under Robolectric: stands in for the meeting SDK's native binder client (libmxbinder
 * behind MxBinderSdkCoreWrapper's native methods), which is not rebuilt. Each client is connected
 * to NSBelrazoCloud, which answers its JSON requests and pushes subscription updates back through
 * the wrapper's onResponse, as the native client does.
 */
package com.obvivex.tordara.host;

import com.belrazo.isdk.core.MxBinderSdkCoreWrapper;
import com.belrazo.mxtracer.MXNativeLogTracer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;

@Implements(MxBinderSdkCoreWrapper.class)
public class ShadowMxBinderSdkCoreWrapper {

    @RealObject
    private MxBinderSdkCoreWrapper realWrapper;

    @Implementation
    protected long nativeInit(String nativeLibraryDir, String dataDir, String tempDir,
                              String loginHost, String address, boolean secure,
                              String userAgent, String iosVersion, boolean enableLog,
                              boolean enableCache, String version,
                              MXNativeLogTracer logTracer, boolean hasExtended,
                              boolean useProxy, boolean needTls, boolean needCompression, boolean checkCert,
                              int proxyType, String proxyHost, int proxyPort, boolean needProxyAuth,
                              String proxyAuthUser, String proxyAuthPass) {
        final MxBinderSdkCoreWrapper wrapper = realWrapper;
        return NSBelrazoCloud.get().connect(new NSBelrazoCloud.NSClientSink() {
            @Override
            public void onResponse(String response, String requestId) {
                wrapper.onResponse(response, requestId);
            }
        });
    }

    @Implementation
    protected long nativeReconnectWithProxy(long clientPtr, boolean secure,
                                            boolean useProxy, boolean needTls, boolean needCompression, boolean checkCert,
                                            int proxyType, String proxyHost, int proxyPort, boolean needProxyAuth,
                                            String proxyAuthUser, String proxyAuthPass) {
        return 0L;
    }

    @Implementation
    protected void nativeUninit(long clientPtr) {
        NSBelrazoCloud.get().disconnect(clientPtr);
    }

    @Implementation
    protected String nativeSendRequest(long clientPtr, String request, String protoName) {
        return NSBelrazoCloud.get().request(clientPtr, request, protoName);
    }

    @Implementation
    protected String nativeSendBinaryRequest(long clientPtr, byte[] request, String protoName) {
        return NSBelrazoCloud.get().request(clientPtr, new String(request), protoName);
    }

    @Implementation
    protected boolean nativeGetPropertyBoolValue(long clientPtr, String objectId, String eventName, String propertyName) {
        return NSBelrazoCloud.get().boolProperty(clientPtr, objectId, eventName, propertyName);
    }

    @Implementation
    protected String nativeGetPropertyStringValue(long clientPtr, String objectId, String eventName, String propertyName) {
        return NSBelrazoCloud.get().stringProperty(clientPtr, objectId, eventName, propertyName);
    }

    @Implementation
    protected String[] nativeGetPropertyStringArrayValue(long clientPtr, String objectId, String eventName, String propertyName) {
        return new ArrayList<String>().toArray(new String[0]);
    }

    @Implementation
    protected long nativeGetPropertyUInt64Value(long clientPtr, String objectId, String eventName, String propertyName) {
        return NSBelrazoCloud.get().longProperty(clientPtr, objectId, eventName, propertyName);
    }

    @Implementation
    protected int nativeGetPropertyIntValue(long clientPtr, String objectId, String eventName, String propertyName) {
        return (int) NSBelrazoCloud.get().longProperty(clientPtr, objectId, eventName, propertyName);
    }

    @Implementation
    protected long nativeSetReachabilityNetworkStatus(long clientPtr, int status) {
        return 0L;
    }

    @Implementation
    protected void nativeSetLogLevel(long clientPtr, int level) {
    }
}
