/*
 * Loads and shapes images for the SDK's views, and converts bitmaps into scaled, compressed files
 * or bytes. Shared Glide RequestOptions are built once, from application dimension resources, when
 * the class loads; they fix cropping, corner rounding, placeholders and caching for the avatar and
 * icon loads. The portrait renderers first show a fallback view with name text, then start an
 * asynchronous Glide load. Its listener switches to the photo view on success and redraws the
 * fallback on failure. Other static methods pick a drawable from an account hash, build a list
 * divider, downsample images at decode time, and re-encode bitmaps as JPEG or PNG.
 */
package com.obvivex.tordara.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.obvivex.tordara.base.application.GlideApp;
import com.obvivex.tordara.base.application.NSCropTransformation;
import com.obvivex.tordara.base.application.NSSDKApplication;
import com.obvivex.tordara.permissionsdk.util.NSStringUtils;
import com.obvivex.tordara.refreshlayout.utils.NSDensityUtil;
import com.obvivex.tordara.sdk.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * The static fields call NSSDKApplication.getApplicationContext() during class initialisation, so
 * that context must already exist before any member of this class is first used.
 */
public class NSImageUtil {
    /**
     * getDimension returns pixels for the current density; the cast truncates any fraction, so
     * 12.75 px becomes 12.
     */
    static int radius = (int) NSSDKApplication.getApplicationContext().getResources().getDimension(R.dimen.ns_sdk_image_radius);
    static int size = (int) (NSSDKApplication.getApplicationContext().getResources().getDimension(R.dimen.ns_sdk_image_width));
    static int fileIconSize = (int) (NSSDKApplication.getApplicationContext().getResources().getDimension(R.dimen.ns_sdk_file_icon__width));

