/*
 * Hosts the game's native library inside a Cocos2d-x activity and gives native code static entry
 * points that reach the single instance stored in jniInstance. Native code calls getDataByTag with
 * a text tag to read device, package and manifest values, or to trigger UI actions such as showing
 * an interstitial, showing or hiding the banner, or exiting through the vivo union SDK; those
 * actions are posted to the UI thread. The activity also receives the vivo ad callbacks: an
 * interstitial loads on demand and shows itself once ready, while the banner sits in a frame
 * pinned to the top of the screen. Static helpers that dereference jniInstance need onCreate to
 * have run first.
 */
package com.ralnotec.moto.vivo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.javacallnative.lib.JavaCallNative;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

/**
 * Implements IAdListener so that the interstitial and the banner both report to this one object;
 * onAdReady cannot tell which ad is ready and relies on mVivoInterstialAd being non-null only
 * while an interstitial is pending.
 */
public class kenstar extends Cocos2dxActivity implements IAdListener {
    public int mInt1;
    public int mInt2;
    public int mInt3;
    public String mString1;
    public String mString2;
    public boolean mBoolean1;
    public String mString3;

    /**
     * Frame that holds the banner view; show_banner adds the ad view once and afterwards only
     * toggles visibility, and hide_banner makes it invisible without removing anything.
     */
    private ViewGroup mContainer;
    /**
     * Set by show_cp and cleared in onAdReady right after showAd, so a later ready callback for
     * the same load does nothing.
     */
    private VivoInterstialAd mVivoInterstialAd;

    private String ad_cp1 = "YOUR_INTERSTITIAL_AD_ID";
    private String ad_cp2 = "YOUR_INTERSTITIAL_AD_ID_2";
    
    private String ad_banner = "YOUR_BANNER_AD_ID";
    /**
     * Created once by show_banner and kept for the life of the activity; being non-null is what
     * makes later show_banner calls reuse it.
     */
    private VivoBannerAd mVivoBanner;

    private Context mContext;
    private Integer simId_1 = 0;
    private Integer simId_2 = 1;
    private String imsi_1 = "";
    private String imsi_2 = "";
    private String imei_1 = "";
    private String imei_2 = "";

    /**
     * Source of the strings returned by the getSwitch, Text, Area, Colour, Window, Close and GIFTS
     * tags of getDataByTag; this class only reads it, so those tags return whatever SwitchInfo
     * starts with, turned into an empty string if null.
     */
    private SwitchInfo switchInfo = new SwitchInfo();

    static {
        // Loads libgame once, when the class is initialised, before any instance or onCreate runs.
        System.loadLibrary("game");
    }

    /**
     * Static handle used by the static entry points; onCreate assigns it before calling
     * super.onCreate, so it is already set while the base activity's own start-up runs.
     */
    public static Activity jniInstance;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        jniInstance = this;
        mActivity = this;
        mContext = this;

        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        jniInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Wrap-content frame centred horizontally at the top, added to the inherited mFLayout so
        // the banner has a fixed slot.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP; 

        mContainer = new FrameLayout(this);
        mContainer.setLayoutParams(layoutParams);
        mFLayout.addView(mContainer);

