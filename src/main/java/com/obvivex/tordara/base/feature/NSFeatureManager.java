/*
 * Keeps one lazily created, shared list of features and filters it by keyword. The private
 * constructor fills the list once with a single entry whose id is FEATURE_ID_FILE, and getInstance
 * returns the shared instance.
 */
package com.obvivex.tordara.base.feature;

import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.sdk.R;

import java.util.ArrayList;

public class NSFeatureManager {
    private static final int FEATURE_ID_FILE = 0;

    private ArrayList<NSFeature> featureArrayList = new ArrayList<>();
    private static NSFeatureManager nsFeatureManager;

    /**
     * The name comes from string resources through NSUtils, so it is read once, on the first
     * getInstance call.
     */
    private NSFeatureManager(){
        NSFeature features = new NSFeature();
        features.featureName = NSUtils.getString(R.string.ns_im_pc_fileupload_assistant_str);
        features.featureIcon = R.drawable.ns_ic_transfer_file;
        features.featureJianPin = "wjcszs";
        features.featureQuanPin = "wenjianchuanshuzhushou";
        features.featureId = FEATURE_ID_FILE;
        featureArrayList.add(features);
    }

    /**
     * The method is synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized NSFeatureManager getInstance(){
        if(nsFeatureManager == null){
            nsFeatureManager = new NSFeatureManager();
        }
        return nsFeatureManager;
    }

    /**
     * An empty keyword, as NSStringUtils.isEmpty judges it, returns the shared list itself, so any
     * change a caller makes to it shows in later results. Otherwise the method does a
     * case-sensitive substring test on the three text fields. For example, "wjcs" matches through
     * featureJianPin "wjcszs", but "WJCS" matches nothing.
     */
    public ArrayList<NSFeature> getFeatureArrayListByKeyword(String keyword){
        if (NSStringUtils.isEmpty(keyword)) {
            return featureArrayList;
        } else {
            ArrayList<NSFeature> filterFriends = new ArrayList<NSFeature>();
            for (NSFeature  feature: featureArrayList) {
                if (feature.featureQuanPin.contains(keyword)
                        || feature.featureName.contains(keyword)
                        || feature.featureJianPin.contains(keyword)) {
                    filterFriends.add(feature);
                }
            }
            return filterFriends;
        }
    }

    /**
     * Both arguments are ignored, so every feature opens the same IM service data-transfer screen.
     */
    public void openFeature(NSBaseFragment baseFragment,NSFeature feature) {
        NSServiceProviders.getIMService().openDataTransfer();
    }

}
