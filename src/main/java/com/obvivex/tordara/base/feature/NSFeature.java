/*
 * Holds one searchable entry: an int id, a drawable resource id, a display name, and the
 * featureJianPin and featureQuanPin search strings.
 */
package com.obvivex.tordara.base.feature;

public class NSFeature {
    public int featureId;
    public int featureIcon;
    public String featureName;
    public String featureJianPin;
    public String featureQuanPin;
}