        // The banner is requested at start-up, but show_banner returns early while is_banner_on is
        // false.
        show_banner();
    }

    public static Object getInstance() {
        return jniInstance;
    }

    @Override
    public void finish() {
        super.finish();
    }

    public static void initAfter() {
        jniInstance.runOnUiThread(new Runnable() {

            @Override
            public void run() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the whole process once the activity is destroyed, so static state such as
        // jniInstance never carries over and the next launch always starts a fresh process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Answers a purchase request at once: the arguments are not read, native code gets the same
     * fixed result through nativeJoloPResult on the UI thread, and true is returned before that
     * posted task runs.
     */
    public static boolean onPayMoneyByCent(int payId, int payMoney,
            String payType, String payTag, String payCode) {

        jniInstance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                JavaCallNative.nativeJoloPResult("", "", "1", "");
            }
        });

        return true;
    }

    /**
     * Item and order id chosen by the most recent matching doPayNow call; they stay set between
     * calls.
     */
    private RYAN_PAYINFO realPay = null;
    private String realPayOrderId = "";

    /**
     * Picks the item whose UID matches the request from a table rebuilt on every call, makes an
     * order id for it, reports the fixed native result, then logs the derived id and price. The id
     * 9999 is handled as item 10003 with isSameTimePay set, which here only adds a log line.
     * realPay must have been set by a match, in this or an earlier call, before its fields are
     * read below.
     */
    public void doPayNow(int useid) {

        boolean isSameTimePay = false;
        int id = useid;

        if (useid == 9999) {
            id = 10003;
            isSameTimePay = true;
        }

        ArrayList<RYAN_PAYINFO> ryanlist = new ArrayList<RYAN_PAYINFO>();
        ryanlist.add(new RYAN_PAYINFO(10001,
                "guwsyyz5qsisvh65s0j6cvqw",
                "购买100000金币", 600, ""));
        ryanlist.add(new RYAN_PAYINFO(10002,
                "mqgfubwwvwwsfkABgvxxy2er",
                "购买155000金币", 800, ""));
        ryanlist.add(new RYAN_PAYINFO(10003,
                "oBlxlopr33o4seo4jxv01cc8",
                "购买200000金币", 1000, ""));
        ryanlist.add(new RYAN_PAYINFO(10004,
                "lyjy5byCCby0sj53c9v6ol4r", "购买350000金币",
                2000, ""));

        ryanlist.add(new RYAN_PAYINFO(10005,
                "i6Bpt4v8D5s3nx5s3osjEam0", "购买游戏赛道",
                2000, ""));

        ryanlist.add(new RYAN_PAYINFO(10006,
                "ztyxiCdmxEquafznwBprtc06", "购买游戏赛车",
                2000, ""));

        ryanlist.add(new RYAN_PAYINFO(10007,
                "ov7ghtoBjgsz5cAB7i0zx7ul", "购买游戏礼包",
                2000, ""));

        ryanlist.add(new RYAN_PAYINFO(10008,
                "qywqA4dxsb9045i0bqfcg2zf", "购买游戏复活",
                2000, ""));
        

        for (int i = 0; i < ryanlist.size(); i++) {
            RYAN_PAYINFO tmp = ryanlist.get(i);
            if (id == tmp.UID) {
                realPay = tmp;
                
                // The channel and length arguments do not shape the id; getRandOrderId returns a
                // fresh 16-character getGenId value.
                realPayOrderId = getRandOrderId(getDataByTag("24kchannel"), 20);

                break;
            }
        }

        JavaCallNative.nativeJoloPResult("", "", "1", "");

        if (isSameTimePay) {
            Log.d("adios", "dopaynow  isSameTimePay--------------true");
        }

        // Example: item 10003 gives ttid 3, ttprice from its pointPRICE field, and the logged
        // event name 10003_start.
        int ttid = realPay.UID - 10000;
        int ttprice = realPay.pointPRICE;
        String ttname = "登山摩托";
        Log.d("adios", "ttid:" + ttid + "|ttprice:" + ttprice + "|ttname:"
                + ttname);
        EventForUmeng(realPay.UID + "_start");
        
    }

    /**
     * Only writes the id to the log.
     */
    public static void EventForUmeng(String id) {
        Log.d("adios", "umeng event: " + id);
    }

    /**
     * isopen works as a bit set, 1 for mobile and 2 for Wi-Fi, so 3 means both; callers only learn
     * whether it is non-zero. Both checks sit inside the active-network test, so with no available
     * active network the result is false even if one type reports CONNECTED.
     */
    public static boolean isNetConnected() {
        int isopen = 0;
        ConnectivityManager conMan = (ConnectivityManager) jniInstance
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = conMan.getActiveNetworkInfo();

        NetworkInfo mobileNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo.State mobile = mobileNetworkInfo == null ? null : mobileNetworkInfo.getState(); // 检查网络状态
        NetworkInfo wifiNetworkInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifi = wifiNetworkInfo == null ? null : wifiNetworkInfo.getState(); // 检查网络状态

        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            if (mobile == NetworkInfo.State.CONNECTED && mobileNetworkInfo != null
                    && mobileNetworkInfo.isAvailable()) {
                Log.d("panda", "___mobile is open");
                isopen += 1;
            }
            if (wifi == NetworkInfo.State.CONNECTED && wifiNetworkInfo != null
                    && wifiNetworkInfo.isAvailable()) {
                Log.d("panda", "___wifi is open");
                isopen += 2;
            }
        }

        return isopen > 0;
    }

    /**
     * Reads the global airplane-mode key through Settings.System and the subscriber id through
     * getImsi; a SIM counts as present only with a non-empty IMSI and airplane mode off.
     */
    public static boolean isSimcardExists() {
        int airplaneMode = Settings.System
                .getInt(jniInstance.getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0);
        boolean airplane = airplaneMode == 1;
        String imsi = ((kenstar) jniInstance).getImsi();
        if (imsi != null && !"".equals(imsi) && !airplane) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always writes under the fixed key userinfo, while loadUserData takes any key, so a round
     * trip needs loadUserData("userinfo"). commit writes synchronously on the calling thread.
     */
    public static void saveUserData(String value) {
        SharedPreferences settings = jniInstance.getSharedPreferences(
                "FYUSERDATA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString("userinfo", value);

        editor.commit();
    }

    /**
     * A key that was never stored comes back as an empty string.
     */
    public static String loadUserData(String key) {
        SharedPreferences settings = jniInstance.getSharedPreferences(
                "FYUSERDATA", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /**
     * Build.VERSION.SDK holds the API level as text; if it fails to parse, version stays 0 and the
     * answer is false. True only above ICE_CREAM_SANDWICH (14), so 15 and up.
     */
    public boolean isApIBiggerThan4dot0() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
        }
        Log.e("zzz", "--->version APILEVEL || " + version);
        return version > Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Maps the yjd_ names, case-insensitively, to the manifest meta-data keys key1 to key5; any
     * other name, such as appId or channelId from getDataByTag, is looked up exactly as given. The
     * stored value's toString is returned, so numeric meta-data comes back as text, and an absent
     * key gives an empty string.
     */
    String getMetaValue(String realkey) {

        // 将yjd_*名称映射为清单中的meta-data键
        String key = realkey;

        if ("yjd_channelId".equalsIgnoreCase(realkey)) {
            key = "key1";
        }

        if ("yjd_subChannelId".equalsIgnoreCase(realkey)) {
            key = "key2";
        }

        if ("yjd_appId".equalsIgnoreCase(realkey)) {
            key = "key3";
        }

        if ("yjd_appKey".equalsIgnoreCase(realkey)) {
            key = "key4";
        }

        if ("yjd_cid".equalsIgnoreCase(realkey)) {
            key = "key5";
        }

        String result = "";

        ApplicationInfo appInfo = null;
        try {
            appInfo = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        // result is still empty at this point, so the meta-data lookup always runs.
        if (result == null || "".equals(result)) {
            if (appInfo.metaData.get(key) == null) {
                result = "";
            } else {
                result = appInfo.metaData.get(key).toString();
            }
        }

        if (result == null || "".equals(result)) {
            result = "";
        }

        return result;
    }

    /**
     * Empty string when the package cannot be found.
     */
    String getVersionName() {
        String resultStr = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            resultStr = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Version code as a decimal string, or empty when the package cannot be found.
     */
    String getVersionCode() {
        String resultStr = "";
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            resultStr = Integer.toString(pi.versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    String getImei() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    String getImsiNormal() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSubscriberId();
    }

    /**
     * Public so the static isSimcardExists and getDataByTag can read the IMSI through the cast
     * instance.
     */
    public String getImsi() {
        return getImsiNormal();
    }

    /**
     * Fixed value; no phone number is read.
     */
    String getPNumber() {
        return "00000";
    }

    /**
     * Single string-keyed gateway for native code: tags match case-insensitively in the order
     * listed, an unknown tag yields an empty string, and every result has its spaces removed, so a
     * model name with spaces comes back joined. The action tags EXITGAME, SHOWCP, SHOWBANNER and
     * HIDEBANNER post their work to the UI thread and return at once; EXITGAME returns an empty
     * string while the other three echo the tag as passed in.
     */
    public static String getDataByTag(String str) {

        String resultStr = "";

        if ("appId".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getMetaValue("appId");
        } else if ("appVersion".equalsIgnoreCase(str)) {
            // Example: versionName 1.2 and versionCode 5 give 1.2-5.
            resultStr = ((kenstar) jniInstance).getVersionName() + "-"
                    + ((kenstar) jniInstance).getVersionCode();
        } else if ("imsi".equalsIgnoreCase(str)) {

            resultStr = ((kenstar) jniInstance).getImsi();
        } else if ("imei".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getImei();
        } else if ("mobile".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getPNumber();
        } else if ("channelId".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getMetaValue("channelId");
        } else if ("subChannelId".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getMetaValue("subChannelId");
        } else if ("osType".equalsIgnoreCase(str)) {

            resultStr = "android";
        } else if ("osVersion".equalsIgnoreCase(str)) {
            resultStr = Build.VERSION.SDK;
        } else if ("model".equalsIgnoreCase(str)) {
            resultStr = Build.MODEL;
        } else if ("screenSize".equalsIgnoreCase(str)) {
            resultStr = getScreen();
        } else if ("sdkid".equalsIgnoreCase(str)) {
            resultStr = getSDKID();
        } else if ("mac".equalsIgnoreCase(str)) {
            resultStr = getMAC(jniInstance);
        } else if ("orderid".equalsIgnoreCase(str)) {
            // A new random id on every call, unrelated to realPayOrderId from doPayNow.
            resultStr = getRandOrderId(getDataByTag("24kchannel"), 20);
        } else if ("mobileversion".equalsIgnoreCase(str)) {
            resultStr = Build.VERSION.RELEASE;
        } else if ("24kchannel".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getMetaValue("yjd_cid");
        } else if ("realappid".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).getMetaValue("yjd_appId");
        } else if ("getSwitch".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.allStr;
        } else if ("Text".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.Text;
        } else if ("Area".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.Area;
        } else if ("Colour".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.Colour;
        } else if ("Window".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.Window;
        } else if ("Close".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.Close;
        } else if ("GIFTS".equalsIgnoreCase(str)) {
            resultStr = ((kenstar) jniInstance).switchInfo.GIFTS;
        } else if ("EXITGAME".equalsIgnoreCase(str)) {

            // exit_game posts again to the UI thread, so this path goes through two posted tasks
            // before the exit prompt appears.
            jniInstance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((kenstar) jniInstance).exit_game();
                }
            });

        } else if ("SHOWCP".equalsIgnoreCase(str)) {
            resultStr = str;
            jniInstance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((kenstar) jniInstance).show_cp();
                }
            });
        } else if ("SHOWBANNER".equalsIgnoreCase(str)) {
            resultStr = str;
            jniInstance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((kenstar) jniInstance).show_banner();
                }
            });
        } else if ("HIDEBANNER".equalsIgnoreCase(str)) {
            resultStr = str;
            jniInstance.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ((kenstar) jniInstance).hide_banner();
                }
            });
        }
        Log.d("adios", "adios----tag/resultstr--- " + str + "/"
                + resultStr);
        // Null results, such as an absent subscriber id, become empty strings before spaces are
        // stripped.
        resultStr = resultStr == null ? "" : resultStr;

        return resultStr.replace(" ", "");
    }

    private void getSwitch() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                jniInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }, 2000);
    }

    /**
     * Hex-encodes the MD5 of the UTF-8 bytes as 32 lowercase characters; b & 0xFF turns the signed
     * byte into 0 to 255, and values below 0x10 get a leading zero, so 0x0a becomes 0a rather than
     * a.
     */
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(
                    string.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            if ((b & 0xFF) < 0x10)
                hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * Keeps the first 16 of the 32 hex digits, e.g. 123e4567-e89b-12d3-a456-426614174000 gives
     * 123e4567e89b12d3; for a random UUID the thirteenth character is always the version digit 4.
     */
    public static String getGenId() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "").substring(0, 16);
    }

    public static String getRandOrderId(String channel, int length) {
        return getGenId();
    }

    /**
     * Returns whatever the current Wi-Fi connection info reports as the MAC address.
     */
    public static String getMAC(Context con) {
        WifiManager wifi = (WifiManager) con
                .getSystemService(Context.WIFI_SERVICE);

        return wifi.getConnectionInfo().getMacAddress();
    }

    public static String getSDKID() {
        return "";
    }

    /**
     * Feeds this package's first signing certificate into getPublicKey; the result is issuer text
     * plus an expiry date, not a key.
     */
    public static String getSigInfo() {
        return getPublicKey(((kenstar) jniInstance).getSign(jniInstance));
    }

    /**
     * Scans every installed package for this app's package name and returns the encoded bytes of
     * its first signature, or null when no entry matches.
     */
    private byte[] getSign(Context context) {
        List<PackageInfo> apps = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        Iterator<PackageInfo> iter = apps.iterator();
        while (iter.hasNext()) {
            PackageInfo info = iter.next();
            String packageName = info.packageName;
            if (packageName.equals(jniInstance.getApplicationInfo().packageName)) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }

    /**
     * Parses the bytes as an X.509 certificate. Only s is returned: the issuer's X.500 name
     * followed by notAfterDay's toString; a CertificateException is printed and leaves s null.
     */
    public static String getPublicKey(byte[] sign) {
        String s = null;
        try {
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");
            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(sign));
            String pubKey = cert.getPublicKey().toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            Date notAfterDay = cert.getNotAfter();
            String noftAfter = sdf.format(notAfterDay.getTime());
            Date notBeforeday = cert.getNotBefore();
            String notBefore = sdf.format(notBeforeday.getTime());
            String subject = cert.getIssuerX500Principal().getName();
            String principal = cert.getIssuerDN().getName();
            String algorithm = cert.getSigAlgName();
            String data = cert.getEncoded().toString();
            s = subject + notAfterDay;
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Size of the default display in pixels as width*height, e.g. 1080*1920.
     */
    @SuppressLint("NewApi")
    public static String getScreen() {
        DisplayMetrics dm = new DisplayMetrics();

        jniInstance.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /**
     * Returns the package name.
     */
    public static String getClassName() {
        ApplicationInfo applicationInfo = jniInstance
                .getApplicationInfo();
        return applicationInfo.packageName;
    }

    /**
     * Returns false without calling super, so Activity's own key-down handling is not run from
     * here.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is logged; every event still goes through the
        // normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            Log.d("zzz", "---->> dispatchKeyEvent!");
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Shows the vivo exit prompt; finish runs only on confirm, and onDestroy then ends the
     * process.
     */
    public void vivoSDKExit() {
        VivoUnionSDK.exit(this, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                Log.d("zzz", "---->> VivoUnionSDK! onExitCancel");
            }

            @Override
            public void onExitConfirm() {
                Log.d("zzz", "---->> VivoUnionSDK! onExitConfirm");
                finish();

            }
        });
    }

    /**
     * Posted to the UI thread because the SDK's prompt is UI work and callers may be on the game
     * thread.
     */
    public static void exit_game() {
        jniInstance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ((kenstar) jniInstance).vivoSDKExit();
            }
        });
    }

    private static void toast(final String data) {
        jniInstance.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(jniInstance, data, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Answers true for every permission, so getDeviceInfo always calls getDeviceId.
     */
    @SuppressLint("NewApi")
    public static boolean checkPermission(Context context, String permission) {
        return true;
    }

    /**
     * Builds JSON with mac and device_id; device_id falls back from the telephony device id to the
     * MAC and then to ANDROID_ID whenever the previous value is null or empty. Any exception, such
     * as a SecurityException from getDeviceId, is printed and null is returned.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String device_id = null;

            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                device_id = tm.getDeviceId();
            }
            
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            
            String mac = wifi.getConnectionInfo().getMacAddress();
            
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    

    /**
     * Creates a new interstitial on each call and only loads it; showing happens in onAdReady, and
     * a second call before that replaces the pending reference.
     */
    public void show_cp(){
        Log.i("zzz", "show_cp ");
        mVivoInterstialAd = new VivoInterstialAd(this, ad_cp1, this);
        mVivoInterstialAd.load();
    }

    /**
     * True once the current time is past a fixed cut-off day. parse reads only the yyyy-MM-dd part
     * and ignores the trailing time text, so the cut-off is midnight in the device's default time
     * zone; a ParseException leaves the banner off.
     */
    private boolean is_banner_on(){
        boolean ret = false;

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try{

            long time_end = format.parse("2019-03-23 00:00:00").getTime();
            long time_now = System.currentTimeMillis();
            Log.d("zzz", "time_end " + time_end);
            Log.d("zzz", "time_now " + time_now);

            if( time_now > time_end ){
                ret = true;
            }

        }
        catch(ParseException e){
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Three cases: before the cut-off it does nothing; with an existing banner it only makes the
     * container visible again; otherwise it creates the banner once with a close button and
     * setRefresh(15), and attaches its view only if getAdView returns one.
     */
    private void show_banner(){
        if( !is_banner_on() ){
            Log.d("zzz", "banner off .");
            return ;
        }

        if( mVivoBanner != null ){
            Log.d("zzz", "mVivoBanner is  not null . return");
            mContainer.setVisibility(View.VISIBLE);
            return;
        }

        Log.d("zzz", "mVivoBanner is null .create");
        mVivoBanner = new VivoBannerAd(this, ad_banner, this);
        mVivoBanner.setShowClose(true);
        mVivoBanner.setRefresh(15);
        View adView = mVivoBanner.getAdView();

        if (adView != null) {
            mContainer.addView(adView);
        }
    }

    /**
     * INVISIBLE keeps the container's layout space and the banner object, so show_banner can bring
     * it back without a new ad request.
     */
    private void hide_banner(){
        mContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * These callbacks arrive for both the banner and the interstitial, so each report uses one
     * _ALL tag per event type.
     */
    @Override
    public void onAdShow() {
        dataReport("AD_SHOW_ALL");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        dataReport("AD_FAILED_ALL");
    }

    /**
     * Shows the pending interstitial and drops the reference; a ready event with nothing pending,
     * such as one from the banner, is ignored.
     */
    @Override
    public void onAdReady() {
        Log.i("zzz", "onAdReady");
        if(mVivoInterstialAd != null){
            mVivoInterstialAd.showAd();
            mVivoInterstialAd = null;
        }
    }

    @Override
    public void onAdClick() {
        dataReport("AD_CLICK_ALL");
    }

    @Override
    public void onAdClosed() {
        dataReport("AD_CLOSED_ALL");
    }

    /**
     * Writes the tag to the log only.
     */
    public void dataReport(String id) {
        Log.i("dataReport","dataReport tag :"+id);
    }

}
