package com.obvivex.tordara.base.common;

import android.support.v4.content.FileProvider;

/**
 * Internal use.
 * This class is used internally by the framework.
 */
public class TordaRaFileProvider extends FileProvider {
}
