/*
 * Drives MainActivity through Robolectric. Each test gets a freshly set-up activity that shows a
 * privacy dialog at launch, and most tests first press its positive button to reach the game
 * WebView. Page calls go through the JavaScript object registered as "android" and are invoked by
 * reflection. Results are read back from the WebView's last evaluated script, from ShadowLog tags,
 * from toasts and from ShadowProcess. Ad callbacks are posted to the main looper, so both click
 * and callPage idle that looper before any assertion.
 */
package com.bg.game;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new test instance for every test method, so each test starts from its own
     * created, started and resumed activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the handlers that the click posted, such as the ad SDK's init callback,
        // before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView agree() {
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // mWebview is only read after agreeing, since before that it is null.
        return activity.mWebview;
    }

    private void callPage(WebView webView, String method) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        // getMethod finds only public methods with no arguments, so a misspelled or missing name
        // fails the test with NoSuchMethodException.
        bridge.getClass().getMethod(method).invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans only the decor view's direct children and matches the exact class, so a subclass is
     * not found; it returns the first match or null.
     */
    private <T extends View> T child(Class<T> type) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass() == type) return type.cast(decor.getChildAt(i));
        }
        return null;
    }

    private void assertPrivacyText(AlertDialog dialog) {
        assertEquals("隐私协议", shadowOf(dialog).getTitle().toString());
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message.contains(activity.getString(R.string.company_name)));
        assertTrue(message.contains(activity.getString(R.string.app_name)));
        // The placeholder wording must have been replaced by the company_name and app_name
        // resources.
        assertFalse(message.contains("完整公司名称") || message.contains("公司游戏名称"));
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void launchShowsPrivacyDialogThatCannotBeCancelled() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertPrivacyText(dialog);
        assertNull(activity.mWebview);
    }

    @Test
    public void declineShowsExitToast() {
        // The clock is never advanced here: the posted System.exit would end the test JVM.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("游戏退出", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreeLoadsUnpackedGameWithBridgeBadgeAndPrivacyButton() {
        WebView webView = agree();
        // The WebView must be the first child of the content view.
        assertEquals(webView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        String index = SdUtils.getPackagePath() + "/index.html";
        assertEquals("file:///" + index, shadowOf(webView).getLastLoadedUrl());
        assertTrue(new File(index).isFile());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ImageView badge = child(ImageView.class);
        assertEquals(R.drawable.age_12plus, shadowOf(badge.getDrawable()).getCreatedFromResId());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) badge.getLayoutParams();
        // Expected left margin is the screen width minus 135 minus 10, so on a 320-pixel-wide
        // screen it is 175.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels - 135 - 10, lp.leftMargin);
        ImageButton privacy = child(ImageButton.class);
        assertEquals(10, ((FrameLayout.LayoutParams) privacy.getLayoutParams()).leftMargin);
        assertEquals(10, ((FrameLayout.LayoutParams) privacy.getLayoutParams()).topMargin);
    }

    @Test
    public void agreeInitsAdSdk() {
        agree();
        // The message has a leading space and must match exactly.
        assertTrue(ShadowLog.getLogsForTag("AD").stream().anyMatch(l -> l.msg.equals(" onInitSuccess")));
    }

    @Test
    public void privacyButtonShowsTextWithOk() {
        agree();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        child(ImageButton.class).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The button must open a second dialog, not bring back the launch one.
        assertTrue(dialog != first && dialog.isShowing());
        assertPrivacyText(dialog);
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button exists but is hidden, which leaves only the OK button.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showVideoRewardsThePageAndOtherTypesFail() throws Exception {
        WebView webView = agree();
        callPage(webView, "ShowVideo");
        assertEquals("SdkUtil.VideoSuccess();", shadowOf(webView).getLastEvaluatedJavascript());
        // Calling videoFinish(0) directly makes the page receive SdkUtil.VideoFail().
        activity.videoFinish(0);
        assertEquals("SdkUtil.VideoFail();", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void showChaPingShowsInterstitial() throws Exception {
        callPage(agree(), "ShowChaPing");
        // The tag ends with a space and is matched exactly.
        assertTrue(ShadowLog.getLogsForTag("Show233ChaPing ").stream().anyMatch(l -> l.msg.equals(" onAdShow")));
    }

    @Test
    public void showQuanPingChaPingShowsFullScreenVideoAndTellsThePageNothing() throws Exception {
        WebView webView = agree();
        callPage(webView, "ShowQuanPingChaPing");
        String id = activity.getString(R.string.quanpingchapingId);
        assertTrue(ShadowLog.getLogsForTag("MetaAdApi_full").stream().anyMatch(l -> l.msg.equals("quanpingvideoId---" + id)));
        assertTrue(ShadowLog.getLogsForTag("MetaAdApi_full").stream().anyMatch(l -> l.msg.equals("onAdReward")));
        // A null last script proves that this ad sends no JavaScript back to the page, even after
        // onAdReward.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void overGameKillsTheProcess() throws Exception {
        callPage(agree(), "OverGame");
        // ShadowProcess records the kill without ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyKillsTheProcessAndOtherKeysDoNot() {
        agree();
        // The volume key must return false and leave the process alive, which rules out a kill on
        // any key.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void pauseAndResumeReapplyImmersiveFlags() {
        agree();
        View decor = activity.getWindow().getDecorView();
        // Flags are cleared before each lifecycle step, so the assertion proves that pause, and
        // then resume, set IMMERSIVE_STICKY again.
        decor.setSystemUiVisibility(0);
        controller.pause();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        decor.setSystemUiVisibility(0);
        controller.resume();
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void destroyRemovesTheWebView() {
        WebView webView = agree();
        // The full pause, stop, destroy order is driven; destroy must detach the WebView from its
        // parent and clear the field.
        controller.pause().stop().destroy();
        assertNull(webView.getParent());
        assertNull(activity.mWebview);
    }
}
