package com.obvivex.tordara.permissionsdk.util;

/**
 * The permission module's name for the app's string checks; the static members (isEmpty,
 * isNotEmpty, areNotEmpty, getLastName, ...) come from base.util.NSStringUtils, so both names
 * give the same answers.
 */
public class NSStringUtils extends com.obvivex.tordara.base.util.NSStringUtils {
}
