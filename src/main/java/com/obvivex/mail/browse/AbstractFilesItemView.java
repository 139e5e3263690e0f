/*
 * Renders one attachment row with a type icon, title, size subtitle and a download action button,
 * and handles taps on that button. A tap on an attachment that is not yet downloaded goes, by
 * eligibility, network and download state, to the AttachmentActionHandler. A tap on a finished
 * attachment first checks on a background thread that the stored file still has the expected size.
 * It then re-downloads, installs, opens through WPS, an external viewer or preview, or warns.
 * Button refreshes are posted to the UI thread and coalesced through one shared Runnable.
 * initialize must supply a FragmentManager before any alert dialog can be shown.
 */
package com.obvivex.mail.browse;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obvivex.bmcasdk.R;
import com.obvivex.bmccommon.utils.Log;
import com.obvivex.bmccommon.utils.LogFactory;
import com.obvivex.libwps.WpsManager;
import com.obvivex.mail.AttachmentInfo;
import com.obvivex.mail.analytics.Analytics;
import com.obvivex.mail.providers.Account;
import com.obvivex.mail.providers.Attachment;
import com.obvivex.mail.providers.UIProvider;
import com.obvivex.mail.utils.AttachmentUtils;
import com.obvivex.mail.utils.LogUtils;
import com.obvivex.mail.utils.MimeType;
import com.obvivex.mail.utils.Utils;
import com.obvivex.seccom.io.SecComFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler here reads mAttachment, mAttachmentInfo and mAccount without null checks, and this
 * class never assigns them, so they must be set before the button is tapped or the actions are
 * refreshed.
 */
public abstract class AbstractFilesItemView extends FrameLayout implements View.OnClickListener, AttachmentViewInterface {
    private static final Log log = LogFactory.getLog(AbstractFilesItemView.class);

    /**
     * Built once in the constructor with this view as its callback target, and shared by every
     * download, re-download and show path below.
     */
    protected final AttachmentActionHandler mActionHandler;
    protected AttachmentInfo mAttachmentInfo;
    protected Account mAccount;

    protected ImageView mAttachmentTypeIcon;
    protected TextView mTitle;
    protected TextView mSubTitle;
    private ImageButton mBtnDownloadAction;
    private ProgressBar mDownloadingSpinner;
    protected Attachment mAttachment;
    protected String mAttachmentSizeText;
    /**
     * Assigned only by initialize and used as the host for alert dialog fragments, so dialogs need
     * initialize to have run first.
     */
    private FragmentManager mFragmentManager;

    /**
     * Hands the same manager to the action handler so that both this view and the handler can show
     * fragments.
     */
    public void initialize(FragmentManager fragmentManager) {
        this.mFragmentManager = fragmentManager;
        mActionHandler.initialize(fragmentManager);
    }

    public AbstractFilesItemView(Context context) {
        this(context, null);
    }

    public AbstractFilesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created here rather than after inflation so the field can stay final and exist before
        // any click arrives.
        mActionHandler = new AttachmentActionHandler(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each id must exist in the inflated layout; findViewById returns null otherwise, and the
        // listener and tint calls below would then throw.
        mAttachmentTypeIcon = findViewById(R.id.attachment_type_icon);
        mTitle = findViewById(R.id.attachment_item_title);
        mSubTitle = findViewById(R.id.attachment_item_subtitle);
        mBtnDownloadAction = findViewById(R.id.attachment_download_action);
        mDownloadingSpinner = findViewById(R.id.attachment_downloading_spinner);

        mBtnDownloadAction.setOnClickListener(this);
        // MULTIPLY tints the spinner's indeterminate drawable with the configured spinner color.
        mDownloadingSpinner.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.progress_bar_spinner_color), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onClick(View v) {
        // Delegates to the private overload; its boolean result is discarded here.
        this.onClick();
    }

