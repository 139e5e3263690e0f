/*
 * Request settings for the department selector, passed to the selector page as a bundle. Each
 * instance gets a random requestCode for result matching. Department id lists are stored as sets
 * with duplicates removed. The selection limit is clamped to the range 1 to 200.
 */
package com.obvivex.tordara.base.router.navigator;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class NSDepartmentSelectorParam extends NSBaseBundleInfo {

    private final static int MAX_SELECTION = 200;

    private String requestCode;

    /**
     * Null until the matching setter receives a non-null list.
     */
    private Set<String> preSelectedDepartments;
    private Set<String> fixedSelectedDepartments;
    private Set<String> ignoredDepartments;

    private boolean multiMode;

    private int maxSelection = MAX_SELECTION;


    public NSDepartmentSelectorParam() {
        requestCode = UUID.randomUUID().toString();
    }

    public String getRequestCode() {
        return requestCode;
    }

    public Set<String> getPreSelectedDepartments() {
        return preSelectedDepartments;
    }

    public void setPreSelectedDepartments(List<String> preSelectedDepartments) {
        // A null list leaves the previous set in place and does not clear it. A non-null list is
        // copied into a new HashSet, so later changes to the caller's list do not reach this set.
        if (preSelectedDepartments != null)
            this.preSelectedDepartments = new HashSet<>(preSelectedDepartments);
    }

    public Set<String> getFixedSelectedDepartments() {
        return fixedSelectedDepartments;
    }

    public void setFixedSelectedDepartments(List<String> fixedSelectedDepartments) {
        if (fixedSelectedDepartments != null)
            this.fixedSelectedDepartments = new HashSet<>(fixedSelectedDepartments);
    }

    public Set<String> getIgnoredDepartments() {
        return ignoredDepartments;
    }

    public void setIgnoredDepartments(List<String> ignoredDepartments) {
        if (ignoredDepartments != null)
            this.ignoredDepartments = new HashSet<>(ignoredDepartments);
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public int getMaxSelection() {
        return maxSelection;
    }

    public void setMaxSelection(int maxSelection) {
        // Non-positive values are ignored. Values above 200 are clamped, so 300 becomes 200 and 20
        // stays 20.
        if (maxSelection <= 0)
            return;
        if (maxSelection > MAX_SELECTION)
            maxSelection = MAX_SELECTION;
        this.maxSelection = maxSelection;
    }

}
