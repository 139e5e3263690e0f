/*
 * Request settings for the contact selector, passed to the selector page as a serializable bundle.
 * Each instance gets a random requestCode, which NSContactSelector uses to match the page's result
 * to the caller that opened it. Contacts are named through NSContactIDs, which holds IM account
 * numbers and login ids in separate sets. The selection limit is clamped to the range 1 to 200.
 */
package com.obvivex.tordara.base.router.navigator;

import android.text.TextUtils;

import com.obvivex.tordara.base.bean.NSBaseBundleInfo;
import com.obvivex.tordara.base.entity.NSDepartmentInfo;
import com.obvivex.tordara.base.entity.NSMemberInfo;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class NSContactSelectorParam extends NSBaseBundleInfo {

    /**
     * Upper bound for maxSelection and also its default.
     */
    private final static int MAX_SELECTION = 200;

    /**
     * A random UUID per instance. Results match only when the page echoes back a param with this
     * same code.
     */
    private String requestCode;

    /**
     * The three contact-ID groups are null until set, and their meaning is left to the selector
     * page.
     */
    private NSContactIDs preSelectedContacts;
    private NSContactIDs ignoredContacts;
    private NSContactIDs fixedSelectedContacts;
    private List<NSDepartmentInfo> preSelectedDepartments;

    private boolean multiMode;

    private int maxSelection = MAX_SELECTION;

    /**
     * Defaults to true, while multiMode defaults to false.
     */
    private boolean superiorMode = true;

    public NSContactSelectorParam() {
        requestCode = UUID.randomUUID().toString();
    }

    public String getRequestCode() {
        return requestCode;
    }

    public NSContactIDs getPreSelectedContacts() {
        return preSelectedContacts;
    }

    public void setPreSelectedContacts(NSContactIDs preSelectedContacts) {
        this.preSelectedContacts = preSelectedContacts;
    }

    public NSContactIDs getFixedSelectedContacts() {
        return fixedSelectedContacts;
    }

    public void setFixedSelectedContacts(NSContactIDs fixedSelectedContacts) {
        this.fixedSelectedContacts = fixedSelectedContacts;
    }

    public NSContactIDs getIgnoredContacts() {
        return ignoredContacts;
    }

    public void setIgnoredContacts(NSContactIDs ignoredContacts) {
        this.ignoredContacts = ignoredContacts;
    }

    public List<NSDepartmentInfo> getPreSelectedDepartments() {
        return preSelectedDepartments;
    }

    public void setPreSelectedDepartments(List<NSDepartmentInfo> preSelectedDepartments) {
        this.preSelectedDepartments = preSelectedDepartments;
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
        // Zero or negative values are ignored and the previous limit is kept. Values above 200 are
        // clamped: 500 becomes 200, 0 leaves the current value, and 50 sets 50.
        if (maxSelection <= 0)
            return;
        if (maxSelection > MAX_SELECTION)
            maxSelection = MAX_SELECTION;
        this.maxSelection = maxSelection;
    }

    public boolean isSuperiorMode() {
        return superiorMode;
    }

    public void setSuperiorMode(boolean superiorMode) {
        this.superiorMode = superiorMode;
    }

    /**
     * Serializable, because it travels inside the param extra. Sets drop duplicate ids.
     */
    public static class NSContactIDs implements Serializable {
        private Set<String> loginIds;
        private Set<Long> imAccounts;

        public NSContactIDs() {
            loginIds = new HashSet<>();
            imAccounts = new HashSet<>();
        }

        public Set<String> getLoginIds() {
            return loginIds;
        }

        public Set<Long> getImAccounts() {
            return imAccounts;
        }

        /**
         * Replaces the existing contents, and null simply clears the set. The setters for the two
         * kinds of id are independent.
         */
        public void setLoginIds(List<String> loginIds) {
            this.loginIds.clear();
            if (loginIds != null) {
                this.loginIds.addAll(loginIds);
            }
        }

        public void setImAccounts(List<Long> imAccounts) {
            this.imAccounts.clear();
            if (imAccounts != null) {
                this.imAccounts.addAll(imAccounts);
            }
        }

        public void addLoginId(String id) {
            this.loginIds.add(id);
        }

        public void addImAccount(long account) {
            this.imAccounts.add(account);
        }

        /**
         * Empty only when both the login-id set and the IM-account set are empty.
         */
        public boolean isEmpty() {
            return this.loginIds.isEmpty() && this.imAccounts.isEmpty();
        }

        public static NSContactIDs from(List<NSMemberInfo> list) {
            // A null or empty list gives null, not an empty NSContactIDs.
            if (list == null || list.size() == 0) return null;
            NSContactIDs ids = new NSContactIDs();
            for (NSMemberInfo info : list) {
                // A positive IM account takes precedence over the login id, and members with
                // neither are skipped. For example, members (7, "a") and (0, "b") give imAccounts
                // {7} and loginIds {"b"}.
                if (info.getImAccount() > 0)
                    ids.addImAccount(info.getImAccount());
                else if (!TextUtils.isEmpty(info.getLoginId()))
                    ids.addLoginId(info.getLoginId());
            }
            return ids;
        }
    }

}
