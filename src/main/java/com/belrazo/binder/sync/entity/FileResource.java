/*
 * A stored resource with name, size and content type read as properties. It may be linked to a
 * FileItem through its resource_file id.
 */
package com.belrazo.binder.sync.entity;

import org.apache.commons.lang3.StringUtils;

public class FileResource extends PageItem {

    private FileItem cachedFile;

    public String getName() {
        // A linked file's name wins over the resource's own name. Both getResourceFile calls
        // return the same cached object.
        if (getResourceFile() != null) {
            return getResourceFile().getName();
        } else {
            return super.getPropertyString("name");
        }
    }

    public long getContentLength() {
        return super.getPropertyLong("content_length");
    }

    public String getContentType() {
        return super.getPropertyString("content_type");
    }

    public FileItem getResourceFile() {
        String fileId = super.getPropertyString("resource_file");
        if (!StringUtils.isEmpty(fileId)) {
            // Reused while the resource_file id is unchanged, and cleared when that id is empty.
            if (cachedFile == null || !StringUtils.equals(cachedFile.getItemId(), fileId)) {
                cachedFile = new FileItem();
                cachedFile.setItemId(fileId);
                cachedFile.setObjectId(this.objectId);
            }
        } else {
            cachedFile = null;
        }
        return cachedFile;
    }

}
