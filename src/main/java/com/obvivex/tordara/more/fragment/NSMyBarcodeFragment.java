/*
 * Shows the logged-in user's portrait and name, plus a QR code built from the stored vCard text,
 * with organization, phone and email parsed from that same text and shown beside it. onCreateView
 * inflates the layout, and initView binds the views, wires the title-bar menu button, then fills
 * in the user info and the code. The menu offers share and save to album, and both render the
 * on-screen vcardView to a PNG through createQRImageFile. The QR bitmap is cached in a field so it
 * is built once per fragment instance, and the unbinder from initView is released in
 * onDestroyView.
 */
package com.obvivex.tordara.more.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.model.NSConstants;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.popwindow.NSPopItemAction;
import com.obvivex.tordara.base.popwindow.NSPopWindow;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.util.NSQrcodeUtil;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.base.view.NSPortraitLayout;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Registered with ARouter under this path, so other modules can open the fragment by path string
 * instead of by class.
 */
@Route(path = "/more/tordara/more/my/barcode/fragment")
public class NSMyBarcodeFragment extends NSBaseBackFragment {

    @BindView(R2.id.ns_titlebar) NSTitleBar nsTitleBar;

    @BindView(R2.id.ns_more_barcode_fragment_portrait_layout)
    NSPortraitLayout nsMoreBarcodeFragmentPortraitLayout;
    @BindView(R2.id.ns_more_barcode_fragment_user_name)
    TextView nsMoreBarcodeFragmentUserName;
    @BindView(R2.id.ns_more_barcode_fragment_image)
    ImageView nsMoreBarcodeFragmentImage;

    @BindView(R2.id.org) TextView vcardOrg;
    @BindView(R2.id.phone) TextView vcardPhone;
    @BindView(R2.id.email) TextView vcardEmail;

    @BindView(R2.id.qr_vcard) View vcardView;

    /**
     * Built on the first createBarcode call and kept, so when the view is recreated on the same
     * instance the bitmap is reused, and a vCard stored later is not shown until a new instance is
     * made.
     */
    Bitmap nsMoreBarcodeBitMap;

    Unbinder unbinder;

