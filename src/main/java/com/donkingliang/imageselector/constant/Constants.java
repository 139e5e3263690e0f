package com.donkingliang.imageselector.constant;

import android.os.Environment;

/**
 * Keys shared by the selector fragment and ImageSelectorActivity, and the folder crop results go to.
 */
public class Constants {

    /** on external storage, because the system crop activity writes the result there */
    public static final String DEFAULT_CROP_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageSelector/CropImage";

    public static final String SELECT_MODE = "select_mode";
    public static final String MAX_SELECT_COUNT = "max_select_count";
    public static final String MEDIA_TYPE = "media_type";
    public static final String MAX_SIZE = "max_size";
    public static final String SELECTED = "selected";
    public static final String SELECT_RESULT = "select_result";

    /** select mode 1: several pictures or one video, never both; 2: a single item */
    public static final int MODE_PICTURES_OR_VIDEO = 1;
    public static final int MODE_SINGLE = 2;

    /** media type: 1 pictures, 2 videos, 3 both */
    public static final int MEDIA_IMAGE = 1;
    public static final int MEDIA_VIDEO = 2;
}
