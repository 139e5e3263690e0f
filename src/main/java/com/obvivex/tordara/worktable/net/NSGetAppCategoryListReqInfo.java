/*
 * Declares no fields, so an instance carries no data.
 */
package com.obvivex.tordara.worktable.net;

public class NSGetAppCategoryListReqInfo {
}