    /**
     * Arguments are an empty bundle because nothing in the fragment reads arguments.
     */
    public static NSMyBarcodeFragment newInstance() {
        Bundle args = new Bundle();
        NSMyBarcodeFragment fragment = new NSMyBarcodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_barcode_fragment, container, false);
        initView(view);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        // Binding has to run first, because every following step in initView reads bound fields.
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.rightImage1.setImageResource(R.drawable.ns_ic_nav_more_normal);
        nsTitleBar.rightImage1.setVisibility(View.VISIBLE);
        nsTitleBar.rightImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheet();
            }
        });
        // User info and the barcode are filled only after binding, since both write into bound
        // views.
        refreshUserInfo();
        createBarcode();

        nsTitleBar.title.setText(R.string.ns_more_barcode_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls every bound field and clears its target, so no bound view may be touched
        // after this, and a second unbind on the same binder throws IllegalStateException.
        unbinder.unbind();

    }

    private void createBarcode() {
        //create barcode
        String vcard = NSAppPreferences.getInstance().getVcard();
        if (nsMoreBarcodeBitMap == null) {
            // The bitmap is a square whose side is 280 dp converted to pixels for this activity.
            nsMoreBarcodeBitMap = NSQrcodeUtil.createQRCodeBitmap(vcard, NSUtils.convertDpToPixel(280, mActivity));
        }
        nsMoreBarcodeFragmentImage.setImageBitmap(nsMoreBarcodeBitMap);
        // parse accepts null or empty text and then leaves all three fields null, and TextView
        // shows null as empty text.
        VCardInfo vCardInfo = VCardInfo.parse(vcard);
        vcardOrg.setText(vCardInfo.organization);
        vcardPhone.setText(vCardInfo.phone);
        vcardEmail.setText(vCardInfo.email);
    }

    private void refreshUserInfo() {
        String photoId = NSGlobalSet.getLoginInfo().getUserinfo().getPhotoid();
        String userName = NSGlobalSet.getLoginInfo().getUserinfo().getUsername();
        // A null or empty photo id counts as having no photo: the portrait is drawn from the name
        // alone, with font size 16 and white colour, and no URL.
        if ( photoId == null || photoId.equals(""))
        {
            nsMoreBarcodeFragmentPortraitLayout.setFont(16,mActivity.getResources().getColor(R.color.ns_sdk_white));
            nsMoreBarcodeFragmentPortraitLayout.setData(null,userName,null);
        }else{
            String url = NSConstants.getPhotoUrlByPhotoId(photoId);
            nsMoreBarcodeFragmentPortraitLayout.setData(null,userName,url);
        }
        nsMoreBarcodeFragmentUserName.setText(userName);
    }

    private void showActionSheet() {
        // The popup has an empty title and message and three items, in order share, save to album
        // and cancel.
        NSPopWindow.Builder nsPopWindow = new NSPopWindow.Builder(mActivity)
                .setStyle(NSPopWindow.PopWindowStyle.PopUp)
                .setTitle("")
                .setMessage("");
        nsPopWindow.addItemAction(new NSPopItemAction(getString(R.string.ns_more_share), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                share();
            }
        }));
        nsPopWindow.addItemAction(new NSPopItemAction(getString(R.string.ns_more_save_to_album), NSPopItemAction.PopItemStyle.Normal, new NSPopItemAction.OnClickListener() {
            @Override
            public void onClick() {
                saveGallery();
            }
        }));
        nsPopWindow.addItemAction(new NSPopItemAction(getResources().getString(R.string.ns_sdk_cancel), NSPopItemAction.PopItemStyle.Cancel));
        nsPopWindow.create().show();
    }

    private void saveGallery() {
        // Saves into DCIM/Screenshots/ on external storage; the written file is registered in
        // MediaStore by path as image/png, and the returned Uri is broadcast to the media scanner.
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Screenshots" + File.separator;
        try {
            File file = createQRImageFile(path);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = this.getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setData(uri);
            mActivity.sendBroadcast(scannerIntent);

            NSToast.show(getString(R.string.ns_more_save_success));
        } catch (Exception e) {
            e.printStackTrace();
            NSToast.show(getString(R.string.ns_more_save_failed));
        }
    }

    private void share()
    {
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile() + File.separator + "tordara" + File.separator;
        try {
            File file = createQRImageFile(path);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.ns_more_share)));
        } catch (Exception e) {
            e.printStackTrace();
            NSToast.show(e.getMessage());
        }

    }

    /**
     * Captures vcardView's drawing cache rather than nsMoreBarcodeBitMap, so the image holds the
     * whole visible card with its text. It is written as a PNG named with the current millisecond
     * time, so each call makes a new file. An IOException from opening the stream propagates to
     * the caller.
     */
    private File createQRImageFile(String path) throws IOException{
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        File file;
        vcardView.buildDrawingCache();
        bitmap = vcardView.getDrawingCache();
        try {
            File dir = new File(path);
            // a plain file in the way of the target directory is removed first
            if(dir.exists() && !dir.isDirectory())
                dir.delete();
            // The mkdirs result is not checked; if the directory cannot be made, the
            // FileOutputStream constructor throws FileNotFoundException, which is an IOException.
            dir.mkdirs();
            String fileName = "ANP_QR_" + System.currentTimeMillis() + ".png";
            file = new File(dir,fileName);
            fos = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
            } catch ( IOException e ){
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Holds the three fields shown under the QR code; any field not found in the text stays null.
     */
    private static class VCardInfo {
        private static final String KEY_TEL_CELL = "TEL;CELL";
        private static final String KEY_EMAIL = "EMAIL";
        private static final String KEY_ORG = "ORG";

        private String phone;
        private String email;
        private String organization;

        /**
         * Splits the text on newlines, then each line on colons, and tests the key part in the
         * order TEL;CELL, EMAIL, ORG; a key containing more than one of these matches only the
         * first. A later line for the same key overwrites an earlier one. Only parts[1] is kept,
         * so "EMAIL:a:b" gives "a".
         */
        public static VCardInfo parse(String text) {
            VCardInfo vCardInfo = new VCardInfo();
            if (TextUtils.isEmpty(text)) {
                return vCardInfo;
            }
            String[] lines = text.split("\n");
            if (lines == null || lines.length == 0) {
                return vCardInfo;
            }
            for (String line : lines) {
                String[] parts = line.split(":");
                // Lines with no colon are skipped, and so is "ORG:", because split drops trailing
                // empty strings and leaves a single part.
                if (parts == null || parts.length <= 1) {
                    continue;
                }
                if (parts[0].contains(KEY_TEL_CELL)) {
                    vCardInfo.phone = parts[1];
                } else if (parts[0].contains(KEY_EMAIL)) {
                    vCardInfo.email = parts[1];
                } else if (parts[0].contains(KEY_ORG)) {
                    vCardInfo.organization = parts[1];
                }
            }
            return vCardInfo;
        }
    }
}
