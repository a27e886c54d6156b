/*
 * Shows the community section: a tab strip built from a fixed list of five titles, a non-swiping
 * pager that receives the same list, and a WebView that opens a signed login URL. The URL is built
 * from the stored openid, the current time in seconds and an MD5 sign code. Page scripts call back
 * into the fragment through the JSHook object registered as hello, either to open PostActivity or
 * to call HomeActivity.setShowb and change the WebView's margins. A successful PostActivity result
 * is passed back to the page's setPost function. Margin changes are sent through mFragmentHandler,
 * which applies them on the thread that created the fragment.
 */
package cn.velvator.lw.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.PostActivity;
import cn.velvator.lw.home.activity.HomeActivity;
import cn.velvator.lw.home.adapter.ExamplePagerAdapter;
import cn.velvator.lw.util.AppContext;
import cn.velvator.lw.widget.magicIndicator.MagicIndicator;
import cn.velvator.lw.widget.magicIndicator.abs.CommonNavigatorAdapter;
import cn.velvator.lw.widget.magicIndicator.abs.IPagerTitleView;
import cn.velvator.lw.widget.magicIndicator.indicator.CommonNavigator;
import cn.velvator.lw.widget.magicIndicator.indicator.IPagerIndicator;
import cn.velvator.lw.widget.magicIndicator.indicator.LinePagerIndicator;
import cn.velvator.lw.widget.magicIndicator.titles.ColorFlipPagerTitleView;
import cn.velvator.lw.widget.magicIndicator.titles.SimplePagerTitleView;

import com.lanrotro.baselibrary.base.BaseFragment;
import com.lanrotro.baselibrary.utils.EncryptUtils;
import com.lanrotro.baselibrary.widget.NoScrollViewPager;

