/*
 * Shows a privacy agreement dialog when the activity is created, and only after the user agrees
 * starts the ad SDK and builds a full-screen WebView that loads a local index.html game page.
 * Refusing shows a toast and kills the process one second later. The page calls native code
 * through a JavaScript bridge registered as "android", whose methods forward to inherited methods
 * on the activity, and rewarded-video results go back to the page as SdkUtil calls. mWebview stays
 * null until the user agrees, so the lifecycle methods check it before use.
 */
package com.bg.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.InitCallback;
import com.savegame.save;

/**
 * Overrides ExitGame and videoFinish from SDK, and reaches its ShowVideo, TDEvent and other hooks
 * from the JavaScript bridge.
 */
public class MainActivity extends SDK {
    /**
     * Null until privacyFollowRun creates it, and set back to null in onDestroy.
     */
    WebView mWebview;
    WebSettings mWebSettings;
    /**
     * Set in onCreate to the current instance so other code can reach the activity through a
     * static field.
     */
    public static MainActivity mainActive;
    /**
     * Alias of this for use inside anonymous and local classes, where a bare this would mean the
     * inner object.
     */
    MainActivity _this;

    /**
     * Same instance as this, passed to hideBottomUIMenu from onPause and onResume.
     */
    Activity activity;
    boolean isShowBanner = true;
    // 隐私协议文本，onCreate 里替换公司名和游戏名
    String realShowPrivacyInfo = "欢迎使用完整公司名称的《公司游戏名称》。\n"
            + "游戏存档只保存在本机；广告服务可能会收集设备信息，用于展示广告。\n"
            + "点击“同意”即表示您已阅读并同意本协议。";

    //初始化sdk
    private void initAdPlatform() {

        //调用初始化方法，传入应用的上下文、appId和初始化监听器
        MetaAdApi.get().init(getApplication(), getString(R.string.appID), new InitCallback() {

            // A failure is only logged; privacyDialogFollow loads the game right after requesting
            // init, without waiting for either callback.
            @Override
            public void onInitFailed(int code, String msg) {
                //初始化失败
                Log.d(TAG, String.format("onInitFailed: code: %1d,  msg: %2s", code, msg));
            }

            @Override
            public void onInitSuccess() {
                //初始化成功
                Log.d(TAG, " onInitSuccess");
            }
        });

    }

    //弹出隐私协议
    private void initPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置对话框消息
        builder.setTitle("隐私协议");
        // Reads the field after onCreate has replaced the placeholders, so this dialog must not be
        // built before those replace calls.
        builder.setMessage(realShowPrivacyInfo);

