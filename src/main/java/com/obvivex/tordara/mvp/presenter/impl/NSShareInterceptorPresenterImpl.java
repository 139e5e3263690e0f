/*
 * Takes content shared from other apps and hands it to the next page. share() sorts the intent by
 * action and MIME type. It keeps the shared text in mText and turns each stream URI into a
 * readable file path outside this app's own data directories, kept in filePaths. toNextPage() then
 * routes the text or paths according to which interceptor fragment hosts this presenter. If no
 * main activity exists yet, the login interactor's welcome init runs first, and its gotoMainPage
 * callback resumes routing from the state share() left behind. A FileNotFoundException while
 * resolving a URI ends in quitApp().
 */
package com.obvivex.tordara.mvp.presenter.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;

import com.obvivex.tordara.R;
import com.obvivex.tordara.base.fragment.NSBaseFragment;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.manage.NSActivityManager;
import com.obvivex.tordara.base.mvp.NSBasePresenterImpl;
import com.obvivex.tordara.base.mvp.api.NSILoginDelegate;
import com.obvivex.tordara.base.mvp.bean.NSLoginBean;
import com.obvivex.tordara.base.mvp.interactor.NSLoginFragmentInteractor;
import com.obvivex.tordara.base.util.NSShareUtil;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.fragment.interceptor.NSContactShareInterceptorFragment;
import com.obvivex.tordara.fragment.interceptor.NSMomentsShareInterceptorFragment;
import com.obvivex.tordara.mvp.presenter.NSShareInterceptorPresenter;
import com.obvivex.tordara.mvp.view.fragment_view.NSShareInterceptorFragmentView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NSShareInterceptorPresenterImpl extends NSBasePresenterImpl<NSShareInterceptorFragmentView> implements NSShareInterceptorPresenter {

    /**
     * Provides the Activity used for URI queries and finishing, and its runtime class chooses the
     * routing target.
     */
    private NSBaseFragment mBaseFragment;
    private NSLoginFragmentInteractor mInteractor;
    /**
     * Last non-null EXTRA_TEXT seen; a later share without text keeps the earlier value.
     */
    private String mText;
    /**
     * Only ever set to true, so once an image share is seen, every later file routing is marked as
     * images.
     */
    private boolean isImage;
    /**
     * Null until a stream handler runs; after that it is a list, possibly empty, and toNextPage
     * treats any non-null value as files to route.
     */
    private List<String> filePaths;

    public NSShareInterceptorPresenterImpl(NSBaseFragment fragment) {
        mBaseFragment = fragment;
        // Field initializers run before the constructor body, so mLoginDelegate is already
        // non-null when handed to the interactor here.
        mInteractor = new NSLoginFragmentInteractor(fragment, mLoginDelegate);
    }

    /**
     * Only the login-page and main-page callbacks act; all other interactor callbacks are ignored
     * for this share flow.
     */
    private NSILoginDelegate<NSLoginBean> mLoginDelegate = new NSILoginDelegate<NSLoginBean>() {
        @Override
        public void initData() {

        }

        @Override
        public void gotoModifyPasswordPage() {

        }

        @Override
        public void gotoLoginPage() {
            mPresenterView.toLoginPage();
        }

        @Override
        public void gotoMainPage() {
            // Once welcome init reaches the main page, the share state already collected by
            // share() is routed.
            toNextPage();
        }

        @Override
        public void startWelcome() {

        }

        @Override
        public void loginSuccess(Object o) {

        }

        @Override
        public void loginError(Object o) {

        }

        @Override
        public void backLastPage() {

        }

        @Override
        public void getIdentifyCodeSuccess(Object o) {

        }

        @Override
        public void getIdentifyCodeError(Object o) {

        }

        @Override
        public void releaseLoginButtonClick(boolean canClick) {

        }

    };

    @Override
    public void share(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        String type = intent.getType();
        boolean success = false;

        try {
            // MIME types outside the listed prefixes leave success false, so nothing is routed and
            // the method just returns.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("text/")) {
                    handleIntent(intent);
                    success = true;
                } else if (type.startsWith("image/")) {
                    handleIntent(intent);
                    // Set after handleIntent, so a throw while resolving the stream leaves the
                    // flag unchanged.
                    isImage = true;
                    success = true;
                } else if (type.startsWith("audio/")) {
                    handleIntent(intent);
                    success = true;
                } else if (type.startsWith("video/")) {
                    handleIntent(intent);
                    success = true;
                } else if (type.startsWith("application/")) {
                    handleIntent(intent);
                    success = true;
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
                if (type.startsWith("text/")) {
                    handleMultipleStream(intent);
                    success = true;
                } else if (type.startsWith("image/")) {
                    handleMultipleStream(intent);
                    isImage = true;
                    success = true;
                } else if (type.startsWith("audio/")) {
                    handleMultipleStream(intent);
                    success = true;
                } else if (type.startsWith("video/")) {
                    handleMultipleStream(intent);
                    success = true;
                } else if (type.startsWith("application/")) {
                    handleMultipleStream(intent);
                    success = true;
                } else if (type.startsWith("*/")) {
                    handleMultipleStream(intent);
                    success = true;
                }
            } else {
                // Any other action, or a null type, still counts as success and routes whatever
                // state earlier shares left.
                success = true;
            }
        } catch (FileNotFoundException e) {
            NSLog.e(e.getMessage());
            quitApp();
            return;
        }

        if (success) {
            // With the main activity alive, routing happens at once; otherwise the interactor's
            // welcome init later calls gotoMainPage or gotoLoginPage.
            if (NSActivityManager.getScreenManager().getMainActivity() != null) {
                toNextPage();
            } else {
                mInteractor.welcomInitData();
            }
        }
    }

    /**
     * A single share reads both text and stream, so a text share carrying an attachment fills
     * mText and filePaths.
     */
    private void handleIntent(Intent intent) throws FileNotFoundException {
        handleText(intent);
        handleStream(intent);
    }

    private void handleText(Intent intent) {
        String str = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (str != null) {
            mText = str;
        }
    }

    private void handleStream(Intent intent) throws FileNotFoundException {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) {
            return;
        }

        String filePath = handleUri(mBaseFragment.mActivity, uri);
        // A single URI gives a list of size 0 or 1; an unresolvable URI still leaves a non-null
        // empty list, which toNextPage routes.
        List<String> filePaths = new ArrayList<>();
        if (filePath != null) {
            filePaths.add(filePath);
        }
        this.filePaths = filePaths;
    }

    private void handleMultipleStream(Intent intent) throws FileNotFoundException {
        List<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        List<String> filePaths = new ArrayList<>();

        // A missing or empty EXTRA_STREAM list still resets filePaths to an empty list, replacing
        // paths from an earlier share.
        if (list == null || list.isEmpty()) {
            this.filePaths = filePaths;
            return;
        }

        for (Uri uri : list) {

            // Unresolvable URIs are dropped: of three URIs where one points into the app's data
            // directory, two paths remain.
            String filePath = handleUri(mBaseFragment.mActivity, uri);
            if (filePath != null) {
                filePaths.add(filePath);
            }
        }
        this.filePaths = filePaths;
    }

    /**
     * Content URIs are resolved through the DATA column and file URIs through their path; any
     * other scheme gives null.
     */
    private String handleUri(Context context, Uri uri) throws FileNotFoundException {
        if (uri == null) {
            return null;
        }

        if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_CONTENT)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }

            String thisFilePath = null;
            while (cursor.moveToNext()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A provider lacking the DATA column raises FileNotFoundException, which makes
                // share() quit instead of skipping the URI.
                if (index < 0) {
                    cursor.close();
                    throw new FileNotFoundException();
                }
                String filePath = cursor.getString(index);

                if (filePath == null) {
                    continue;
                }

                File file = new File(filePath);
                // Rows that are missing, unreadable or inside this app's private storage are
                // skipped; the first acceptable row is the result.
                if (!file.exists() || !file.canRead() || isInAppDataDir(context, file)) {
                    continue;
                }

                thisFilePath = filePath;
                break;
            }

            cursor.close();
            return thisFilePath;
        } else if (Objects.equals(uri.getScheme(), ContentResolver.SCHEME_FILE)) {
            String path = uri.getPath();
            // File URIs are only checked against the app directories, not for existence or
            // readability.
            if (path == null || isInAppDataDir(context, new File(path))) {
                return null;
            }
            return path;
        }

        return null;
    }

    /**
     * Canonical paths resolve ".." and symlinks first, so a path like dataDir/../pkg/x still
     * matches dataDir when it lands inside it.
     */
    private static boolean isInAppDataDir(Context context, File file) {
        try {
            String path = file.getCanonicalPath();
            List<String> dirs = new ArrayList<>();
            dirs.add(context.getApplicationInfo().dataDir);
            // From API 24 the device-protected data directory is also treated as private.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dirs.add(context.createDeviceProtectedStorageContext().getApplicationInfo().deviceProtectedDataDir);
            }
            for (String dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                // Appending the separator keeps a sibling such as ".../pkgX" from matching base
                // ".../pkg".
                if (path.equals(base) || path.startsWith(base + File.separator)) {
                    return true;
                }
            }
            return false;
        } catch (IOException e) {
            // An unresolvable path counts as private, so the caller rejects it.
            return true;
        }
    }

    /**
     * Shows the unsupported-type toast and clears the third-party flag on the interactor.
     */
    private void quitApp() {
        NSToast.show(R.string.error_not_support_this_type);
        NSLoginFragmentInteractor.sFromThirdPartyApp = false;
        // With no main activity the whole task is removed; otherwise only this activity finishes
        // and the task goes to the background.
        if (NSActivityManager.getScreenManager().getMainActivity() == null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mBaseFragment.mActivity.finishAndRemoveTask();
            } else {
                mBaseFragment.mActivity.finishAffinity();
            }
        } else {
            mBaseFragment.mActivity.finish();
            mBaseFragment.mActivity.moveTaskToBack(true);
        }
    }

    @Override
    public void initHandler(Message msg) {
        mInteractor.initHandler(msg);
    }

    /**
     * Text is routed first by fragment type, and file paths only for the contact fragment, so one
     * call can trigger both contact-select navigations.
     */
    @Override
    public void toNextPage() {
        if (mText != null) {
            String title = NSShareUtil.getSubject(mText);
            String url = NSShareUtil.getUrl(mText);
            int type = NSShareUtil.getType(mText);

            if (mBaseFragment instanceof NSContactShareInterceptorFragment) {
                toContactSelectPage(title, url, type);
            } else if (mBaseFragment instanceof NSMomentsShareInterceptorFragment) {
                toArticlePublishPage(title, url, type);
            }
        }

        if (filePaths != null) {
            if (mBaseFragment instanceof NSContactShareInterceptorFragment) {
                toContactSelectPage(filePaths, isImage);
            }
        }
    }

    private void toContactSelectPage(String title, String url, int type) {
        mPresenterView.toContactSelectPage(title, url, type);
    }

    private void toContactSelectPage(List<String> filePaths, boolean isImage) {
        mPresenterView.toContactSelectPage(filePaths, isImage);
    }

    private void toArticlePublishPage(String title, String url, int type) {
        mPresenterView.toArticlePublishPage(title, url, type);
    }
}