import java.util.Arrays;
import java.util.List;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private NoScrollViewPager viewPager;

    private MagicIndicator tab;
    private ExamplePagerAdapter mExamplePagerAdapter;
    /**
     * Tab titles in display order; the navigator's getCount returns this list's size (5), and the
     * pager adapter is given the same list.
     */
    private List<String> mDataList = Arrays.asList("推荐", "产品", "活动", "服务", "教程");
    private ImageView mIvPost;
    private WebView webView;
    private String openId;
    private String signCode;
    private String after;
    /**
     * Base login address; initData appends the after string straight onto it with no separator
     * added in between.
     */
    private String headUrl="https://bbs.community.example/member.php?mod=api&action=login";

    /**
     * Created when the fragment is constructed, so messages run on that thread rather than on the
     * WebView's bridge thread. Message 100 sets only a top margin of dim50, and message 101 also
     * adds a bottom margin of dim40; any other value does nothing.
     */
    private Handler mFragmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    // Copies the current layout params so width and height are kept and only the
                    // margins change.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(webView.getLayoutParams());
                    lp.setMargins(0, (int) getResources().getDimension(R.dimen.dim50), 0, 0);
                    webView.setLayoutParams(lp);
                    break;
                case 101:
                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(webView.getLayoutParams());
                    lp1.setMargins(0, (int) getResources().getDimension(R.dimen.dim50), 0,
                            (int) getResources().getDimension(R.dimen.dim40));
                    webView.setLayoutParams(lp1);
                    break;
            }
        }
    };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews() {
        tab = (MagicIndicator) findView(R.id.tab);
        viewPager = (NoScrollViewPager) findView(R.id.view_pager);
        webView = (WebView) findView(R.id.webView);

        viewPager.setNoScroll(true);
        mExamplePagerAdapter = new ExamplePagerAdapter(getChildFragmentManager(), mDataList);
        viewPager.setAdapter(mExamplePagerAdapter);
        mIvPost = (ImageView) findView(R.id.iv_post);
    }

    @Override
    protected void initListeners() {
        mIvPost.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        WebSettings webSettings = webView.getSettings();
//允许缩放放大
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // Page script can call JSHook's methods through the name hello, and it can run only
        // because JavaScript is enabled a few lines below.
        webView.addJavascriptInterface(new JSHook(), "hello");
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        // MyWebViewClient keeps http and https navigation inside this WebView and drops every
        // other scheme.
        webView.setWebViewClient(new MyWebViewClient());
        openId = AppContext.getInstance().getSharedPreferences().getString("openid", "");
        // Whole seconds as text, e.g. 12345678 ms becomes "12345"; the same value goes into both
        // the sign code and the URL, so both must use this one variable.
        String time = System.currentTimeMillis() / 1000 + "";
        // The sign code is the MD5 of the sign_code string resource filled with openid, time and
        // the stored PASSWORD value; missing preferences fall back to empty strings, not null.
        signCode = EncryptUtils.md5(getString(R.string.sign_code, openId, time, AppContext.getInstance().getSharedPreferences().getString("PASSWORD", "")));
        after = getString(R.string.after_url, openId, time, signCode);
        webView.loadUrl(headUrl+after);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.65F);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against a null list and reports zero tabs instead of throwing.
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt12));
                simplePagerTitleView.getPaint().setFakeBoldText(true);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.normal));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.background));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(getResources().getDimension(R.dimen.dim4));
                indicator.setLineWidth(getResources().getDimension(R.dimen.dim60));
                indicator.setRoundRadius(getResources().getDimension(R.dimen.dim6));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.background));
                return indicator;
            }
        });
        tab.setNavigator(commonNavigator);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_post:
                // Request code 100 is matched in onActivityResult, and JSHook.newPost launches the
                // same request.
                startActivityForResult(new Intent(getActivity(), PostActivity.class), 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 reaches the page; a cancelled post or a null
        // Intent leaves the page untouched.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            final Bundle bundle = data.getBundleExtra("bundle");
            // The text is escaped before it is placed between single quotes, so quotes,
            // backslashes and line breaks in the post cannot end the script literal early.
            final String content = escapeJs(bundle.getString("content"));
            // Posting to the WebView runs the script on its UI thread after this callback has
            // returned.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript does not exist before KitKat, so a javascript: URL is
                    // loaded there instead; both paths call setPost with the same argument.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        webView.loadUrl("javascript:setPost('" + content + "')");
                    } else {
                        String call = "javascript:setPost('" + content + "')";
                        webView.evaluateJavascript(call, null);
                    }
                }
            });
        }
    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // A null input comes back as null.
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first; doing that later would also double the backslashes that
        // the other replacements add. For example, it's becomes it\'s and a\b becomes a\\b. U+2028
        // and U+2029 are escaped because older JavaScript engines treat them as line terminators
        // inside string literals.
        return text.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true cancels navigation to any non-web scheme, such as tel:, without
            // opening anything; http and https URLs load in place.
            if ((!url.startsWith("http:")) && (!url.startsWith("https:"))) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Returns true when the back key was used to step back in the WebView's history. Otherwise it
     * calls HomeActivity.setShowb(1) and returns false so the caller can handle the key itself.
     */
    public boolean clickBack(int keycode) {

        boolean handled = true;
        // Any key other than back also falls into the else branch.
        if (keycode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            webView.goBack();
        } else {
            // The cast needs the fragment to be hosted by HomeActivity; any other host throws
            // ClassCastException.
            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setShowb(1);
            Message msg = new Message();
            mFragmentHandler.sendMessage(msg);
            msg.what = 101;
            handled = false;

        }
        return handled;
    }

    /**
     * Page script calls these methods through the hello object, and WebView runs them on a
     * background thread, not the main thread.
     */
    public class JSHook {

        @JavascriptInterface
        public void newPost(String i) {
            startActivityForResult(new Intent(getActivity(), PostActivity.class), 100);
        }

        @JavascriptInterface
        public void showb(int i) {

            HomeActivity homeActivity = (HomeActivity) getActivity();
            homeActivity.setShowb(i);
            Message msg = new Message();
            if (i == 0) {
                msg.what = 100;
            } else {
                msg.what = 101;
            }
            mFragmentHandler.sendMessage(msg);

        }

    }
}
