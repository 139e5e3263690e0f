/*
 * Shows the user's current nickname with an avatar from NSImageUtil and whether the nickname may
 * be changed, querying it with operate type 1 each time the view is created. Requests start as
 * handler messages: handleMessage turns USERNICKNAMEOPERATE and SETUSERNICKNAME into HTTP requests
 * through sendHttpMsg, and the results come back to handleMessage as response objects. The change
 * button repeats the operate request with type 2, whose reply is kept as newNickName. The new and
 * old buttons then send SETUSERNICKNAME with that name, and a successful reply hides the choice
 * row. onDestroyView notifies the optional callback.
 */
package com.obvivex.tordara.more.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvivex.tordara.base.fragment.NSBaseBackFragment;
import com.obvivex.tordara.base.net.setusernickname.bean.NSSetUserNickNameReqInfo;
import com.obvivex.tordara.base.net.setusernickname.req.NSSetUserNickNameReq;
import com.obvivex.tordara.base.net.setusernickname.rsp.NSSetUserNickNameRsp;
import com.obvivex.tordara.base.net.usernicknameoperate.bean.NSUserNickNameOperateReqInfo;
import com.obvivex.tordara.base.net.usernicknameoperate.bean.NSUserNickNameOperateRspInfo;
import com.obvivex.tordara.base.net.usernicknameoperate.req.NSUserNickNameOperateReq;
import com.obvivex.tordara.base.net.usernicknameoperate.rsp.NSUserNickNameOperateRsp;
import com.obvivex.tordara.base.util.NSImageUtil;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.view.NSTitleBar;
import com.obvivex.tordara.base.view.NSToast;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.more.R;
import com.obvivex.tordara.more.R2;
import com.obvivex.tordara.more.listener.NSPersonInfoSettingCallback;
import com.obvivex.tordara.net.okgo.model.Response;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class NSNicknameFragment extends NSBaseBackFragment{

    @BindView(R2.id.ns_titlebar) NSTitleBar nsTitleBar;
    @BindView(R2.id.ns_more_nick_fragment_logo) ImageView nsMoreNickFragmentLogo;
    @BindView(R2.id.ns_more_nick_fragment_name) TextView nsMoreNickFragmentName;
    @BindView(R2.id.ns_more_nick_fragment_change) TextView nsMoreNickFragmentChange;
    @BindView(R2.id.ns_more_nick_fragment_change_status) TextView nsMoreNickFragmentChangeStatus;
    @BindView(R2.id.ns_more_nick_fragment_change_new) TextView nsMoreNickFragmentChangeNew;
    @BindView(R2.id.ns_more_nick_fragment_change_old) TextView nsMoreNickFragmentChangeOld;
    @BindView(R2.id.ns_more_nick_fragment_change_ll) LinearLayout nsMoreNickFragmentChangeLl;

    Unbinder unbinder;

    boolean isAllowChange  = true;

    /**
     * oldNickName is set from a type 1 reply and newNickName from a type 2 reply; both stay null
     * until their reply arrives.
     */
    private String  oldNickName;
    private String  newNickName ;

    /**
     * Optional; it must be set before the view is destroyed to be notified, and it is called only
     * from onDestroyView.
     */
    private NSPersonInfoSettingCallback callback ;

    public void setCallback(NSPersonInfoSettingCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ns_more_nickname_fragment,container,false);
        initView(view);
        Message msg = new Message();
        msg.what = USERNICKNAMEOPERATE ; //获取昵称
        msg.arg1 = 1 ; //operatetype :1-查昵称
        // The query is not done inline: it goes through the handler, so the HTTP request starts in
        // handleMessage.
        sendHandlerMessage(msg);
        return attachToSwipeBack(view);
    }

    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        nsTitleBar.initTitleBar(this);
        nsTitleBar.title.setText(R.string.ns_more_nickname_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // The callback fires whenever the view is destroyed, whether or not a nickname change
        // happened or succeeded.
        if(callback != null)
        {
            callback.onSettingChanged();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // USERNICKNAMEOPERATE and SETUSERNICKNAME start requests; 1012 and 1013 carry their
        // responses back as msg.obj.
        switch (msg.what)
        {
            case USERNICKNAMEOPERATE://获取昵称
            {
                NSUserNickNameOperateReqInfo reqInfo = new NSUserNickNameOperateReqInfo() ;
                reqInfo.setOperatetype(msg.arg1);
                NSUserNickNameOperateReq req = new NSUserNickNameOperateReq(reqInfo);
                // The callback overrides only call their superclass; the reply is acted on in the
                // matching response case below.
                sendHttpMsg(req, new NSUserNickNameOperateRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            }

            case SETUSERNICKNAME://修改昵称

                NSSetUserNickNameReqInfo reqInfo = new NSSetUserNickNameReqInfo() ;
                // The nickname comes from msg.obj as set by the click handlers and may be null.
                reqInfo.setNickname((String) msg.obj);
                NSSetUserNickNameReq req = new NSSetUserNickNameReq(reqInfo);
                sendHttpMsg(req, new NSSetUserNickNameRsp() {
                    @Override
                    public void onSuccess(Response response) {
                        super.onSuccess(response);
                    }

                    @Override
                    public void onError(Response response) {
                        super.onError(response);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
                break;
            case NSResponseMsg.Command_USERNICKNAMEOPERATE://获取昵称结果
            {
                // The instanceof check also rejects a null obj, so a missing or mismatched reply
                // is ignored without a cast failure.
                if(msg.obj instanceof  NSUserNickNameOperateRsp)
                {
                    NSUserNickNameOperateRsp rsp = (NSUserNickNameOperateRsp) msg.obj;
                    if(rsp.isOK())
                    {
                        NSUserNickNameOperateRspInfo info = rsp.getNSUserNickNameOperateRspInfo() ;
                          // Ismodify 0 shows the name, disables and greys the change button, and
                          // builds the status text; 1 re-enables it. Any other value leaves the
                          // views unchanged, but the nickname is still recorded below.
                          if(info.getIsmodify() == 0 )//不能修改
                          {
                              nsMoreNickFragmentName.setText(info.getNickname());
                              Glide.with(mActivity)
                                      .load(NSImageUtil.getNicknamePhoto(info.getNickname()))
                                      .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(30,0)))
                                      .into(nsMoreNickFragmentLogo);

                              nsMoreNickFragmentChange.setBackgroundResource(R.drawable.ns_more_disabled_selector);
                              nsMoreNickFragmentChange.setClickable(false);
                              String changeNewStatus = getResources().getString(R.string.ns_more_nickname_change_new_deacription);
                              // This is a literal String.replace of the token %2$b, not format
                              // substitution, and replace throws NullPointerException if
                              // getNextmodifytime returns null.
                              String newStatus = changeNewStatus.replace("%2$b", info.getNextmodifytime());
                              nsMoreNickFragmentChangeStatus.setText(Html.fromHtml(newStatus));
                          }else if(info.getIsmodify() == 1)//可以修改
                          {
                              nsMoreNickFragmentName.setText(info.getNickname());
                              Glide.with(mActivity)
                                      .load(NSImageUtil.getNicknamePhoto(info.getNickname()))
                                      .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(30,0)))
                                      .into(nsMoreNickFragmentLogo);
                              nsMoreNickFragmentChange.setBackgroundResource(R.drawable.ns_more_update_selector);
                              // Only this branch sets a text colour, so after the disabled branch
                              // the button keeps the colour it had before.
                              nsMoreNickFragmentChange.setTextColor(getResources().getColor(R.color.ns_button_normal_text_color));
                              nsMoreNickFragmentChange.setClickable(true);
                              nsMoreNickFragmentChangeStatus.setText(Html.fromHtml(getResources().getString(R.string.ns_more_nickname_change_old_deacription)));
                          }

                          // The operate type echoed in the reply decides which field receives the
                          // nickname, which is how one reply code serves both query and change.
                          if(info.getOperatetype() == 1 ) //查
                          {
                              oldNickName  = info.getNickname();
                          }else if(info.getOperatetype() == 2 ) //修改
                          {
                              newNickName  = info.getNickname();
                          }
                    }else {
                        String errorMsg = rsp.getResultMessage();
                        // An empty error message still shows a toast, with empty text.
                        NSToast.show(!NSStringUtils.isEmpty(errorMsg) ? errorMsg:"");
                    }
                }
                break;
            }

            case NSResponseMsg.Command_SETUSERNICKNAME://修改昵称结果
            {
                if(msg.obj instanceof  NSSetUserNickNameRsp)
                {
                    NSSetUserNickNameRsp rsp = (NSSetUserNickNameRsp) msg.obj;
                    if(rsp.isOK())
                    {
                        // Success only hides the choice row; the displayed name is not refreshed
                        // here.
                        nsMoreNickFragmentChangeLl.setVisibility(View.GONE);
                    }else
                    {
                        String errorMsg = rsp.getResultMessage();
                        NSToast.show(!NSStringUtils.isEmpty(errorMsg) ? errorMsg:"");
                    }

                }
                break;
            }
            // Message codes other than the four handled here are ignored.
            default:
                return;
        }
    }

    @OnClick(R2.id.ns_more_nick_fragment_change)
    public void onNsMoreNickFragmentChangeClicked() {
        Message msg = new Message();
        msg.what = USERNICKNAMEOPERATE ;
        // Operate type 2 is sent through the same query code USERNICKNAMEOPERATE, so its result
        // also comes back under 1012.
        msg.arg1 = 2 ; //operatetype :2-修改昵称
        sendHandlerMessage(msg);

    }

    @OnClick(R2.id.ns_more_nick_fragment_change_old)
    public void onNsMoreNickFragmentChangeOldClicked() {
        Message msg = new Message();
        msg.what = SETUSERNICKNAME ;
        // oldNickName is null until the type 1 query reply has arrived.
        msg.obj = oldNickName;
        sendHandlerMessage(msg);
    }

    @OnClick(R2.id.ns_more_nick_fragment_change_new)
    public void onNsMoreNickFragmentChangeNewClicked() {
        Message msg = new Message();
        msg.what = SETUSERNICKNAME ;
        // newNickName is assigned from the type 2 response, so this sends null until that arrives.
        msg.obj = newNickName;
        sendHandlerMessage(msg);
    }
}
