package com.obvivex.tordara.imsdk.net.util;

import com.obvivex.tordara.base.util.NSStringUtils;

/**
 * The IM SDK's name for the app's string checks (isEmpty, isNotEmpty, areNotEmpty); they are
 * inherited from NSStringUtils so both names give the same answers.
 */
public class NSIMStringUtils extends NSStringUtils {
}