        // 设置拒绝选项按钮
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The toast is shown first and the kill is delayed by 1000 ms so the message can
                // appear before the process ends.
                Toast.makeText(MainActivity.this, "游戏退出", Toast.LENGTH_SHORT).show();
                // A Handler built with no arguments uses the current thread's looper, which is the
                // UI thread inside a dialog click.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        /*
                         * 关闭应用
                         */
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                }, 1000);
            }
        });
        // 设置同意选项按钮
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog before the WebView and overlays are set up.
                dialog.cancel();
                // 用户同意之后再初始化
                _this.privacyDialogFollow();
            }
        });

        // 创建并显示对话框
        builder.setCancelable(false);
        // setCancelable(false) stops the back key and outside touches from dismissing it, so the
        // user has to pick one of the two buttons.
        AlertDialog dlg = builder.create();
        dlg.show();

    }


    private void oldAppInit() {
        System.out.println(TAG + " oldAppInit 开始调用APP的初始化");
    }


    /**
     * Called with true from privacyFollowRun. Window flags are changed by OR to set a bit and AND
     * with the complement to clear it, so other flags stay as they were.
     */
    private void setFullScreen(boolean full) {
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp;
        if (full) {
            lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);

        } else {
            lp = getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(lp);

        }
        // On API 28 and above the decor view's system UI flags are also read, changed and written
        // back to match the requested mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (full) {
                int option = getWindow().getDecorView().getSystemUiVisibility();
                option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                getWindow().getDecorView().setSystemUiVisibility(option);
            } else {
                int option = getWindow().getDecorView().getSystemUiVisibility();
                option &= (~View.SYSTEM_UI_FLAG_FULLSCREEN);
                option &= (~View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                option &= (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                getWindow().getDecorView().setSystemUiVisibility(option);

            }
        }
        // On API 19 and above this block runs for both values of full and replaces the whole
        // visibility mask set above with immersive sticky full screen with hidden navigation.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            // setFlags with the same value and mask turns on translucent navigation and full
            // screen without touching other window flags.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    //展示12+
    private void showAgePlus() {
        // Places a 135 by 172 pixel badge in the top right corner. For a 1080 pixel wide screen
        // leftMargin is 1080 - 135 - 10 = 935, so the right edge sits at 1070, 10 pixels from the
        // edge. Sizes are raw pixels, not dp.
        ImageView image = new ImageView(this);
        image.setImageResource(R.drawable.age_12plus);
        int screenWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int width = 135;
        int height = 172;
        int margin = 10;
        FrameLayout.LayoutParams canvasLp = new FrameLayout.LayoutParams(width, height);

        canvasLp.topMargin = margin;        // 上边距
        canvasLp.leftMargin = screenWidth - width - margin;       // 左边距
        // Adding to the decor view, cast to FrameLayout, puts the badge above the WebView that
        // privacyFollowRun has already set as content.
        FrameLayout decorView = (FrameLayout) (_Activity.getWindow().getDecorView());
        decorView.addView(image, canvasLp);

        // 显示隐私协议图标
        showPrivacyBtn();

    }

    //显示隐私协议图标
    private void showPrivacyBtn() {
        // A 160 by 160 pixel button at the top left, 10 pixels from both edges, drawn over the
        // game like the badge.
        ImageButton imageButton = new ImageButton(this);
        imageButton.setImageResource(R.drawable.privacy_btn);
        int inputWidth = 160;
        int inputHeight = 160;
        FrameLayout.LayoutParams canvasLp = new FrameLayout.LayoutParams(inputWidth, inputHeight);
        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Alpha 0x00 makes the background fully transparent, so only the icon is visible.
        imageButton.setBackgroundColor(0x00ffffff);    // 设置透明背景色
        canvasLp.topMargin = 10;     // 上边距
        canvasLp.leftMargin = 10;      // 左边距

        FrameLayout decorView = (FrameLayout) (_Activity.getWindow().getDecorView());
        decorView.addView(imageButton, canvasLp);
        // A tap shows the same agreement text again, with a single confirm button that only closes
        // the dialog.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(_Activity);
                builder.setTitle("隐私协议");
                builder.setMessage(realShowPrivacyInfo);
                // 设置确定按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                // 创建并显示对话框
                builder.setCancelable(false);
                AlertDialog dlg = builder.create();
                dlg.show();
            }
        });

    }

    @Override
    public void ExitGame() {
        System.out.println("ACTIVITY ExitGame");
        _Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }


    /**
     * On API 12 to 18 View.GONE is passed as the flag value; on API 19 and above immersive sticky
     * hides the status and navigation bars, which come back briefly after a swipe from the edge.
     */
    void hideBottomUIMenu(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower
            // api
            activity.getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }






    public void mainOldInitOver() {
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Only delegates to the superclass.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate because requestWindowFeature has to be called before any
        // content is set.
        openFullScreenModel(this);
        System.out.println("MainActivityoncreate");
        super.onCreate(savedInstanceState);
        // These references are set before the dialog, since its click handler calls
        // privacyDialogFollow through _this.
        _this = this;
        activity = this;
        mainActive = this;
        //替换隐私协议的字符串
        realShowPrivacyInfo = realShowPrivacyInfo.replace("完整公司名称",getString(R.string.company_name));
        realShowPrivacyInfo = realShowPrivacyInfo.replace("公司游戏名称",getString(R.string.app_name));
        // The agreement dialog is shown on every onCreate.
        initPrivacyDialog();

    }

    @Override
    protected void onDestroy() {
        // The WebView exists only after the user agreed, so destroying before agreement skips this
        // block.
        if (mWebview != null) {
            // Loads an empty page and clears history, then detaches the WebView from its parent,
            // because destroy is meant to run on a WebView no longer attached to a window.
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------" + "keyCode" + keyCode);
        // The back key always ends the process through ExitGame.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            _this.ExitGame();
        }
        return false;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reapplies the hidden system bars, which can come back while the activity is in the
        // background.
        hideBottomUIMenu(activity);
    }

    @Override
    protected void onResume() {
        if (mWebview != null) {
            // resumeTimers restarts JavaScript timers for every WebView in the process; it is
            // skipped while no WebView exists.
            mWebview.resumeTimers();
        }

        super.onResume();
        hideBottomUIMenu(activity);

    }


    /**
     * Only acts on API 28 and above: removes the title bar, lets the layout extend into the
     * display cutout on its short edges, and hides the status and navigation bars.
     */
    public void openFullScreenModel(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
            int option = activity.getWindow().getDecorView().getSystemUiVisibility();
            option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            option |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
        }
    }

    // 用户同意隐私协议后的初始化
    public void privacyDialogFollow() {
        //初始化广告SDK
        initAdPlatform();
        // The ad init request and the game setup run one after the other on the same click.
        privacyFollowRun();
    }

    public void privacyFollowRun() {
        System.out.println("MainActivity ----privacyFollowRun");
        save.m(this);

        mWebview = new WebView(this);
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // Enables DOM storage so the page can use localStorage.
        mWebview.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebview.getSettings().setAppCacheEnabled(true);//开启 application Cache功能
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);
        // The app's cache directory is given as the application cache location.
        String cacheDirPath = getApplication().getCacheDir().getAbsolutePath();
        mWebview.getSettings().setAppCachePath(cacheDirPath);
        mWebview.getSettings().setDatabaseEnabled(true);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebview.getSettings().setAllowFileAccess(true);
        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        System.out.println("privacyFollowRun ----" + "file:///" + SdUtils.getPackagePath() + "/index.html");
        mWebview.loadUrl("file:///" + SdUtils.getPackagePath() + "/index.html");

        // The WebView becomes the whole content view; the badge and privacy button added later are
        // placed on the decor view above it.
        setContentView(mWebview);
        setFullScreen(true);
        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("setWebViewClient ----onPageFinishedloadUrl");
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("setWebViewClient ----view.loadUrl");
                view.loadUrl(url);
                return true;
            }
        });
        // Methods marked @JavascriptInterface are called on a WebView background thread, not the
        // UI thread, so the forwarded SDK methods also run off the UI thread.
        class JsInterface {

            @JavascriptInterface
            public void ShowVideo() {
                _this.ShowVideo();
            }

            @JavascriptInterface
            public void ShowBanner() {
            }

            @JavascriptInterface
            public void CloseBanner() {
            }

            @JavascriptInterface
            public void YinSiCallback() {
                _this.YinSiCallback();

            }

            @JavascriptInterface
            public void TDEvent(String eventName) {
                _this.TDEvent(eventName);
            }
            //关卡
            @JavascriptInterface
            public void TDGuanQia(int state,String levelID) {
                // Passes the state and level id from the page unchanged.
                _this.TDGuanQia(state,levelID);
            }

            @JavascriptInterface
            public void ShowChaPing() {
                _this.ShowChaPing();
            }

            @JavascriptInterface
            public void ShowDaTing() {
                _this.ShowDaTing();
            }

            @JavascriptInterface
            public void ShowQuanPingChaPing() {
                _this.ShowQuanPingChaPing();

            }

            @JavascriptInterface
            public void OverGame() {
                _this.OverGame();

            }
        }
        // Exposed to the page as window.android; only methods with @JavascriptInterface can be
        // called from JavaScript.
        mWebview.addJavascriptInterface(new JsInterface(), "android");
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                }
            }

            //获取网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                System.out.println("标题在这里");
            }
        });
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("结束加载了");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");
            }
        });
        System.out.println("MainActivity ----YinSiCallback");

        //隐私协议调用
        YinSiCallback();
        // 展示12+
        showAgePlus();
    }


    /**
     * A type of 1 calls SdkUtil.VideoSuccess() in the page and any other value, such as 0 or 2,
     * calls SdkUtil.VideoFail(). evaluateJavascript has to run on the UI thread, and the returned
     * value goes to an empty callback.
     */
    @Override
    public void videoFinish(int type) {
        if (type == 1) {
            mWebview.evaluateJavascript("SdkUtil.VideoSuccess();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        } else {
            mWebview.evaluateJavascript("SdkUtil.VideoFail();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }


}
