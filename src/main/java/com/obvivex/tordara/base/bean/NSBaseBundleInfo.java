/*
 * Serializable base whose param string and flag every bundle subclass inherits.
 */
package com.obvivex.tordara.base.bean;

import java.io.Serializable;

public class NSBaseBundleInfo implements Serializable {
    public String param;
    public boolean flag;
}
