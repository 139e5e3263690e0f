package com.belrazo.binder;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-held R of the meeting SDK is read at run time: the app's resource table must agree with it. */
@RunWith(RobolectricTestRunner.class)
public class BinderResourcesTest {

    @Test
    public void handHeldIdsNameTheResourcesTheyMean() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("binder_pager", res.getResourceEntryName(R.layout.binder_pager));
        assertEquals("btn_back", res.getResourceEntryName(R.id.btn_back));
        assertEquals("file_type_pdf", res.getResourceEntryName(R.drawable.file_type_pdf));
        assertEquals("Tordara", res.getString(R.string.app_name));
    }
}
