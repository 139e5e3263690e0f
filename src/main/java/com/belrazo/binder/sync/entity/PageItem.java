package com.belrazo.binder.sync.entity;

import com.belrazo.binder.sync.BinderSdkProvider;
import com.belrazo.isdk.MxBinderSdk;
import com.belrazo.isdk.protocol.JsonRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * Base handle for an SDK-backed entity. Its properties are read by object id and item id and are
 * not stored on the object.
 */
public abstract class PageItem {

    protected String objectId;
    protected String itemId;
    protected MxBinderSdk sdk;
    /**
     * The cache is never turned on in this class, so every getter reads the current value from the
     * sdk.
     */
    private boolean cacheEnabled = false;
    private Map<String, Object> propertyCache = new HashMap<>();

    public PageItem(MxBinderSdk sdk, String objectId, String itemId) {
        this.sdk = sdk;
        this.objectId = objectId;
        this.itemId = itemId;
    }

    public PageItem() {
        // This delegates to the two-id constructor, so the sdk comes from BinderSdkProvider and
        // both ids start out empty.
        this("", "");
    }

    public PageItem(String objectId, String itemId) {
        this(BinderSdkProvider.getSdk(), objectId, itemId);
    }


    /**
     * Get the object id of the item.
     *
     * @return The object id
     */
    public String getObjectId() {
        return this.objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }


    /**
     * Item Id
     *
     * @return The item id.
     */
    public String getItemId() {
        return this.itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getId() {
        return this.itemId;
    }

    public void setId(String id) {
        this.itemId = id;
    }

    /**
     * Get a property value by key and type is int.
     *
     * @param key The key of the property
     * @return The property value if it could be found in property map with given key
     */
    protected int getPropertyInt(String key) {
        // With no sdk, every typed getter returns a default: 0, false or null.
        if (null == sdk)
            return 0;

        if (cacheEnabled) {
            if (propertyCache.containsKey(key)) {
                // The cache holds values under the key alone, so a key read through two getters of
                // different types would fail on the cast.
                return (int) propertyCache.get(key);
            } else {
                int value = sdk.getPropertyIntValue(this.objectId, this.itemId, key);
                propertyCache.put(key, value);
                return value;
            }
        } else {
            return sdk.getPropertyIntValue(this.objectId, this.itemId, key);
        }
    }

    /**
     * Get a property value by key and type is long.
     *
     * @param key The key of the property
     * @return The property value if it could be found in property map with given key
     */
    protected long getPropertyLong(String key) {
        if (null == sdk)
            return 0;

        if (cacheEnabled) {
            if (propertyCache.containsKey(key)) {
                return (long) propertyCache.get(key);
            } else {
                long value = sdk.getPropertyLongValue(this.objectId, this.itemId, key);
                propertyCache.put(key, value);
                return value;
            }
        } else {
            return sdk.getPropertyLongValue(this.objectId, this.itemId, key);
        }
    }

    /**
     * Get a property value by key and type is string.
     *
     * @param key The key of the property
     * @return The property value if it could be found in property map with given key
     */
    protected String getPropertyString(String key) {
        if (null == sdk)
            return null;

        if (cacheEnabled) {
            if (propertyCache.containsKey(key)) {
                return (String) propertyCache.get(key);
            } else {
                String value = sdk.getPropertyStringValue(this.objectId, this.itemId, key);
                propertyCache.put(key, value);
                return value;
            }
        } else {
            return sdk.getPropertyStringValue(this.objectId, this.itemId, key);
        }
    }

    /**
     * Get a property value by key and type is boolean.
     *
     * @param key The key of the property
     * @return The property value if it could be found in property map with given key
     */
    protected boolean getPropertyBool(String key) {
        if (null == sdk)
            return false;

        if (cacheEnabled) {
            if (propertyCache.containsKey(key)) {
                return (boolean) propertyCache.get(key);
            } else {
                boolean value = sdk.getPropertyBoolValue(this.objectId, this.itemId, key);
                propertyCache.put(key, value);
                return value;
            }
        } else {
            return sdk.getPropertyBoolValue(this.objectId, this.itemId, key);
        }
    }



    /**
     * Request to retrieve the property's value of page item asynchronously
     *
     * @param name      The name of the property.
     * @param requestId The id of the request.
     * @param listener  The function to call when the request has finished.
     */
    protected void requestProperty(String name, String requestId, MxBinderSdk.OnResponseListener listener) {
        // With no sdk, the request is dropped silently and the listener is never called.
        if (null == sdk)
            return;

        JsonRequest request = new JsonRequest("RETRIEVE_PROPERTY");
        request.setRequestId(requestId);
        request.setObjectId(this.objectId);
        request.setItemId(this.itemId);
        request.addDataItem("properties", Arrays.asList(name));
        if (null != listener) {
            // Progress reporting is turned on only when there is a listener to receive PENDING
            // responses.
            request.setReportProgress(true);
        }
        sdk.sendRequest(request, listener);
    }

    @Override
    public String toString() {
        return new StringBuffer("EntityBase{")
                .append("mId='").append(itemId).append('\'')
                .append(", mObjectId='").append(objectId).append('\'')
                .append('}')
                .toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PageItem that = (PageItem) o;

        // Two items are equal when their class, item id and object id all match. hashCode uses the
        // same fields.
        return new EqualsBuilder()
                .append(itemId, that.itemId)
                .append(objectId, that.objectId)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(itemId)
                .append(objectId)
                .toHashCode();
    }


    public interface EntityCallback {
        void onSuccess(String key, String value);

        void onError(String id, int errCode, String message);

        void onProgress(String id, long bytes, long totalBytes);
    }
}
