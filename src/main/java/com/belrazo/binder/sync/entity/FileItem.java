/*
 * A file in a binder whose name, first page and original resource are resolved lazily from id
 * properties. The linked Page and FileResource objects are cached. Each is reused while its stored
 * id stays the same, rebuilt when the id changes, and dropped when the id is empty. getName and
 * getExtension fall back along these links.
 */
package com.belrazo.binder.sync.entity;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

public class FileItem extends PageItem {

    /**
     * Cached link objects, read or replaced only through their getters, which compare the cached
     * item id with the current property.
     */
    private Page firstPage;
    private FileResource originalResource;
    private int pageNumber = 0;
    private int status;

    public String getName() {
        String fileName = super.getPropertyString("name");
        // An empty name property falls back to the first page's name, which may itself be null.
        if (StringUtils.isEmpty(fileName)) {
            Page page = getFirstPage();
            if (null != page) {
                fileName = page.getName();
            }
        }
        return fileName;
    }

    public Page getFirstPage() {
        String pageId = super.getPropertyString("first_page");
        if (!StringUtils.isEmpty(pageId)) {
            // A new Page is built only when the id differs, so callers keep getting the same
            // object while first_page is unchanged.
            if (firstPage == null || !StringUtils.equals(pageId, firstPage.getItemId())) {
                firstPage = new Page();
                firstPage.setItemId(pageId);
                firstPage.setObjectId(this.objectId);
            }
        } else {
            firstPage = null;
        }
        return firstPage;
    }

    public String getExtension() {
        String extension = null;
        FileResource original = getOriginalResource();
        if (original != null) {
            extension = FilenameUtils.getExtension(original.getName());
        }

        // FilenameUtils returns an empty string for a name with no dot, so the file's own name is
        // tried next. For example, an original named "scan" and a file named "scan.pdf" give
        // "pdf".
        if (StringUtils.isEmpty(extension)) {
            extension = FilenameUtils.getExtension(getName());
        }
        return extension;
    }

    public FileResource getOriginalResource() {
        String resId = super.getPropertyString("original_resource");
        if (!StringUtils.isEmpty(resId)) {
            if (originalResource == null || !StringUtils.equals(originalResource.getItemId(), resId)) {
                originalResource = new FileResource();
                originalResource.setItemId(resId);
                originalResource.setObjectId(this.objectId);
            }
        } else {
            originalResource = null;
        }
        return originalResource;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    // Conversion state set by the session, e.g. 40 when the server failed to convert the file.
    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
