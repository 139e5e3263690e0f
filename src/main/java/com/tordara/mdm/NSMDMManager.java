/*
 * Runs the device-administrator side of a managed handset. It keeps the app context, a
 * DevicePolicyManager and the admin component, and acts on commands the server returns. init()
 * must run first. It stores the context and builds the Handler that receives HTTP replies. If
 * admin rights are active, it then either downloads and applies a config file or polls the server
 * with an Idle command result. Each successful reply is saved as the last command and passed to
 * commandResult(), which applies the action and usually posts a status report back to the same
 * Handler. startDeviceLocation() reports location fixes on its own path, and logout or exit()
 * tears the state down.
 */
package com.tordara.mdm;

import android.app.admin.DevicePolicyManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;

import com.tordara.mdm.device.MDMAdminReceiver;
import com.tordara.mdm.device.NSDevicePwdManager;
import com.tordara.mdm.device.NSDeviceRestrictManager;
import com.tordara.mdm.device.Utils;
import com.tordara.mdm.device.WifiUtils;
import com.tordara.mdm.model.Application;
import com.tordara.mdm.model.MDMConfig;
import com.tordara.mdm.model.NSDeviceInformation;
import com.tordara.mdm.net.NSCommandResultInfo;
import com.tordara.mdm.net.NSCommandResultReqEvent;
import com.tordara.mdm.net.NSCommandResultRsp;
import com.tordara.mdm.net.NSCommandType;
import com.tordara.mdm.net.NSDeviceLocation;
import com.tordara.mdm.net.NSDeviceLocationReqEvent;
import com.tordara.mdm.net.NSDeviceLocationRsp;
import com.baidu.location.BDLocation;
import com.obvivex.tordara.base.db.dao.helper.NSSDKDaoHelper;
import com.obvivex.tordara.base.device.NSDeviceManager;
import com.obvivex.tordara.base.event.NSLogoutEvent;
import com.obvivex.tordara.base.log.NSLog;
import com.obvivex.tordara.base.model.NSGlobalSet;
import com.obvivex.tordara.base.model.NSUserFileAccessor;
import com.obvivex.tordara.base.net.NSHttpHandler;
import com.obvivex.tordara.base.net.NSResponseMsg;
import com.obvivex.tordara.base.preference.NSAppPreferences;
import com.obvivex.tordara.base.router.service.NSServiceProviders;
import com.obvivex.tordara.base.util.NSActivityUtil;
import com.obvivex.tordara.base.util.NSFileUtils;
import com.obvivex.tordara.base.util.NSStringUtils;
import com.obvivex.tordara.base.util.NSUtils;
import com.obvivex.tordara.maplocation.manager.NSLocationManager;
import com.obvivex.tordara.net.okgo.OkGo;
import com.obvivex.tordara.net.okgo.callback.FileCallback;
import com.obvivex.tordara.net.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class NSMDMManager {

    private static final String TAG = "NSMDMManager";

    /**
     * Static, so exit() clearing it makes every method that guards on a null context return early.
     * Only init() sets it.
     */
    private static Context mContext;
    /**
     * Created lazily. exit() sets it to null, so the next getDmInstance() builds a fresh object,
     * and that object registers with EventBus again.
     */
    private static NSMDMManager dmInstance;
    private DevicePolicyManager mDPM;
    private ComponentName mComponentName;

    /**
     * Message code that the reply Handler accepts and does nothing with.
     */
    public static final int PASSWORDPAGE_EVENT = 1001;
    /**
     * Built by initHandler(). It is the reply target for every command request sent with
     * getHandle(), so any request sent before init() carries a null handler.
     */
    private Handler reqhandler = null;

    /**
     * Each instance subscribes here to receive NSLogoutEvent. The matching unregister is in
     * exit().
     */
    private NSMDMManager() {
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus subscriber: a logout tears the manager down through exit().
     */
    @Subscribe
    public void Logout(NSLogoutEvent logoutEvent) {
        exit();
    }

    /**
     * removeProfile() relies on mContext and mComponentName through isDeviceManaged(), so admin
     * rights are dropped before those fields are cleared. dmInstance is nulled first, so later
     * getDmInstance() calls get a new object while this one finishes.
     */
    public void exit() {
        dmInstance = null;
        reqhandler = null;

        removeProfile();
        this.mDPM = null;
        mContext = null;
        this.mComponentName = null;

        EventBus.getDefault().unregister(this);
    }

    /**
     * The returned object still needs init() before any device-policy method works, because mDPM
     * and mComponentName stay null until then.
     */
    public static NSMDMManager getDmInstance() {
        if (dmInstance == null) {
            dmInstance = new NSMDMManager();
        }

        return dmInstance;
    }

    /**
     * Example: admin active and mdmstatus 0 downloads the config; after it is applied, checkIn()
     * starts the exchange. Admin active with any other status polls with getCommand(). No admin
     * rights opens the system grant screen and sends nothing.
     */
    public void init(Context context) {
        NSMDMManager.mContext = context;
        this.mDPM = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        this.mComponentName = new ComponentName(mContext, MDMAdminReceiver.class);

        // Must come before downloadConfig() or getCommand(), since their requests name getHandle()
        // as the reply target.
        initHandler();
        if (isDeviceManaged()) {
            // When the login policy's mdmstatus is 0, the file at mdmconfigurl is fetched and
            // applied. Any other value skips the download and asks the server for commands.
            if (NSGlobalSet.getLoginInfo().getPolicies().getMdmstatus() == 0) {
                String url = NSGlobalSet.getLoginInfo().getPolicies().getMdmconfigurl();
                downloadConfig(url);
            } else {
                getCommand();
            }
        } else {
            enableDeviceMDM();
        }
    }

    /**
     * 是否已经注册成为设备管理员
     * @return true表示是管理员,反之.
     */
    public boolean isDeviceManaged() {
        // Lets the check run before init() and after exit(), returning false instead of throwing.
        if ((mContext==null) || (mComponentName == null)) {
            return false;
        }
        // Asks the system service directly, so the result does not depend on mDPM having been set.
        DevicePolicyManager dpm = (DevicePolicyManager) mContext.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm.isAdminActive(mComponentName);
    }

    /**
     * 注册成为设备管理员
     */
    public void enableDeviceMDM() {
        // Opens the system screen where the user grants admin rights to MDMAdminReceiver.
        // isDeviceManaged() stays false until the user accepts.
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "");
        mContext.startActivity(intent);
    }

    /**
     * Applies the stored config in order: password policy, device restrictions, credentials, then
     * Wi-Fi networks. It returns quietly when no config can be loaded, for example before any
     * download has succeeded. It runs on a worker thread after a download, and on the Handler's
     * thread when an InstallProfile command arrives.
     */
    public void updateConfigToDevice() {
        MDMConfig config = NSMDMGlobal.loadConfig(mContext);
        if (config == null) {
            return;
        }

        // Each apply builds fresh helper objects that share this manager's policy manager and
        // admin component.
        NSDevicePwdManager pwdManager = new NSDevicePwdManager();
        pwdManager.init(config.passwordConfig, mContext, mDPM,
                mComponentName);
        pwdManager.configPassword();

        NSDeviceRestrictManager restrictManager = new NSDeviceRestrictManager();
        restrictManager.init(config.restrictConfig, mContext, mDPM,
                mComponentName);
        restrictManager.updateDeviceRestrict();

        // Credentials are added only when the map has entries; a null or empty map skips this
        // step.
        if ((config.credentialMap != null) && (!config.credentialMap.isEmpty())) {
            WifiUtils.addCredential(mContext, config.credentialMap);
        }

        if (NSMDMGlobal.loadConfig(mContext).wifiMap != null) {
            WifiUtils.addWifiinfo(mContext, config.wifiMap);
        }
    }

    // 获取应用列表
    public ArrayList<Application> getApplicationList() {
        // Builds one Application per installed package: package name, display label and
        // versionName. Flags 0 ask for no extra package details.
        ArrayList<Application> vecPackages = new ArrayList<Application>();
        PackageManager packageManager = mContext.getPackageManager();
        List<PackageInfo> list = mContext.getPackageManager().getInstalledPackages(0);
        for (PackageInfo p : list) {
            Application eachPackage = new Application();
            eachPackage.appid = p.packageName;
            eachPackage.appname = p.applicationInfo.loadLabel(packageManager).toString();
            eachPackage.appversion = p.versionName;
            vecPackages.add(eachPackage);
        }

        return vecPackages;
    }

    /**
     * Both values are saved as strings under fixed preference keys. The Handler writes them for
     * each successful reply; checkIn() and checkOut() write the type with an empty uuid.
     */
    public void setLastCommand(String type, String uuid) {
        Utils.savePreference(mContext, "NSCommandType", type);
        Utils.savePreference(mContext, "commanduuid", uuid);
    }

    public void setLastCommandstatus(String commandstatus) {
        Utils.savePreference(mContext, "commandstatus", commandstatus);
    }

    public int getlastCommandstatus() {
        // Returns 0 when nothing is saved. A saved value that is not numeric makes parseInt throw
        // here, since this getter has no catch.
        String strcommandstatus = Utils.getPreference(mContext, "commandstatus", "0");
        return Integer.parseInt(strcommandstatus);
    }

    /**
     * Returns -1 when nothing is saved or the text is not a number. For example, the "CheckIn"
     * type that checkIn() saves fails to parse and gives -1.
     */
    public int getlastCommandType() {
        String type = Utils.getPreference(mContext, "NSCommandType", "-1");
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Empty when nothing is saved. Idle, CheckIn and CheckOut records also save an empty uuid.
     */
    public String getlastCommanduuid() {
        return Utils.getPreference(mContext, "commanduuid", "");
    }

    /**
     * Gathers a fresh snapshot on each call from the device id, Bluetooth, system properties and
     * storage helpers. No value is cached.
     */
    public NSDeviceInformation getNSDeviceInfo() {
        NSDeviceInformation deviceInfo = new NSDeviceInformation();

        deviceInfo.udid = NSDeviceManager.getInstance(mContext).getDeviceId();

        // getDefaultAdapter() returns null on hardware without Bluetooth, which leaves the device
        // name empty.
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        deviceInfo.devicename = (btAdapter == null ? "" : btAdapter.getName());

        deviceInfo.serialnumber = Utils.getSerialnumber(mContext);

        deviceInfo.osversion = Utils.getOSversion();

        // The SDK level is sent as decimal text; API 23 becomes "23".
        int osver = NSActivityUtil.getAndroidSDKVersion();
        deviceInfo.buildversion = "" + osver;

        deviceInfo.model = NSActivityUtil.getPhoneModel();

        deviceInfo.modelname = NSActivityUtil.getHsetname();

        deviceInfo.imei = NSDeviceManager.getInstance(mContext).getDeviceId();
        deviceInfo.imei1 = NSDeviceManager.getInstance(mContext).getDeviceId();

        deviceInfo.bluetoothmac = Utils.getBluetoothMac(mContext);

        deviceInfo.wifimac = Utils.getWifiMac(mContext);

        deviceInfo.simcarriernetwork = Utils.getMobileoperator(mContext);
        deviceInfo.simcarriernetwork1 = Utils.getMobileoperator(mContext);

        // Root status is sent as 1 or 0 rather than a boolean.
        deviceInfo.isroot = (Utils.isRoot(mContext) ? 1 : 0);

        // An array of exactly two entries is read as total, then available. Any other length
        // leaves both capacity fields at their defaults.
        String[] sdcardvalue = Utils.getSDCardMemory();
        if (sdcardvalue.length == 2) {
            deviceInfo.sdcapacity = sdcardvalue[0];
            deviceInfo.availablesdcapacity = sdcardvalue[1];
        }

        String[] romvalue = Utils.getRomMemroy();
        if (romvalue.length == 2) {
            deviceInfo.devicecapacity = romvalue[0];
            deviceInfo.availabledevicecapacity = romvalue[1];
        }

        return deviceInfo;
    }

    public void downloadConfig(String url) {
        // The download target is the same path that NSMDMGlobal.loadConfig() reads.
        String fileConfig = NSMDMGlobal.getFileRootPath() + NSMDMGlobal.configName;

        if (NSStringUtils.isEmpty(url)) {
            return;
        }

        // The old file is deleted before fetching, so a later loadConfig() can only succeed on the
        // newly written file. An empty url returns before this point and keeps the old file.
        File file = new File(fileConfig);
        file.delete();

        // The request is tagged with the context, so OkGo can cancel it by that tag. FileCallback
        // writes the body under the config root path with configName.
        OkGo.get(url)
                .tag(mContext)
                .execute(new FileCallback(NSMDMGlobal.getFileRootPath(), NSMDMGlobal.configName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        File f = response.body();
                        String szfilename = f.getAbsolutePath();
                        // Applies only if the downloaded file parses into a config. The policy,
                        // Wi-Fi and network work runs on a new thread instead of inside the
                        // callback.
                        if (NSMDMGlobal.loadConfig(mContext) != null) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    updateConfigToDevice();
                                    // Checking in after the apply tells the server the config is
                                    // in place. Its reply arrives at reqhandler and starts the
                                    // command exchange.
                                    checkIn();
                                }

                            }).start();
                        }
                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                    }
                });
    }

    // 擦除数据
    public void eraseDevice() {
        // Flags 0 ask for a factory reset with no extra wipe options. The call needs active admin
        // rights with the wipe policy.
        mDPM.wipeData(0);
    }

    // removeProfile
    public void removeProfile() {
        // Does nothing when admin rights are not active, so a second call, for example from exit()
        // after a RemoveProfile command, has no effect.
        if (isDeviceManaged())
            mDPM.removeActiveAdmin(mComponentName);
    }

    // changePasscode
    public void changePasscode(String ssNewPasscode) {
        if (!isDeviceManaged()) {
            return;
        }
        if (isDeviceManaged()) {
            // Quality and minimum length are lowered to 0, and the lock timeout is lifted (a
            // maximum of 0 means no limit), before resetPassword. This way the new passcode is
            // accepted whatever its form.
            mDPM.setPasswordQuality(mComponentName, 0);
            mDPM.setPasswordMinimumLength(mComponentName, 0);
            setScreenLockTime("0");
            mDPM.resetPassword(ssNewPasscode, 0);
        }
    }

    // 清除密码
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public boolean cleanPasscode() {
        // Returns false if any call throws, for example a SecurityException without admin rights.
        // commandResult() reports that as status 0. Resetting to an empty string leaves the device
        // with no password.
        boolean ok = true;
        try {
            mDPM.setPasswordQuality(mComponentName, 0);
            mDPM.setPasswordMinimumLength(mComponentName, 0);
            mDPM.resetPassword("", 0);
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    // 锁屏
    public void deviceLock() {
        // Locks only with active admin rights; otherwise it returns silently.
        if (isDeviceManaged()) {
            mDPM.lockNow();
        }
    }

    // 自动锁屏时间
    public boolean setScreenLockTime(String val) {
        // The value is read as seconds. Text that fails to parse gives the default of 0, which
        // removes the limit.
        long dTemp = Utils.parseToLong(val, 0);
        long dTime = 0;
        try {
            // Converts seconds to milliseconds: "30" gives 30000. Errors are logged, and the
            // method still returns true.
            dTime = Math.min(dTemp, dTemp) * 1000;
            mDPM.setMaximumTimeToLock(mComponentName, dTime);
        } catch (Exception e) {
            NSLog.e("MobiDMAgent.setScreenLockTime(): ERROR ==  " + e.getMessage());
        }
        return true;
    }

    // 报警
    public void alarm() {
        if (mContext == null) {
            return;
        }

        try {
            // MediaPlayer.create() returns null when the resource cannot be prepared. The catch
            // covers that case as well as failures in start().
            MediaPlayer player = MediaPlayer.create(mContext, R.raw.alarm);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bomb() {
        if (mContext == null) {
            return;
        }

        // Admin rights are dropped first, on the calling thread, while the context and component
        // are still set.
        removeProfile();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The session id is removed before the null check, so it is cleared even when
                // there is no user data path. A null path returns before the try, so the process
                // keeps running.
                File f = NSUserFileAccessor.getUserDataPath();
                NSAppPreferences.getInstance().removeSessionId();
                if (f == null) {
                    return;
                }

                try {

                    // The DAO and message database are released before the folder is deleted, so
                    // nothing is left pointing into the removed files.
                    NSSDKDaoHelper.getInstance().resetDao();
                    try {
                        NSServiceProviders.getIMService().releaseMessageDB();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    NSFileUtils.deleteFolder(f);
                    // The database-initialised flag is cleared only after the folder is gone.
                    NSGlobalSet.isDataBaseInit = false;
                    try {
                        NSServiceProviders.getIMService().bombUserData();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The one-second pause runs before the finally block ends the process.
                    Thread.sleep(1000);//后台线程中暂停 1 秒

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Reached after success or after any exception inside the try. It kills the
                    // process by pid and then exits the runtime.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }
        }).start();
    }

    /**
     * Null until init() has run and again after exit().
     */
    public Handler getHandle() {
        return reqhandler;
    }

    private void initHandler() {
        // A Handler built with no Looper argument binds to the calling thread's Looper, so init()
        // must run on a thread that has one.
        reqhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case NSResponseMsg.Command_COMMANDRESULT:// 命令结果反馈
                        // Replies of any other type are dropped.
                        if (!(msg.obj instanceof NSCommandResultRsp)) {
                            return;
                        }
                        NSCommandResultRsp comObj = (NSCommandResultRsp) msg.obj;
                        // On success, an Idle reply saves its type with an empty uuid and stops
                        // there. Any other type saves type and uuid, then runs commandResult(),
                        // whose report gets its reply here again, continuing the exchange.
                        if (comObj.isOK()) {

                            if (comObj.nsCommandResultRspInfo.commandtype.equals(NSCommandType.Idle)) {
                                setLastCommand(comObj.nsCommandResultRspInfo.commandtype, "");
                            } else {
                                setLastCommand(comObj.nsCommandResultRspInfo.commandtype, comObj.nsCommandResultRspInfo.commanduuid);
                                commandResult(comObj);
                            }
                        } else {
                            // A 401 result drops admin rights, unbinding the device. Other error
                            // codes are ignored.
                            if (comObj.getResultCode() == 401) {
                                removeProfile();//设备解绑
                            }
                        }

                        break;
                    case NSResponseMsg.Command_DEVICELOCATION:// 位置上报反馈
                        if (!(msg.obj instanceof NSDeviceLocationRsp)) {
                            return;
                        }
                        NSDeviceLocationRsp locObj = (NSDeviceLocationRsp) msg.obj;
                        locObj.isOK();
                        break;
                    case PASSWORDPAGE_EVENT:

                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Sends an Idle command result for this device id to ask the server for its next command; the
     * reply lands in reqhandler. It does nothing before init() or without admin rights.
     */
    public void getCommand() {
        if ((mContext == null) || (!isDeviceManaged())) {
            return;
        }

        NSCommandResultInfo nsCommandRspInfo = new NSCommandResultInfo();
        nsCommandRspInfo.commandtype = NSCommandType.Idle;

        NSCommandResultReqEvent event = new NSCommandResultReqEvent(
                nsCommandRspInfo, NSDeviceManager.getInstance(mContext).getDeviceId());
        NSHttpHandler.getInstance().sendMessage(event,
                new NSCommandResultRsp(), getHandle(), mContext);
    }

    /**
     * Unlike getCommand(), this needs only a context, not admin rights. The CheckIn type is saved
     * with an empty uuid before the request goes out.
     */
    public void checkIn() {
        if (mContext == null) {
            return;
        }

        NSCommandResultInfo nsCommandRspInfo = new NSCommandResultInfo();
        nsCommandRspInfo.commandtype = "CheckIn";
        setLastCommand(nsCommandRspInfo.commandtype, "");
        NSCommandResultReqEvent event = new NSCommandResultReqEvent(
                nsCommandRspInfo, NSDeviceManager.getInstance(mContext).getDeviceId());
        NSHttpHandler.getInstance().sendMessage(event,
                new NSCommandResultRsp(), getHandle(), mContext);
    }

    /**
     * Same flow as checkIn(), but with the CheckOut type.
     */
    public void checkOut() {
        if (mContext == null) {
            return;
        }

        NSCommandResultInfo nsCommandRspInfo = new NSCommandResultInfo();
        nsCommandRspInfo.commandtype = NSCommandType.CheckOut;
        setLastCommand(nsCommandRspInfo.commandtype, "");
        NSCommandResultReqEvent event = new NSCommandResultReqEvent(
                nsCommandRspInfo, NSDeviceManager.getInstance(mContext).getDeviceId());
        NSHttpHandler.getInstance().sendMessage(event,
                new NSCommandResultRsp(), getHandle(), mContext);
    }

    /**
     * Each fix delivered as MSG_LOCATION becomes one NSDeviceLocation request. It is posted with
     * no reply handler, so server replies are not handled here.
     */
    public void startDeviceLocation(Context context) {
        if ((mContext == null) || (!isDeviceManaged())) {
            return;
        }
        NSLocationManager.getInstance(mContext).init();

        // Bound to the calling thread's Looper, so fixes are handled on that thread.
        Handler hd = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 定位成功
                if (msg.what == NSLocationManager.MSG_LOCATION) {
                    BDLocation srcloc = (BDLocation) msg.obj;
                    JSONObject jsonObject = new JSONObject();
                    NSDeviceLocation nsDeviceLocation = new NSDeviceLocation();
                    // 排除定位失败的结果类型
                    if ((srcloc.getLocType() == BDLocation.TypeGpsLocation)
                            || (srcloc.getLocType() == BDLocation.TypeNetWorkLocation)
                            || (srcloc.getLocType() == BDLocation.TypeOffLineLocation)) {

                        nsDeviceLocation.handsetid = NSDeviceManager.getInstance(mContext).getDeviceId();
                        // Coordinates go out as text. The radius is cut to an int, so 35.7 metres
                        // becomes 35.
                        nsDeviceLocation.latitude ="" + srcloc.getLatitude();
                        nsDeviceLocation.locationdes = srcloc.getLocationDescribe();
                        nsDeviceLocation.longitude = "" + srcloc.getLongitude();
                        nsDeviceLocation.precision = (int) (srcloc.getRadius());

                        // The timestamp comes from the device clock when the fix is handled.
                        String currentDateandTime = Utils.getCurrentDateAndTime(System.currentTimeMillis());
                        nsDeviceLocation.locationtime = currentDateandTime;

                    } else {
                        nsDeviceLocation.code = -1;
                    }

                    NSDeviceLocationReqEvent event = new NSDeviceLocationReqEvent(nsDeviceLocation);
                    NSHttpHandler.getInstance().sendMessage(event,
                            new NSDeviceLocationRsp(), null, mContext);

                }
            }
        };

        NSLocationManager.getInstance(context).start(hd, null);
    }


    // 命令执行结果
    public void commandResult(NSCommandResultRsp result) {
        // The reply echoes the command's type and uuid. Most branches act first and then report,
        // each through the same Handler. EraseDevice and unknown types send no report.
        String szNSCommandType = result.nsCommandResultRspInfo.commandtype;

        NSCommandResultInfo nsCommandRspInfo = new NSCommandResultInfo();
        nsCommandRspInfo.commandtype = szNSCommandType;
        nsCommandRspInfo.commanduuid = result.nsCommandResultRspInfo.commanduuid;
        // Status starts at 1; only the ClearPasscode branch lowers it to 0.
        nsCommandRspInfo.commandstatus = 1;

        if (szNSCommandType.equals(NSCommandType.EraseDevice)) {
            eraseDevice();
        } else if (szNSCommandType.equals("DeviceLock")) {
            deviceLock();

            // The report is sent after the lock request, whether or not admin rights allowed the
            // lock.
            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);
        } else if (szNSCommandType.equals(NSCommandType.InstalledApplicationList)) {
            // The installed-app list from getApplicationList() rides in the same result message.
            nsCommandRspInfo.applicationlist = getApplicationList();
            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);
        } else if (szNSCommandType.equals(NSCommandType.DeviceInformation)) {
            // Without a stored config this returns with no report, so the server gets no answer
            // for this command.
            if (NSMDMGlobal.loadConfig(mContext) == null) {
                return;
            }
            nsCommandRspInfo.deviceInformation = getNSDeviceInfo();
            nsCommandRspInfo.profilelist = NSMDMGlobal.loadConfig(mContext).profilelist;

            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);

        } else if (szNSCommandType.equals(NSCommandType.RemoveProfile)) {
            // Only admin rights are dropped here, not the context, so the report below can still
            // be sent and its reply handled.
            removeProfile();

            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);
        } else if (szNSCommandType.equals(NSCommandType.ClearPasscode)) {
            boolean flag = false;
            flag = cleanPasscode();
            if (!flag) {
                nsCommandRspInfo.commandstatus = 0;
            }
            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);
        } else if (szNSCommandType.equals("ChangePasscode")) {

        }else if (szNSCommandType.equals(NSCommandType.InstallProfile)) {
            // The command content is Base64 text. Once decoded, it is saved through updateConfig()
            // and applied at once, following the same path as a downloaded config.
            String configInfo = NSUtils.base64Decode(result.nsCommandResultRspInfo.commandcontent);
            NSMDMGlobal.updateConfig(mContext,configInfo);
            updateConfigToDevice();

            NSCommandResultReqEvent reEvent = new NSCommandResultReqEvent(nsCommandRspInfo,
                    NSDeviceManager.getInstance(mContext).getDeviceId());
            NSHttpHandler.getInstance().sendMessage(reEvent,
                    new NSCommandResultRsp(), getHandle(), mContext);
        }
    }
}