    /**
     * The transforms run in order: NSCropTransformation(240, 240) first, then corner rounding with
     * radius and no margin on the cropped result. The same selector drawable serves as placeholder
     * and error image, and results are kept only in the memory cache, never on disk.
     */
    public static RequestOptions requestOptions = new RequestOptions()
            .transforms(new NSCropTransformation(240, 240), new RoundedCornersTransformation(radius, 0))
            .placeholder(R.drawable.ns_sdk_round_selector)
            .error(R.drawable.ns_sdk_round_selector)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE);

    public static int radiusApp = (int) NSSDKApplication.getApplicationContext().getResources().getDimension(R.dimen.ns_sdk_appicon_radius);

    /**
     * App icons are rounded with radiusApp and forced to a size by size square via override,
     * whatever the target view measures.
     */
    public static RequestOptions requestOptionsIcon = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radiusApp, 0))
            .error(R.drawable.ns_ic_default_app)
            .skipMemoryCache(false)
            .placeholder(R.drawable.ns_ic_default_app)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(size);

    /**
     * Same shape as requestOptionsIcon, but it skips the memory cache as well as the disk cache,
     * so every load goes back to the source.
     */
    public static RequestOptions requestOptionsPhotoIcon = RequestOptions.bitmapTransform(new RoundedCornersTransformation(radiusApp, 0))
            .error(R.drawable.ns_sdk_icon_file_image)
            .skipMemoryCache(true)
            .placeholder(R.drawable.ns_sdk_icon_file_image)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(size);

    /**
     * A corner radius of 0 leaves corners square; the second renderPortrait uses these options
     * when showCornerRadius is false.
     */
    public static RequestOptions requestOptionsWithoutRadius = RequestOptions.bitmapTransform(new RoundedCornersTransformation(0, 0))
            .placeholder(R.drawable.ns_sdk_round_selector_without_radius)
            .error(R.drawable.ns_sdk_round_selector_without_radius)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .override(size);

    /**
     * With no override, Glide sizes the result from the target view rather than from size.
     */
    public static RequestOptions requestOptionsAboutAppIcon = RequestOptions.bitmapTransform(new RoundedCornersTransformation(0, 0))
            .error(R.drawable.ns_ic_default_app)
            .skipMemoryCache(false)
            .placeholder(R.drawable.ns_ic_default_app)
            .diskCacheStrategy(DiskCacheStrategy.NONE);




    /**
     * The fallback (selector image plus name text from NSColorUtils) is shown before any load
     * starts, so the user sees initials while the photo loads. An empty or null url stops there.
     */
    public static void renderPortrait(Context context, final ImageView photoView, final ImageView noPhotoView, final TextView textView, final String name, final String account, String url) {
        if (TextUtils.isEmpty(url)) {
            noPhotoView.setImageResource(R.drawable.ns_sdk_round_selector);
            NSColorUtils.setNameWithBackgroundColor(noPhotoView, textView, name, account);
            noPhotoView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            return;
        }

        noPhotoView.setImageResource(R.drawable.ns_sdk_round_selector);
        NSColorUtils.setNameWithBackgroundColor(noPhotoView, textView, name, account);
        noPhotoView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);


        // Both listener callbacks return false, so Glide still puts the error drawable or the
        // loaded image into photoView itself; the listener only switches which views are visible.
        Glide.with(context).load(url).apply(requestOptions).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        noPhotoView.setImageResource(R.drawable.ns_sdk_round_selector);
                        NSColorUtils.setNameWithBackgroundColor(noPhotoView, textView, name, account);
                        noPhotoView.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        photoView.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Only a successful load hides the fallback pair and reveals photoView;
                        // until then photoView stays GONE.
                        noPhotoView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);

                        return false;
                    }
                }).
                into(photoView);
    }

    /**
     * showBackgroundColor chooses between two fallbacks: a stroked, filled background with text
     * from the account, or the selector colored by name through NSColorUtils. The same choice is
     * repeated in onLoadFailed, so a failed load looks exactly like having no url.
     */
    public static void renderPortrait(Context context, final ImageView photoView, final ImageView noPhotoView, final TextView textView, final String name, final String account, String url, final int strokeWidth, final int strokeColor, int backgroundColor, boolean showBackgroundColor, boolean showCornerRadius) {
        final int resourceWithRadius = R.drawable.ns_sdk_round_selector;
        final int resourceWithoutRadius = R.drawable.ns_sdk_round_selector_without_radius;
        // Read from the caller's context on each call; it is the same dimension as the static
        // radius field.
        final int cornerRadius = (int) context.getResources().getDimension(R.dimen.ns_sdk_image_radius);

        if (showBackgroundColor) {
            renderImageWithBackground(photoView, noPhotoView, textView, account, cornerRadius, strokeWidth, strokeColor, backgroundColor, showCornerRadius);
        } else {
            renderImageWithoutBackground(photoView, noPhotoView, resourceWithRadius, resourceWithoutRadius, textView, name, account, showCornerRadius);
        }

        // The fallback is already visible, so a missing url needs no further work.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Rounded 240 by 240 cropping when showCornerRadius is true, square corners at size
        // otherwise.
        Glide.with(context).load(url).apply(showCornerRadius ? requestOptions : requestOptionsWithoutRadius).
                listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (showBackgroundColor) {
                            renderImageWithBackground(photoView, noPhotoView, textView, account, cornerRadius, strokeWidth, strokeColor, backgroundColor, showCornerRadius);
                        } else {
                            renderImageWithoutBackground(photoView, noPhotoView, resourceWithRadius, resourceWithoutRadius, textView, name, account, showCornerRadius);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (showBackgroundColor) {

                            // Precondition: when showBackgroundColor is true, photoView's
                            // background must be a GradientDrawable, or this cast throws
                            // ClassCastException inside the Glide callback.
                            GradientDrawable background = (GradientDrawable) photoView.getBackground();
                            background.setStroke(strokeWidth, strokeColor);
                        }

                        noPhotoView.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        photoView.setVisibility(View.VISIBLE);


                        return false;
                    }
                }).
                into(photoView);
    }


    /**
     * The corner flag only picks which selector resource goes into noPhotoView; NSColorUtils then
     * applies the name-based coloring and text on top of it.
     */
    private static void renderImageWithoutBackground(ImageView photoView, ImageView noPhotoView, int resourceWithRadius, int resourceWithoutRadius, TextView textView, String name, String account, boolean showCornerRadius) {
        if (showCornerRadius) {
            noPhotoView.setImageResource(resourceWithRadius);
        } else {
            noPhotoView.setImageResource(resourceWithoutRadius);
        }
        NSColorUtils.setNameWithBackgroundColor(noPhotoView, textView, name, account);
        noPhotoView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
    }

    /**
     * Precondition: noPhotoView's background must be a GradientDrawable. Stroke and fill are
     * always reset. The corner radius is set only when showCornerRadius is true; otherwise the
     * drawable keeps whatever radius it already has.
     */
    private static void renderImageWithBackground(ImageView photoView, ImageView noPhotoView, TextView textView, String account, int cornerRadius, int strokeWidth, int strokeColor, int backgroundColor, boolean showCornerRadius) {
        GradientDrawable background = (GradientDrawable) noPhotoView.getBackground();
        background.setStroke(strokeWidth, strokeColor);
        background.setColor(backgroundColor);

        if (showCornerRadius) {
            background.setCornerRadius(cornerRadius);
        }

        // The text shown here comes from account alone; unlike the other fallback path, name is
        // not used.
        textView.setText(NSStringUtils.getLastName(account));
        noPhotoView.setVisibility(View.VISIBLE);
        textView.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);
    }



    /**
     * Feeds the ImageView's current drawable back through Glide, adding 4 dp rounded corners
     * converted to pixels for this context, and writes the result into the same view.
     */
    public static void renderImageView(@NonNull Context context, @NonNull ImageView imageView) {
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(NSDensityUtil.dp2px(context, 4f), 0)).error(R.drawable.ns_sdk_round_selector);
        Glide.with(context)
                .load(imageView.getDrawable())
                .apply(options)
                .into(imageView);
    }

    /**
     * Only the decode size is fixed here; no placeholder, error image or caching choice is set.
     */
    public static void renderImageView(Context context, ImageView imageView, String url, int width, int height) {
        Glide.with(context).load(url)
                .apply(RequestOptions.overrideOf(width, height)).into(imageView);
    }

    /**
     * A ViewGroup cannot be a Glide ImageView target, so a SimpleTarget receives the drawable.
     * Only onResourceReady is overridden, so the view group's background changes only when a load
     * succeeds.
     */
    public static void setBackground(Context context, String url, final ViewGroup viewGroup, int width, int height) {


        GlideApp.with(context).load(url)
                .apply(new RequestOptions()
                        .override(width, height)
                        .placeholder(R.drawable.ns_sdk_background_placeholder)
                        .error(R.drawable.ns_sdk_background_placeholder)
                )
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, Transition<? super Drawable> transition) {
                        viewGroup.setBackground(resource);
                    }
                });
    }

    /**
     * The divider follows the layout manager's orientation, so lines are drawn between items along
     * the scroll axis. On Lollipop and later the theme-aware getDrawable overload is used with a
     * null theme; older versions use the one-argument overload.
     */
    public static DividerItemDecoration getDivider(@NonNull Context context, @NonNull LinearLayoutManager layoutManager) {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(R.drawable.ns_sdk_divider, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.ns_sdk_divider);
        }

        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        divider.setDrawable(drawable);
        return divider;
    }

    /**
     * Maps an account to one of nine anonymous-avatar drawables by the first character of
     * NSMD5Utils.getMD5(account); each case groups four characters. Example: a digest starting
     * with "a" falls in the 8 to b group and yields nsky_nickname_anon_2. An empty digest, or a
     * first character outside 0 to 9 and lowercase a to z, returns -1.
     */
    public static int getNicknamePhoto(String account) {

        String md5str = NSMD5Utils.getMD5(account);
        if (TextUtils.isEmpty(md5str)) {
            return -1;
        }
        int res = -1;
        // Concatenating with "" turns the char into a String so the switch can match string cases.
        switch ("" + md5str.charAt(0)) {
            case "0":
            case "1":
            case "2":
            case "3":
                res = R.drawable.nsky_nickname_anon_0;
                break;
            case "4":
            case "5":
            case "6":
            case "7":
                res = R.drawable.nsky_nickname_anon_1;
                break;
            case "8":
            case "9":
            case "a":
            case "b":
                res = R.drawable.nsky_nickname_anon_2;
                break;
            case "c":
            case "d":
            case "e":
            case "f":
                res = R.drawable.nsky_nickname_anon_3;
                break;
            case "g":
            case "h":
            case "i":
            case "j":
                res = R.drawable.nsky_nickname_anon_4;
                break;
            case "k":
            case "l":
            case "m":
            case "n":
                res = R.drawable.nsky_nickname_anon_5;
                break;
            case "o":
            case "p":
            case "q":
            case "r":
                res = R.drawable.nsky_nickname_anon_6;
                break;
            case "s":
            case "t":
            case "u":
            case "v":
                res = R.drawable.nsky_nickname_anon_7;
                break;
            case "w":
            case "x":
            case "y":
            case "z":
                res = R.drawable.nsky_nickname_anon_8;
                break;
            default:
                break;
        }
        return res;
    }


    /**
     * Two-pass decode. The first pass reads only the image bounds. A sample factor is then
     * derived, and the second pass decodes the downsampled pixels, which overwrite the file at
     * sourceUri's path as quality 100 JPEG. Returns false when the header cannot be read, the
     * stream cannot be opened, or nothing decodes.
     */
    public static boolean compressBoundsBitmap(Context context, Uri sourceUri, int maxResolution) {
        InputStream fileInputStream = null;
        Bitmap bitmap = null;

        try {
            fileInputStream = context.getContentResolver().openInputStream(sourceUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            // The bounds pass consumes the stream, so it is closed here and a fresh one is opened
            // for the real decode.
            fileInputStream.close();
            int originWidth = options.outWidth;
            int originHeight= options.outHeight;
            // maxHeight keeps the source aspect ratio at maxResolution width. Example: 4000 by
            // 3000 with maxResolution 1000 gives maxHeight 1000*3000/4000 = 750.
            int maxHeight=maxResolution*originHeight/originWidth;
            // BitmapFactory sets outWidth and outHeight to -1 when it cannot decode the header.
            if (originWidth == -1 || originHeight == -1) {
                return false;
            }

            // Integer division truncates. For the 4000 by 3000 example, widthBe = 4000/1000 = 4,
            // and heightBe = 3000/750 = 4.
            int widthBe = 1;
            if (originWidth > maxResolution) {
                widthBe = originWidth / maxResolution;
            }

            int heightBe = 1;
            if (originHeight > maxHeight) {
                heightBe = originHeight / maxHeight ;
            }

            // The smaller of the two factors is taken, so neither side is shrunk more than the
            // other needs. BitmapFactory also rounds inSampleSize down to a power of two, so a
            // factor of 3 decodes at half size.
            int be = widthBe;
            if (be > heightBe) {
                be = heightBe;
            }
            // Guards the decoder against a zero or negative sample size; 1 means full resolution.
            if (be <= 0) {
                be = 1;
            }

            options.inJustDecodeBounds = false;// 已获得尺寸，这里设置inJustDecodeBounds为false以解码图片
            options.inSampleSize = be; // (be, be)分辨率的原始图

            fileInputStream = context.getContentResolver().openInputStream(sourceUri);
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);

            fileInputStream.close();

        } catch (FileNotFoundException e) {

            return false;
        } catch (IOException e) {

            return false;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {

                }
            }

            // nothing decoded: leave the source file untouched
            if (bitmap == null) {
                return false;
            }

            // the decoded bitmap overwrites the source file as JPEG
            FileOutputStream fileOutputStream = null;
            try {
                // The uri's path is used directly as a filesystem path. If that path is not a
                // writable file, FileOutputStream throws and the method returns false.
                String outputUrl = sourceUri.getPath();

                fileOutputStream = new FileOutputStream(new File(outputUrl));
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG is encoded into memory first and then written to the file in one call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                fileOutputStream.write(baos.toByteArray());
            } catch (Exception e) {

                return false;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.flush();
                    } catch (IOException e) {

                    }
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {

                    }
                }
            }
        }
        return true;
    }

    /**
     * Same bounds pass and sample-factor calculation as compressBoundsBitmap, for example 4000 by
     * 3000 at 1000 decodes with factor 4. The downsampled bitmap is returned instead of written
     * back, and null replaces false for an unreadable header or stream.
     */
    public static Bitmap compressBoundsFile(Context context, Uri sourceUri, int maxResolution) {
        InputStream fileInputStream = null;
        Bitmap bitmap = null;

        try {
            fileInputStream = context.getContentResolver().openInputStream(sourceUri);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fileInputStream, null, options);
            fileInputStream.close();
            int originWidth = options.outWidth;
            int originHeight= options.outHeight;
            int maxHeight=maxResolution*originHeight/originWidth;
            if (originWidth == -1 || originHeight == -1) {
                return null;
            }

            int widthBe = 1;
            if (originWidth > maxResolution) {
                widthBe = originWidth / maxResolution;
            }

            int heightBe = 1;
            if (originHeight > maxHeight) {
                heightBe = originHeight / maxHeight ;
            }

            int be = widthBe;
            if (be > heightBe) {
                be = heightBe;
            }
            if (be <= 0) {
                be = 1;
            }

            options.inJustDecodeBounds = false;// 已获得尺寸，这里设置inJustDecodeBounds为false以解码图片
            options.inSampleSize = be; // (be, be)分辨率的原始图

            fileInputStream = context.getContentResolver().openInputStream(sourceUri);
            bitmap = BitmapFactory.decodeStream(fileInputStream, null, options);

            fileInputStream.close();

            return bitmap;
        } catch (FileNotFoundException e) {

            return null;
        } catch (IOException e) {

            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }


    /**
     * Decodes the whole file at full resolution, then repeatedly re-encodes it as JPEG until it
     * fits the size limit, and overwrites the same path. Example: maxSize 200 with a first
     * encoding of 350 KB retries at quality 90, then 80, and so on until the size divided by 1024
     * is at most 200. Decode and write errors propagate to the caller.
     */
    public static void compressAndGenImage(Uri imageUrl, int maxSize) throws IOException {

        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl.getPath());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Quality drops by 10 on each pass until the output fits within maxSize kilobytes, rounded
        // down. The loop stops at quality 0 even if the output is still larger than that.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        String imageUrlPath = imageUrl.getPath();
        File file = new File(imageUrlPath);
        // Either branch ends with a fresh file: an existing file is deleted and then recreated by
        // FileOutputStream, and a missing one is created empty and then truncated and written.
        if (file.exists()) {
            file.delete();
        } else {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }

    /**
     * The caller receives the open ByteArrayOutputStream rather than a byte array. The bitmap is
     * neither recycled nor changed.
     */
    public static ByteArrayOutputStream compressAndGenImageBitmap(Bitmap bitmap, int maxSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Same loop as compressAndGenImage. The caller receives the stream holding the first
        // encoding that fits, or the quality 0 encoding if none fits.
        while (baos.toByteArray().length / 1024 > maxSize && options > 0) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        return baos;
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 85. A null bitmap returns false
     * without touching the file. Otherwise the result is whatever compress reported, unless an
     * IOException is thrown first.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        boolean flag = false;
        if (bitmap != null) {
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                flag = bitmap.compress(Bitmap.CompressFormat.PNG, 85, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {

            }
        }
        return flag;
    }

    /**
     * Performs a blocking HTTP request on the calling thread, and Android rejects network calls
     * made on the main thread. It returns null when decoding fails or an IOException is caught.
     */
    private Bitmap getBitmapFromNetUrl(String url) {
        Bitmap bitmap = null;
        URL fileUrl = null;
        InputStream is;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * The bitmap is encoded as lossless PNG before being recycled. When needRecycle is true the
     * caller must not use bmp again. Closing a ByteArrayOutputStream has no effect, so the bytes
     * are read first.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Scales by the smaller of the two ratios, so the result fits inside w by h and keeps its
     * aspect ratio. Example: 400 by 200 into 100 by 100 gives min(0.25, 0.5) = 0.25, so 100 by 50.
     * The last argument turns on filtering to smooth the scaled pixels.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scale = Math.min((float) w / width, (float) h / height);
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

}