    /**
     * Routes a tap by download state. Unfinished attachments may be denied, blocked for lack of
     * network, or started or resumed through the handler. Finished ones go to an async file check
     * and then to an open path. The "save_attachment" analytics event is sent only when a branch
     * set actionAnalytics.
     */
    private boolean onClick() {
        String actionAnalytics = null;
        // Computed before branching because both paths and both analytics events use them;
        // installability uses the raw content type, while the normalized type only labels
        // analytics.
        boolean installable = MimeType.isInstallable(mAttachment.getContentType());
        String mimeType = Utils.normalizeMimeType(mAttachment.getContentType());

        if (!mAttachment.isDownloadFinished()) {
            if (!mAttachmentInfo.isEligibleForDownload()) {
                // Not allowed to download yet
                showAttachmentAlertDialog(getAttachmentAlertMessage());
                actionAnalytics = "attachment_bar_deny_download";
            } else if (!Utils.isNetworkConnected(getContext())) {
                Utils.makeToast(getContext(), R.string.network_unavailable_please_retry,
                        R.color.toast_text_color, Toast.LENGTH_LONG).show();
                actionAnalytics = "attachment_bar_network_unavailable";
            } else {
                // Attachments with flag 0x400 are downloaded without being opened when done
                if ((mAttachment.flags & 0x400) != 0) {
                    // setViewOnFinish(false) has to be called before the start call so the handler
                    // already has the setting when the download begins; actionAnalytics stays
                    // null, so this branch sends no event.
                    mActionHandler.setViewOnFinish(false);
                    mActionHandler.startDownloadingAttachment(installable);
                } else if (mAttachment.isDownloadNotStarted()) {
                    mActionHandler.startDownloadingAttachment(installable);
                    actionAnalytics = "attachment_bar_not_started";
                } else if (mAttachment.isDownloading()) {
                    // A tap during an active download starts nothing and only records analytics.
                    actionAnalytics = "attachment_bar_downloading";
                 } else if (mAttachment.isDownloadPaused()) {
                    mActionHandler.startDownloadingAttachment(installable);
                    actionAnalytics = "attachment_bar_paused";
                } else if (mAttachment.isDownloadFailed()) {
                    mActionHandler.startDownloadingAttachment(installable);
                    actionAnalytics = "attachment_bar_failed";
                } else {
                    // Reached only when the attachment is unfinished yet in none of the four
                    // checked states, so nothing starts and no event is sent.
                    LogUtils.e(log, "unifiedemail", "Download attachment but state is wrong");
                }
            }
        } else {
            // For some cases, file is destroyed even in DownloadFinished state.
            // We need to re-check here. If file is destroyed, re-download it.
            // For different destination, different method.
            Context context  = getContext();
            // Runs the file check off the UI thread; THREAD_POOL_EXECUTOR keeps it from queuing
            // behind other AsyncTasks on the default serial executor.
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    long accountId, attachmentId;
                    File fileUri = null;
                    long fileSize = 0;
                    // Any state other than SAVED skips the check and reports false, which leads to
                    // the normal open paths.
                    boolean isDestroyed = false;
                    // state 3: saved
                    if (mAttachment.state == UIProvider.AttachmentState.SAVED) {
                        // Ids come from the last path segment of each uri; a non-numeric segment
                        // makes Long.parseLong throw on this background thread.
                        accountId = Long.parseLong(mAccount.uri.getLastPathSegment());
                        attachmentId  = Long.parseLong(mAttachment.uri.getLastPathSegment());
                        // destination 0: cache
                        if (mAttachment.destination == 0) {
                            fileUri = AttachmentUtils.getCacheAttachmentFile(context, accountId, attachmentId);
                            // Destination 0 reads the app cache file through
                            // SecComFileUtils.getLength; other destinations resolve an external
                            // file and use File.length, which returns 0 for a missing file.
                            fileSize = SecComFileUtils.getLength(fileUri);
                        } else {
                            fileUri = AttachmentUtils.getExternalAttachmentFile(mAttachment.contentUri.toString());
                            if (fileUri!= null) {
                                fileSize = fileUri.length();
                            }
                        }

                        // A size mismatch deletes the file so it can be fetched again. For
                        // example, a recorded size of 52000 against a length of 40960 deletes the
                        // file and returns true. An external file that is missing reads as 0, so
                        // it counts as destroyed whenever the recorded size is nonzero.
                        if (fileUri != null && fileSize != mAttachment.size) {
                            fileUri.delete();
                            isDestroyed = true;
                        }
                    }
                    return isDestroyed;
                }

                @Override
                protected void onPostExecute(Boolean isDestroyed) {
                    String resultAnalytics;
                    if (isDestroyed) {
                        LogUtils.e(log, "unifiedemail", "Downloaded attachment is destroyed, re-download it");
                        mActionHandler.startRedownloadingAttachment(mAttachment);
                        resultAnalytics = "attachment_bar_file_destroyed";
                    } else if (installable) {
                        mActionHandler.showAttachment(installable);
                        resultAnalytics = "attachment_bar_install";
                    } else {
                        // WPS support is judged from the file name's extension, and that result is
                        // passed on so the third-party check can take it into account.
                        boolean canWps = WpsManager.isViewableByWpsAidl(context,
                            AttachmentUtils.getFilenameExtension(mAttachment.getName()));
                        boolean canViewBy3rdPartyApp = MimeType.isViewableBy3rdParty(getContext(),
                            mAttachment.contentUri, mAttachment.getContentType(), canWps);

                        // With both WPS and another viewer available, the user chooses: OK opens
                        // the file in WPS, and the negative button hands it to the action handler.
                        if (canWps && canViewBy3rdPartyApp) {
                            new AlertDialog.Builder(getContext(), R.style.BMCAlertDialogStyle)
                                .setTitle(R.string.information)
                                .setMessage(R.string.attachment_open_option_dialog_text)
                                .setNegativeButton(R.string.attachment_open_option_negative,
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mActionHandler.showAttachment(installable);
                                }
                            }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    viewAttachmentWithWps();
                                }
                            }).show();
                            resultAnalytics = "attachment_bar_open_option";
                        } else if (canWps) {
                            viewAttachmentWithWps();
                            resultAnalytics = "attachment_bar_view_by_wps";
                        } else if (canViewBy3rdPartyApp) {
                            mActionHandler.showAttachment(installable);
                            resultAnalytics = "attachment_bar_view";
                        } else if (mAttachment.canPreview()) {
                            // No event is recorded here because previewAttachment sends its own
                            // "preview_attachment" event.
                            previewAttachment();
                            resultAnalytics = null;
                        } else {
                            // Warn user that an external application can't be located
                            showAttachmentAlertDialog(context.getString(R.string.no_application_found));
                            resultAnalytics = "attachment_bar_no_viewer";
                        }
                    }

                    // Finished-file outcomes are logged as "view_attachment", apart from the
                    // "save_attachment" events of the download paths.
                    if (resultAnalytics != null) {
                        Analytics.getInstance().sendEvent("view_attachment",
                            mimeType, resultAnalytics, mAttachment.size);
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // For finished attachments actionAnalytics is still null here, so the only event comes
        // later from onPostExecute; this send runs before the background check completes.
        if (actionAnalytics != null) {
            Analytics.getInstance().sendEvent("save_attachment",
                mimeType, actionAnalytics, mAttachment.size);
        }
        // Always returns true, whatever branch ran.
        return true;
    }

    /**
     * Priority is malware first, then an unopenable file, then the generic deny message.
     */
    protected String getAttachmentAlertMessage() {
        Context context = getContext();
        final String message;
        if (mAttachmentInfo.isMalwareFile()) {
            message = context.getString(R.string.deny_download_malware_msg);
        } else if (mAttachmentInfo.isUnableOpenFile()) {
            message = context.getString(R.string.no_application_found);
        } else {
            message = context.getString(R.string.deny_download_dialog_msg);
        }

        return message;
    }

    /**
     * Requires mFragmentManager from initialize; the fragment is shown under a fixed TAG.
     */
    protected void showAttachmentAlertDialog(String message) {
        AttachmentAlertDialogFragment dialog = AttachmentAlertDialogFragment.newInstance(message);
        dialog.show(mFragmentManager, AttachmentAlertDialogFragment.TAG);
    }

    /**
     * Launches a viewer for the content uri. A single matching activity is targeted directly.
     * Several matches get a chooser, which leaves out the WPS Pro component when the extension is
     * WPS-viewable. A missing content uri only logs, and an ActivityNotFoundException is caught
     * and logged.
     */
    @Override
    public void viewAttachment() {
        if (mAttachment.contentUri == null) {
            LogUtils.e(log, "unifiedemail", "viewAttachment with null content uri");
            return;
        }
        String contentType = mAttachment.getContentType();
        Intent intent = AttachmentInfo.getAttachmentIntent(mAttachment.contentUri, contentType);

        // EML content is pinned to this app's own package, with the account uri passed as an
        // extra, or null when there is no account.
        if(MimeType.isEmlMimeType(contentType)) {
            intent.setPackage(getContext().getPackageName());
            intent.putExtra("extra-account-uri",
                    (null == mAccount ? null : mAccount.uri));
        }

        try {
            List<ResolveInfo> resInfoList = AttachmentInfo.getViewActivityList(getContext(),
                    mAttachment.contentUri,
                    contentType);
            // With no match, only a warning is logged and the intent is still started; the
            // resulting ActivityNotFoundException is caught below.
            if (resInfoList.size() == 0) {
                LogUtils.w(log, "unifiedemail", "Unable to find supporting activity for "+ contentType);
            } else if (resInfoList.size() == 1) {
                // With exactly one match, the intent is pinned to that package and no chooser
                // appears.
                intent.setPackage(resInfoList.get(0).activityInfo.packageName);
            } else if (WpsManager.isViewableByWpsAidl(getContext(),
                    AttachmentUtils.getFilenameExtension(mAttachment.getName()))) {
                // Builds one explicit intent per matching activity except WPS Pro. The first
                // becomes the chooser's base and the rest become EXTRA_INITIAL_INTENTS. For
                // example, three matches of which one is WPS Pro give a base intent plus one
                // extra, so the chooser lists two apps.
                List<Intent> extraIntents = new ArrayList<>();
                ComponentName componentNameForWpsPro = WpsManager.getWpsProComponentName();
                Intent chooserIntent = null;
                for (int infoId = 0, totalNum = resInfoList.size(); infoId < totalNum; infoId++) {
                    ActivityInfo activity = resInfoList.get(infoId).activityInfo;
                    if (componentNameForWpsPro.getPackageName()
                            .equals(activity.applicationInfo.packageName) && componentNameForWpsPro
                            .getClassName().equals(activity.name)) {
                        LogUtils.d(log, "unifiedemail", "Removed WPS Pro from the intent chooser list.");
                    } else {
                        Intent intentWithExtraPackage = AttachmentInfo.getAttachmentIntent(
                                mAttachment.contentUri, contentType);
                        intentWithExtraPackage.setClassName(activity.applicationInfo.packageName,
                                activity.name);
                        // Set source intent for the intent chooser.
                        if (chooserIntent == null) {
                           chooserIntent = intentWithExtraPackage;
                        } else {
                           extraIntents.add(intentWithExtraPackage);
                        }
                    }
                }
                // A chooser is built only when at least two intents remain; with a single one,
                // that explicit intent is launched directly.
                if (extraIntents.size() > 0) {
                    chooserIntent = Intent.createChooser(chooserIntent, null);
                    // Set choosing intents.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                            extraIntents.toArray(new Parcelable[extraIntents.size()]));
                }
                intent = chooserIntent;
            } else {
                // Otherwise a plain chooser over every handler of the generic intent is shown.
                intent = Intent.createChooser(intent, null);
            }
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(log, "unifiedemail", e, "Couldn't find Activity for intent");
        }
    }

    /**
     * Always opens the cache copy, whatever the attachment's destination; if that file is missing,
     * it only logs.
     */
    private void viewAttachmentWithWps() {
        long accountId = Long.parseLong(mAccount.uri.getLastPathSegment());
        long attachmentId = Long.parseLong(mAttachment.uri.getLastPathSegment());
        File file = AttachmentUtils.getCacheAttachmentFile(getContext(), accountId, attachmentId);
        if (file != null && file.exists()) {
            WpsManager.getInstance().openFileWithWps(getContext().getApplicationContext(),
                mAttachment.getName(), file.getAbsolutePath());
        } else {
            LogUtils.e(log, "unifiedemail", "Stop opening with WPS due to attachment not found");
        }
    }

    /**
     * Rechecks canPreview, so a call for an attachment that cannot be previewed does nothing.
     * FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET clears the preview activity when its task is reset.
     */
    private void previewAttachment() {
        if (mAttachment.canPreview()) {
            Intent previewIntent = new Intent(Intent.ACTION_VIEW, mAttachment.previewIntentUri);
            previewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            getContext().startActivity(previewIntent);

            Analytics.getInstance().sendEvent("preview_attachment",
                Utils.normalizeMimeType(mAttachment.getContentType()), null, mAttachment.size);
        }
    }

    /**
     * Removing and then re-posting the same Runnable collapses several quick requests into one
     * refresh on the next UI loop.
     */
    protected void updateActions() {
        removeCallbacks(mUpdateRunnable);
        post(mUpdateRunnable);
    }

    /**
     * The checks run in a fixed order. A finished download shows the finished icon even if
     * mAttachmentInfo would deny download, and an eligible attachment in no other state shows the
     * plain download icon.
     */
    protected void updateActionsInternal() {
        int cancelIcon, cancelDesc;

        // INVISIBLE rather than GONE keeps the button's layout space, so the row does not shift
        // when it swaps with the spinner.
        if (mAttachment.isDownloading()) {
            mDownloadingSpinner.setVisibility(VISIBLE);
            mBtnDownloadAction.setVisibility(INVISIBLE);
        } else {
            mDownloadingSpinner.setVisibility(INVISIBLE);
            if (mAttachment.isDownloadFinished()) {
                cancelIcon = R.drawable.ic_attachment_btn_finished;
                cancelDesc = R.string.attachment_download_finish_desc;
            } else if (!mAttachmentInfo.isEligibleForDownload()) {
                cancelIcon = R.drawable.ic_attachment_btn_deny;
                cancelDesc = R.string.attachment_download_deny_desc;
            } else if (mAttachment.isDownloadPaused()) {
                cancelIcon = R.drawable.ic_attachment_btn_paused;
                cancelDesc = R.string.attachment_download_pause_desc;
            } else if (mAttachment.isDownloadFailed()) {
                cancelIcon = R.drawable.ic_attachment_btn_resume;
                cancelDesc = R.string.attachment_download_resume_desc;
            } else {
                cancelIcon = R.drawable.ic_attachment_btn_download;
                cancelDesc = R.string.attachment_download_action_desc;
            }
            mBtnDownloadAction.setImageDrawable(getResources().getDrawable(cancelIcon));
            mBtnDownloadAction.setContentDescription(getResources().getString(cancelDesc));
            mBtnDownloadAction.setVisibility(VISIBLE);
        }
    }

    /**
     * Left empty; progress shows up through the subtitle that onUpdateStatus refreshes.
     */
    @Override
    public void updateProgress(boolean animate) {
    }

    @Override
    public void onUpdateStatus() {
        updateSubtitleText();
    }

    protected void updateSubtitleText() {
        final SpannableString subTitle = getFileSizeSummary();
        mSubTitle.setText(subTitle);
    }

    /**
     * Builds "downloaded/total" while an attachment is downloading, paused or failed, and just the
     * total otherwise, colored by state. For example, a paused download with downloadedSize 0
     * gives "0/" followed by mAttachmentSizeText, in the failed color.
     */
    protected SpannableString getFileSizeSummary() {
        StringBuilder sb = new StringBuilder();
        boolean downloadingText = false;
        int downloadSizeColor;

        if (mAttachment.isDownloadFailed() || mAttachment.isDownloadPaused()) {
            downloadingText = true;
            downloadSizeColor = R.color.attachment_download_state_failed;
        } else if (mAttachment.isDownloading()) {
            downloadingText = true;
            downloadSizeColor = R.color.attachment_download_state_downloading;
        } else {
            downloadSizeColor = R.color.attachment_download_state_others;
        }
        if (downloadingText) {
            final int size = mAttachment.downloadedSize;
            // Zero is written as a literal "0" instead of going through the human-readable
            // formatter.
            final String downloadedSize = size == 0 ? "0" : AttachmentUtils.convertToHumanReadableSize(
                    getContext(), size);
            sb.append(downloadedSize);
            sb.append("/");
        }

        sb.append(mAttachmentSizeText);

        final SpannableString spannableSubtitle = new SpannableString(sb.toString());
        // The color span covers the whole string; SPAN_EXCLUSIVE_INCLUSIVE extends it to any text
        // inserted at the end.
        spannableSubtitle.setSpan(new ForegroundColorSpan(getResources().getColor(downloadSizeColor)),
                0, sb.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableSubtitle;
    }

    /**
     * mimeType must be non-null because equals is called on it directly. Three types are matched
     * literally, and the rest go through the platform MimeTypeMap extension lookup.
     */
    protected int getExtensionIconFromMimeType(String mimeType) {

        if (mimeType.equals("application/numbers")) {
            return R.drawable.ic_attachment_ext_number;
        }

        if (mimeType.equals("application/ipa")) {
            return R.drawable.ic_attachment_ext_ipa;
        }

        if (mimeType.equals("application/pages")) {
            // Pages documents reuse the docx icon.
            return R.drawable.ic_attachment_ext_docx;
        }

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // MimeTypeMap returns null for types it does not know, which falls through to the unknown
        // icon below.
        String extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
        if (extension != null) {
            switch (extension) {
                case "pdf":
                    return R.drawable.ic_attachment_ext_pdf;
                case "xlsx":
                case "xls":
                    return R.drawable.ic_attachment_ext_xlsx;
                case "mp4":
                case "avi":
                case "qt":
                    return R.drawable.ic_attachment_ext_video;
                case "mp3":
                    return R.drawable.ic_attachment_ext_mp3;
                case "htm":
                case "html":
                    return R.drawable.ic_attachment_ext_html;
                case "rtf":
                case "doc":
                case "docx":
                    return R.drawable.ic_attachment_ext_docx;
                case "txt":
                    return R.drawable.ic_attachment_ext_txt;
                case "zip":
                    return R.drawable.ic_attachment_ext_zip;
                case "rar":
                    return R.drawable.ic_attachment_ext_rar;
                case "jpg":
                case "png":
                case "jpeg":
                    return R.drawable.ic_attachment_ext_image;
                case "gif":
                    return R.drawable.ic_attachment_ext_gif;
                case "key":
                    return R.drawable.ic_attachment_ext_key;
                case "pptx":
                case "ppt":
                    return R.drawable.ic_attachment_ext_pptx;
                case "apk":
                    return R.drawable.ic_attachment_ext_apk;
                default:
                    return R.drawable.ic_attachment_ext_unknown;
            }
        }

        return R.drawable.ic_attachment_ext_unknown;
    }

    /**
     * Shows a message with an OK button. The message travels in the fragment's arguments rather
     * than in a field.
     */
    public static class AttachmentAlertDialogFragment extends DialogFragment {
        public static final String TAG = "AttachmentAlertDialogFragment";
        private static final String EXTRA_MESSAGE = "message";

        public static AttachmentAlertDialogFragment newInstance(String message) {
            AttachmentAlertDialogFragment fragment = new AttachmentAlertDialogFragment();
            // Keeping the message in the arguments Bundle lets the framework restore it when it
            // recreates the fragment.
            Bundle args = new Bundle(1);
            args.putString(EXTRA_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String msg = getArguments().getString(EXTRA_MESSAGE);
            // A null positive-button listener means OK simply dismisses the dialog.
            return (new AlertDialog.Builder(getActivity(), R.style.BMCAlertDialogStyle))
                    .setTitle(R.string.information)
                    .setMessage(msg)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }

    /**
     * A single shared instance, so the removeCallbacks in updateActions matches any earlier post
     * of it.
     */
    private final Runnable mUpdateRunnable = new Runnable() {

        @Override
        public void run() {
            updateActionsInternal();
        }
    };
}
