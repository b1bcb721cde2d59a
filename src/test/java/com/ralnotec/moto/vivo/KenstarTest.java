/*
 * Robolectric tests that start the kenstar activity the way the launcher would, then drive it
 * through its static getDataByTag bridge and other static calls, checking the views, dialogs and
 * log lines that result. Each test gets a freshly set-up activity from startFromLauncher. Device
 * state is set beforehand through Robolectric shadows for telephony, wifi, connectivity, package
 * info and settings. Dialogs are answered by clicking their buttons and idling the main looper,
 * and some calls are made from a separate thread named GLThread, so results are checked only after
 * queued main-thread work has run. Reported ad events are read back as ShadowLog messages in the
 * order they were logged.
 */
package com.ralnotec.moto.vivo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class KenstarTest {
    /**
     * Kept so startsGameScreenWithBanner can check which activity the launcher intent resolves to.
     */
    private Intent launch;
    /**
     * Kept so a test can drive the rest of the lifecycle; the exit test pauses, stops and destroys
     * through it.
     */
    private ActivityController<kenstar> controller;
    private kenstar game;

    /**
     * Robolectric's setup() takes the activity through create, start, postCreate, resume and
     * visible, so the banner and the static instance exist before any test body runs.
     */
    @Before
    public void startFromLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        // Taken from the package manager, so the test starts whatever the manifest marks as the
        // launcher activity.
        launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(kenstar.class, launch).setup();
        game = controller.get();
    }

    @Test
    public void startsGameScreenWithBanner() {
        // Only prints the view tree to the test output for inspection; nothing is asserted on it.
        System.out.print(screen(game.getWindow().getDecorView(), ""));
        assertEquals(kenstar.class.getName(), launch.getComponent().getClassName());
        // getInstance must return the activity just created, so the static calls in the other
        // tests act on it.
        assertSame(game, kenstar.getInstance());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container().getLayoutParams();
        // CENTER_HORIZONTAL | TOP is 0x01 | 0x30 = 0x31, so any other placement fails; the cast
        // above also requires the container's parent to be a FrameLayout.
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
        assertEquals(View.VISIBLE, container().getVisibility());
        // The banner's ad view is a TextView reading AD, so finding it as child 0 shows the banner
        // was added to the container.
        assertEquals("AD", ((TextView) container().getChildAt(0)).getText().toString());
    }

    @Test
    public void bannerHidesAndShowsOnCall() throws Exception {
        // Both banner tags return the tag itself; hiding uses INVISIBLE, not GONE, so the
        // container keeps its place in the layout.
        assertEquals("HIDEBANNER", kenstar.getDataByTag("HIDEBANNER"));
        assertEquals(View.INVISIBLE, container().getVisibility());
        assertEquals("SHOWBANNER", kenstar.getDataByTag("SHOWBANNER"));
        assertEquals(View.VISIBLE, container().getVisibility());
        // Still one child after hiding and showing, so showing again reuses the banner view rather
        // than adding a second one.
        assertEquals(1, container().getChildCount());
        // The same calls from a background thread; fromRenderThread idles the main looper before
        // returning, so the visibility checks see any work queued to the UI thread.
        assertEquals("HIDEBANNER", fromRenderThread("HIDEBANNER"));
        assertEquals(View.INVISIBLE, container().getVisibility());
        assertEquals("SHOWBANNER", fromRenderThread("SHOWBANNER"));
        assertEquals(View.VISIBLE, container().getVisibility());
    }

    @Test
    public void interstitialShowsAndReports() throws Exception {
        assertEquals("SHOWCP", kenstar.getDataByTag("SHOWCP"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(List.of("dataReport tag :AD_SHOW_ALL"), logs("dataReport"));
        // Closing dismisses the dialog, which fires onAdClosed and adds the AD_CLOSED_ALL line.
        answer(DialogInterface.BUTTON_NEGATIVE);
        game.onAdReady(); // the refreshed banner reports ready through the same listener
        // The latest dialog is still the closed one, which shows onAdReady opened no new
        // interstitial; the three-line log below shows it reported nothing either.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("SHOWCP", fromRenderThread("SHOWCP"));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Exactly three lines, in order: show, close, then show again from the render thread.
        assertEquals(List.of("dataReport tag :AD_SHOW_ALL", "dataReport tag :AD_CLOSED_ALL",
                "dataReport tag :AD_SHOW_ALL"), logs("dataReport"));
    }

    @Test
    public void adEventsAreReported() {
        kenstar.getDataByTag("SHOWCP");
        answer(DialogInterface.BUTTON_NEGATIVE);
        // Tapping the banner answers onAdClick through the banner's listener, expected as
        // AD_CLICK_ALL.
        container().getChildAt(0).performClick();
        // With no connected active network the interstitial's load() calls onAdFailed, so the
        // second SHOWCP logs AD_FAILED_ALL and no AD_SHOW_ALL.
        network().setActiveNetworkInfo(disconnected(ConnectivityManager.TYPE_MOBILE));
        kenstar.getDataByTag("SHOWCP");
        assertEquals(List.of("dataReport tag :AD_SHOW_ALL", "dataReport tag :AD_CLOSED_ALL",
                "dataReport tag :AD_CLICK_ALL", "dataReport tag :AD_FAILED_ALL"), logs("dataReport"));
    }

    @Test
    public void exitAsksThenFinishesAndKillsProcess() {
        kenstar.getDataByTag("EXITGAME");
        // Cancel answers onExitCancel, and the activity must keep running.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(game.isFinishing());
        // exit_game asks the same question again, and this time it is confirmed.
        kenstar.exit_game();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        // The kill is checked only after destroy, so the test passes whether it happens on confirm
        // or during teardown.
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payHandsResultOnAndPicksItem() {
        assertTrue(kenstar.onPayMoneyByCent(1, 600, "", "", ""));
        game.doPayNow(9999);
        game.doPayNow(10005);
        // containsAll ignores order and extra lines, so it does not tie a line to the doPayNow
        // call that wrote it; it only requires all five lines to have been logged under adios.
        assertTrue(logs("adios").containsAll(List.of("dopaynow  isSameTimePay--------------true",
                "ttid:3|ttprice:1000|ttname:登山摩托", "umeng event: 10003_start",
                "ttid:5|ttprice:2000|ttname:登山摩托", "umeng event: 10005_start")));
    }

    @Test
    public void appInfoAndSwitchTags() throws Exception {
        assertEquals("YOUR_APP_ID", kenstar.getDataByTag("appId"));
        assertEquals("YOUR_CHANNEL_ID", kenstar.getDataByTag("channelId"));
        assertEquals("YOUR_SUB_CHANNEL_ID", kenstar.getDataByTag("subChannelId"));
        assertEquals("YOUR_REAL_APP_ID", kenstar.getDataByTag("realappid"));
        assertEquals("YOUR_24K_CHANNEL", kenstar.getDataByTag("24kchannel"));
        assertEquals("1.0-1", kenstar.getDataByTag("appVersion"));
        // Only the form is checked: 16 characters of lowercase hex.
        assertTrue(kenstar.getDataByTag("orderid").matches("[0-9a-f]{16}"));
        assertEquals("android", kenstar.getDataByTag("osType"));
        // osVersion, model and mobileversion come from the Robolectric device (SDK 35, Build.MODEL
        // robolectric, release 15), so running under another SDK changes these expectations.
        assertEquals("35", kenstar.getDataByTag("osVersion"));
        assertEquals("robolectric", kenstar.getDataByTag("model"));
        assertEquals("15", kenstar.getDataByTag("mobileversion"));
        assertEquals("", kenstar.getDataByTag("sdkid"));
        assertEquals("com.ralnotec.moto.vivo", kenstar.getClassName());
        // A tag that getDataByTag does not know returns an empty string rather than null.
        assertEquals("", kenstar.getDataByTag("unknown"));

        // switchInfo is private, so reflection reaches the activity's own instance, and writes to
        // it are seen by the next getDataByTag call.
        Field field = kenstar.class.getDeclaredField("switchInfo");
        field.setAccessible(true);
        SwitchInfo switchInfo = (SwitchInfo) field.get(game);
        // Each pair maps a tag to the SwitchInfo field it reads; getSwitch reads allStr.
        String[][] tags = {{"getSwitch", "allStr"}, {"Text", "Text"}, {"Area", "Area"},
                {"Colour", "Colour"}, {"Window", "Window"}, {"Close", "Close"}, {"GIFTS", "GIFTS"}};
        for (String[] tag : tags) {
            assertEquals("", kenstar.getDataByTag(tag[0]));
            SwitchInfo.class.getField(tag[1]).set(switchInfo, tag[1] + " on");
            // The expected value drops the space: setting Colour to "Colour on" makes the Colour
            // tag return "Colouron".
            assertEquals(tag[1] + "on", kenstar.getDataByTag(tag[0]));
        }
    }

    @Test
    public void deviceInfoTags() throws Exception {
        ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
        phone.setSubscriberId("460001234567890");
        phone.setDeviceId("860000000000001");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf(game.getSystemService(WifiManager.class)).setConnectionInfo(wifi);

        assertEquals("460001234567890", kenstar.getDataByTag("imsi"));
        assertEquals("860000000000001", kenstar.getDataByTag("imei"));
        assertEquals("00000", kenstar.getDataByTag("mobile"));
        assertEquals("0a:1b:2c:3d:4e:5f", kenstar.getDataByTag("mac"));
        // Robolectric's default screen is 320x470 at mdpi, which the tag gives as width*height.
        assertEquals("320*470", kenstar.getDataByTag("screenSize"));
        JSONObject info = new JSONObject(kenstar.getDeviceInfo(game));
        assertEquals("0a:1b:2c:3d:4e:5f", info.getString("mac"));
        assertEquals("860000000000001", info.getString("device_id"));
        // With no device id, device_id falls back to the MAC address, as the next line expects.
        phone.setDeviceId(null);
        assertEquals("0a:1b:2c:3d:4e:5f", new JSONObject(kenstar.getDeviceInfo(game)).getString("device_id"));
    }

    @Test
    public void userDataIsKept() {
        // saveUserData keeps the text under the key userinfo; any other key loads as an empty
        // string.
        kenstar.saveUserData("level=7");
        assertEquals("level=7", kenstar.loadUserData("userinfo"));
        assertEquals("", kenstar.loadUserData("other"));
    }

    @Test
    public void networkIsConnectedByMobileOrWifi() {
        // Robolectric's default active network is a connected mobile one.
        assertTrue(kenstar.isNetConnected());
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, disconnected(ConnectivityManager.TYPE_MOBILE));
        network().setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        // With mobile down and wifi up, the device counts as connected through wifi.
        network().setActiveNetworkInfo(wifi);
        assertTrue(kenstar.isNetConnected());
        network().setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
        // Still true, so the check copes with a null mobile NetworkInfo.
        assertTrue(kenstar.isNetConnected());
        // The active network is still the connected wifi object set earlier, so the false result
        // shows the check reads the per-type entries.
        network().setNetworkInfo(ConnectivityManager.TYPE_WIFI, disconnected(ConnectivityManager.TYPE_WIFI));
        assertFalse(kenstar.isNetConnected());
    }

    @Test
    public void simcardNeedsImsiAndNoAirplaneMode() {
        ShadowTelephonyManager phone = shadowOf(game.getSystemService(TelephonyManager.class));
        phone.setSubscriberId("460001234567890");
        assertTrue(kenstar.isSimcardExists());
        // Airplane mode alone turns the answer false, even with a subscriber id set.
        Settings.System.putInt(game.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        assertFalse(kenstar.isSimcardExists());
        // Reset first, so only the missing subscriber id causes the last false.
        Settings.System.putInt(game.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        phone.setSubscriberId(null);
        assertFalse(kenstar.isSimcardExists());
    }

    @Test
    public void signatureGivesIssuerAndExpiry() throws Exception {
        KeyStore cacerts = KeyStore.getInstance(KeyStore.getDefaultType());
        // The JDK's CA store supplies a real certificate to install; the path assumes cacerts sits
        // under java.home/lib/security, and a null password makes load skip the integrity check.
        try (InputStream in = new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts")) {
            cacerts.load(in, null);
        }
        // Any certificate works, since only its issuer and expiry are compared; the first alias is
        // taken.
        X509Certificate cert = (X509Certificate) cacerts.getCertificate(cacerts.aliases().nextElement());
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature(cert.getEncoded())};
        // The expected value is the issuer's RFC 2253 name followed directly by the expiry Date's
        // toString(), with no separator.
        assertEquals(cert.getIssuerX500Principal().getName() + cert.getNotAfter(), kenstar.getSigInfo());
    }

    @Test
    public void nativeHelpers() {
        // The well-known MD5 of "hello", as 32 lowercase hex digits.
        assertEquals("5d41402abc4b2a76b9719d911017c592", kenstar.md5("hello"));
        assertEquals(16, kenstar.getGenId().length());
        // The result is 16 characters even with 20 passed, so here the second argument does not
        // set its length.
        assertEquals(16, kenstar.getRandOrderId("", 20).length());
    }

    @Test
    public void backKeyIsLoggedAndPassedOn() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // false means the key is passed on rather than consumed; the zzz log line shows kenstar
        // saw it.
        assertFalse(game.dispatchKeyEvent(back));
        assertTrue(logs("zzz").contains("---->> dispatchKeyEvent!"));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // Only key down is sent, so this shows that onKeyDown by itself does not finish the
        // activity.
        assertFalse(game.isFinishing());
    }

    /**
     * The content view's first child is the activity's FrameLayout, and that layout's first child
     * is the banner container, so this relies on the container being added first.
     */
    private ViewGroup container() {
        ViewGroup frame = (ViewGroup) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) frame.getChildAt(0);
    }

    /**
     * Shadow of the activity's ConnectivityManager, through which tests set the active and
     * per-type network entries.
     */
    private ShadowConnectivityManager network() {
        return shadowOf(game.getSystemService(ConnectivityManager.class));
    }

    /**
     * A DISCONNECTED NetworkInfo of the given type, marked available, with subtype 0.
     */
    private static NetworkInfo disconnected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                NetworkInfo.State.DISCONNECTED);
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Clicks a button of the newest dialog; the AlertDialog button handler posts the dismiss
        // to the main looper.
        dialog.getButton(button).performClick();
        // Idling runs that dismiss, and with it any onDismiss listener such as the interstitial's
        // onAdClosed, before the test goes on.
        shadowOf(getMainLooper()).idle();
    }

    /** Calls getDataByTag as the game's native code does, from its render thread. */
    private static String fromRenderThread(String tag) throws Exception {
        FutureTask<String> call = new FutureTask<>(() -> kenstar.getDataByTag(tag));
        // Named GLThread, the name GLSurfaceView gives its render thread.
        Thread render = new Thread(call, "GLThread");
        render.start();
        // Joining first means get() below never blocks; an exception from getDataByTag reaches the
        // test as an ExecutionException from get().
        render.join();
        // Runs UI-thread work queued by the call, so the caller sees its effect.
        shadowOf(getMainLooper()).idle();
        return call.get();
    }

    private static List<String> logs(String tag) {
        // Messages only, for the one tag, in the order they were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What the screen holds: each view, its text and whether it is hidden, one a line. */
    private static String screen(View view, String indent) {
        StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, is marked hidden.
        out.append(view.getVisibility() == View.VISIBLE ? "\n" : " (hidden)\n");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of children is indented two more spaces.
                out.append(screen(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return out.toString();
    }
}
