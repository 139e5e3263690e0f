/*
 * A page of a binder exposing its type, size, rotation, URLs, linked file and original resource
 * from SDK properties. It offers three asynchronous retrievals, for the background, vector and
 * original image paths. Each retrieval sends a request through PageItem.requestProperty, using a
 * fresh token as request id, and keeps the token until the response is done. This allows at most
 * one request of each kind per Page object. Results, progress and errors reach the caller through
 * a PropertyListener.
 */
package com.belrazo.binder.sync.entity;

import com.belrazo.binder.sync.PropertyListener;
import com.belrazo.isdk.protocol.JsonResponse;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class Page extends PageItem {
    /**
     * Request id of the running retrieval of each kind, or null when none is running. A non-empty
     * value makes the matching upload call do nothing.
     */
    private String backgroundToken;
    private String vectorToken;
    private String originalImageToken;

    public String getBinderId() {
        return super.getPropertyString("binder_id");
    }

    public int getPageType() {
        return super.getPropertyInt("page_type");
    }

    public String getName() {
        return super.getPropertyString("name");
    }

    public FileItem getFile() {
        // A new FileItem is built on every call, so results compare equal by ids but are not the
        // same object.
        String fileId = super.getPropertyString("file");
        if (StringUtils.isNotEmpty(fileId)) {
            FileItem file = new FileItem();
            file.setItemId(fileId);
            file.setObjectId(this.objectId);
            return file;
        }
        return null;
    }

    public String getUrl() {
        return super.getPropertyString("url");
    }

    public long getWidth() {
        return super.getPropertyLong("width");
    }

    public long getHeight() {
        return super.getPropertyLong("height");
    }

    public long getRotate() {
        return super.getPropertyLong("rotate");
    }

    public String getVectorUrl() {
        return super.getPropertyString("vector_url");
    }

    public String getVectorResourceName() {
        return super.getPropertyString("vector_resource_name");
    }

    /**
     * Check if the page is GIF image
     *
     * @return true if the page image is GIF type.
     */
    public boolean isGif() {
        FileResource original = getOriginalResource();
        // A page whose original resource is missing, or lacks that content type, is not a GIF.
        return null != original && StringUtils.equals("image/gif", original.getContentType());
    }

    public boolean isOriginalImageExist() {
        return super.getPropertyBool("original_image_exist");
    }

    public void uploadBackground(EntityCallback callback) {
        String propertyName;
        // While a background request is running, further calls do nothing, and their callback is
        // never invoked.
        if (StringUtils.isEmpty(backgroundToken)) {
            propertyName = "background_path";
            backgroundToken = UUID.randomUUID().toString();
            PropertyListener listener = new PropertyListener(propertyName, callback) {
                @Override
                public void onResponse(JsonResponse response, String requestId) {
                    // The base listener reports to the callback first. The token is cleared only
                    // once isRequestDone, so progress responses do not release the guard.
                    super.onResponse(response, requestId);
                    if (response.isRequestDone()) {
                        backgroundToken = null;
                    }
                }
            };

            // The token doubles as the request id, so the callback's id argument equals it.
            super.requestProperty(propertyName, backgroundToken, listener);
        }
    }

    public void uploadVector(EntityCallback callback) {
        String propertyName;
        // Same guard as uploadBackground, keyed on vectorToken.
        if (StringUtils.isEmpty(vectorToken)) {
            propertyName = "vector_path";
            vectorToken = UUID.randomUUID().toString();
            PropertyListener listener = new PropertyListener(propertyName, callback) {
                @Override
                public void onResponse(JsonResponse response, String requestId) {
                    super.onResponse(response, requestId);
                    if (response.isRequestDone()) {
                        vectorToken = null;
                    }
                }
            };

            super.requestProperty(propertyName, vectorToken, listener);
        }
    }

    public void uploadOriginalImage(EntityCallback callback) {
        String propertyName;
        // Same guard, keyed on originalImageToken.
        if (StringUtils.isEmpty(originalImageToken)) {
            propertyName = "original_image_path";
            originalImageToken = UUID.randomUUID().toString();
            PropertyListener listener = new PropertyListener(propertyName, callback) {
                @Override
                public void onResponse(JsonResponse response, String requestId) {
                    super.onResponse(response, requestId);
                    if (response.isRequestDone()) {
                        originalImageToken = null;
                    }
                }
            };

            super.requestProperty(propertyName, originalImageToken, listener);
        }
    }

    public String getOriginalResourceName() {
        return getPropertyString("original_resource_name");
    }

    public FileResource getOriginalResource() {
        String originalResourceId = super.getPropertyString("original_resource");
        if (StringUtils.isNotEmpty(originalResourceId)) {
            // Built fresh on each call, so every isGif check creates a new FileResource.
            FileResource originalResource = new FileResource();
            originalResource.setItemId(originalResourceId);
            originalResource.setObjectId(this.objectId);
            return originalResource;
        }
        return null;
    }

    public boolean isLegacyPageType() {
        // Compares the page_type property with the fixed value 80.
        return 80 == getPageType();
    }

    @Override
    public String toString() {
        // Appends the page type and width:height to the base id text, e.g. " pageType=1
        // size=(800:600)".
        return new StringBuilder(super.toString())
                .append(" pageType=").append(getPageType())
                .append(" size=(").append(getWidth()).append(":").append(getHeight()).append(")")
                .toString();
    }
}
