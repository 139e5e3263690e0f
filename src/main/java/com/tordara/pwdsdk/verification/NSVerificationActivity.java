/*
 * Shows a pattern-lock screen, checks the drawn pattern against the one stored by NSPatternUtil,
 * and reports the result through the TordaRaAgent gesture listener. The stored value is decrypted
 * with NSKAesUtil and turned into dots with NSPatternLockUtils before it is compared with the
 * input. Every failure goes through showError, which counts it, marks the pattern wrong and clears
 * it after 500 ms. On the fifth failure, or on a match, the counter is reset, the screen closes
 * and the listener gets -1 or 0.
 */
package com.tordara.pwdsdk.verification;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tordara.TordaRaAgent;
import com.tordara.pwdsdk.R;
import com.obvivex.tordara.pwd.common.NSPatternLockViewListener;
import com.obvivex.tordara.base.util.NSKAesUtil;
import com.obvivex.tordara.pwd.util.NSPatternLockUtils;
import com.tordara.pwdsdk.verification.pattern.NSPatternUtil;
import com.tordara.pwdsdk.verification.pattern.NSPatternVerificationView;
import com.obvivex.tordara.pwd.view.NSPatternLockView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class NSVerificationActivity extends Activity implements NSPatternVerificationView {
    TextView mTitleView;
    NSPatternLockView mCurrentPattern;
    private Handler mHandler;
    /**
     * Counts failed attempts. Only showError increases it, and it goes back to 0 on a match or
     * when it reaches 5.
     */
    int failNum= 0;
    /**
     * Only onComplete acts: it runs when the user finishes a drawing and decides between success,
     * another try or giving up.
     */
    private NSPatternLockViewListener mPatternLockViewListener = new NSPatternLockViewListener() {
        @Override
        public void onComplete(List<NSPatternLockView.Dot> pattern) {
            //输入内容完成后进行监听

            //取出本地保存手势
            String patternSaved = NSPatternUtil.getPatternValue(NSVerificationActivity.this);
            // A null value means no pattern has been saved, and this counts as a wrong attempt
            // like any other.
            if(patternSaved==null){
                //手机未设置过手势
                showError("密码错误");
                // showError has already increased failNum, so this runs on the fifth failure:
                // after four misses failNum is 4, showError makes it 5, and the screen closes with
                // -1.
                if(failNum==5){
                    failNum=0;
                    finish();
                    TordaRaAgent.getInstance(NSVerificationActivity.this).getTordaRaGestureListener().finishCallBack(-1, "密码错误");
                }
                return;
            }

            List<NSPatternLockView.Dot> savedDots = null;
            try {
                // The saved string is encrypted, so it is decrypted first and then turned into
                // dots for this view. If decryption throws, savedDots stays null and the next
                // check counts a failure.
                savedDots = NSPatternLockUtils.stringToPattern(mCurrentPattern,NSKAesUtil.decrypt(patternSaved));
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalBlockSizeException | BadPaddingException | UnsupportedEncodingException e) {
            }
            //验证手势
            if (savedDots == null) {
                showError("密码错误");
                if(failNum==5){
                    failNum=0;
                    finish();
                    TordaRaAgent.getInstance(NSVerificationActivity.this).getTordaRaGestureListener().finishCallBack(-1, "密码错误");
                }
                return;
            }
            //验证输入的手势和设置的是否一致
            if (savedDots.equals(pattern)) {
                failNum=0;
                finish();
                TordaRaAgent.getInstance(NSVerificationActivity.this).getTordaRaGestureListener().finishCallBack(0, "");
            } else {
                showError("密码错误");
                if(failNum==5){
                    failNum=0;
                    finish();
                    TordaRaAgent.getInstance(NSVerificationActivity.this).getTordaRaGestureListener().finishCallBack(-1, "密码错误");
                }
            }
        }

        @Override
        public void onCleared() {
            //输入内容进行清空时进行监听，目前没有用到
        }

        @Override
        public void onStarted() {
            //开始输入，目前未用到
        }

        @Override
        public void onProgress(List<NSPatternLockView.Dot> progressPattern) {
            //输入进度，目前未用到
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ns_pwd_activity_pattern_verification);
        initView();
    }

    private void initView() {
        //相关属性初始化
        mTitleView = (TextView) findViewById(R.id.title);
        mCurrentPattern = (NSPatternLockView) findViewById(R.id.pattern_lock_view1);
        // Registering the listener here is what sends finished drawings to onComplete.
        mCurrentPattern.addPatternLockListener(mPatternLockViewListener);
        // Created on the UI thread, so the delayed clear in showError runs on that thread.
        mHandler = new Handler();
    }

    @Override
    public void successHide() {
        mCurrentPattern.clearPattern();
        finish();
    }

    @Override
    public void showError(String content) {
        // The failure count lives here, so every path that shows an error also uses up an attempt.
        failNum++;
        mTitleView.setText(content);
        mTitleView.setTextColor(Color.RED);
        List<NSPatternLockView.Dot> pattern = mCurrentPattern.getPattern();
        // 2：错误显示模式
        mCurrentPattern.setPattern(NSPatternLockView.WRONG, pattern);

        // The wrong pattern stays on screen for 500 ms, then is cleared so the user can draw
        // again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentPattern.clearPattern();
            }
        }, 500);
    }

    @Override
    public void toLoginPage() {
    }

    public void onClosePageClicked() {
        //切换到其他登录方式
        toLoginPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Window window = getWindow();
        // Clears the translucent status bar flag, and on Lollipop and later lets the window draw
        // the system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true uses up the back key before super sees it, so back cannot close the
            // screen. It only closes through the pattern outcome.
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
