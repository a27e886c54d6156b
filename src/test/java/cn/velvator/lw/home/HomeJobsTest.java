/*
 * Drives the app through its screens under Robolectric, starting at the login form. setUp resets
 * the backend, grants location and storage permissions, gives the device a GPS fix, clears the
 * app's stored position and builds the login screen. The home() helper logs in through that form
 * and builds HomeActivity from the intent the login started. Most tests then tap views on the home
 * screen and check which activity each tap starts, what extras it passes and what ends up in
 * AppContext's shared preferences. Asynchronous answers are awaited with Backend.waitFor, and the
 * main looper is idled wherever a posted UI change must land before an assertion.
 */
package cn.velvator.lw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.LwApplication;
import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.PostActivity;
import cn.velvator.lw.home.activity.AboutActivity;
import cn.velvator.lw.home.activity.BatteryInformationActivity;
import cn.velvator.lw.home.activity.CommonProblemActivity;
import cn.velvator.lw.home.activity.EditionActivity;
import cn.velvator.lw.home.activity.ExchangeActivity;
import cn.velvator.lw.home.activity.FeedbackActivity;
import cn.velvator.lw.home.activity.HomeActivity;
import cn.velvator.lw.home.activity.MyAddressActivity;
import cn.velvator.lw.home.activity.MyMessageActivity;
import cn.velvator.lw.home.activity.NavigationActivity;
import cn.velvator.lw.home.activity.ReservationChargingActivity;
import cn.velvator.lw.home.activity.SetFocusActivity;
import cn.velvator.lw.home.activity.TrafficStatisticsActivity;
import cn.velvator.lw.home.activity.VehicleControlActivity;
import cn.velvator.lw.home.activity.VehicleManagementActivity;
import cn.velvator.lw.home.fragment.FindFragment;
import cn.velvator.lw.home.fragment.FindTwoFragment;
import cn.velvator.lw.login.activity.ForgetPasswordActivity;
import cn.velvator.lw.login.activity.LoginActivity;
import cn.velvator.lw.login.activity.ModifyPasswordActivity;
import cn.velvator.lw.login.activity.RegisterActivity;
import cn.velvator.lw.service.activity.VehicleDetectionActivity;
import cn.velvator.lw.testing.Backend;
import cn.velvator.lw.testing.Phone;
import cn.velvator.lw.user.activity.PersonalDataActivity;
import cn.velvator.lw.user.activity.PostListActivity;
import cn.velvator.lw.util.AppContext;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.lanrotro.baselibrary.utils.EncryptUtils;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.qiniu.UploadServer;

/**
 * From the launcher: log in (job 1), the home tab with the bound cars (job 5), the community and a
 * new post (jobs 14, 15), the service tab, the Mine tab and settings (job 25), the exit toast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Built in setUp and shared by tapLogin and home(), so every test that reaches the home screen
     * goes through this one login screen instance.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        Backend.fresh();
        // UploadServer.shared() is the same call the upload test makes later to read the bytes the
        // post screen sent.
        UploadServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any screen is created, so the login and home screens start with location
        // and storage permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device reports this fix while the app's stored position is set to zero;
        // logInOnTheLauncherScreen waits until the zeros are replaced by exactly these
        // coordinates, which shows the device position reaching LwApplication.
        Phone.gpsFix(30.2741, 120.1551);
        LwApplication.setLocation(0, 0);
        // setup() runs the activity through create, start and resume and makes it visible, so
        // findViewById and performClick work at once.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Reads a TextView's current text as a String; a view of another type throws
     * ClassCastException and a missing id throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fills both fields and then clicks the button, so validation toasts and the login request
     * come from the path a user takes; empty strings reach the form's own checks.
     */
    private void tapLogin(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_account_number)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in as the owner; the home screen it opens, with the first car's data shown. */
    private HomeActivity home() {
        // The backend accepts this password for the owner; logInOnTheLauncherScreen shows that a
        // different one yields the wrong-password toast.
        tapLogin(Backend.OWNER, "123456");
        // A one-element array is used because the lambda can only capture effectively final
        // locals; it carries the started intent out of the wait condition.
        Intent[] next = {null};
        // getNextStartedActivity removes the intent from the queue, so the condition stores it the
        // moment it appears instead of asking twice and losing it.
        Backend.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // HomeActivity is built from that exact intent, so any extras the login screen attached
        // reach it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
        // Address and mileage are filled by separate asynchronous answers; waiting for both means
        // callers always get the first car's data rather than empty fields.
        Backend.waitFor(() -> text(home, R.id.tv_address).length() > 0 && text(home, R.id.tv_mileage).length() > 0);
        return home;
    }

    /**
     * Pops the next started intent and returns its target class; it throws NullPointerException if
     * the tap started nothing, and each call consumes one intent, so calls must alternate with
     * taps.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, which lets state icons
     * such as lock and charge be compared with R.drawable ids.
     */
    private static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void logInOnTheLauncherScreen() {
        // the device position reaches the app
        Backend.waitFor(() -> LwApplication.getLocationLat() == 30.2741 && LwApplication.getLocationLon() == 120.1551);
        // An empty password with the phone filled in gets a toast straight away, with no wait,
        // because it never reaches the server.
        tapLogin(Backend.OWNER, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        tapLogin("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        tapLogin(Backend.OWNER, "654321");
        // Only this case goes to the server, so the toast is awaited instead of being read right
        // after the click.
        Backend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // opened() consumes the register and forgot-password intents, so the login intent is the
        // only one left in the queue when home() waits for it.
        login.findViewById(R.id.btn_register).performClick();
        assertEquals(RegisterActivity.class.getName(), opened(login));
        login.findViewById(R.id.btn_forget_password).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), opened(login));

        // home() succeeds after the failed attempt, so a wrong password leaves the form usable.
        home();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The password kept here is the one the community page signs its login link with in
        // theCommunityLoadsTheSignedPageWhoseHooksHideTheBarAndOpenAPost.
        assertEquals("123456", AppContext.getInstance().getSharedPreferences().getString("PASSWORD", ""));
        assertTrue(AppContext.getInstance().getSharedPreferences().getString("access_token", "").length() > 0);
    }

    @Test
    public void theHomeTabShowsEachCarAndItsPosition() {
        HomeActivity home = home();
        assertEquals("小蓝", text(home, R.id.tv_car_title));
        assertEquals("车况  良好", text(home, R.id.tv_car_condition));
        assertEquals("78", text(home, R.id.tv_electricity));
        assertEquals("236", text(home, R.id.tv_mileage));
        // Lock and charge state show as icons rather than text, so they are compared by source
        // resource; the second car below shows the other variant of each.
        assertEquals(R.drawable.home_lock2, icon(home, R.id.iv_vehicle_control));
        assertEquals(R.drawable.home_charge1, icon(home, R.id.iv_reservation_charging));
        // The expected text uses String.format's %tF (yyyy-MM-dd) and %tT (HH:mm:ss) on the
        // record's epoch milliseconds, which renders them in the JVM's default time zone.
        assertEquals(String.format("上次更新时间:%1$tF %1$tT", 1797480000000L), text(home, R.id.tv_last_time));
        // reverse-geocoded by the search stand-in to the nearest known place
        assertEquals("杭州市下城区环城北路208号", text(home, R.id.tv_address));
        // one page per bound car, each showing the car's picture from the backend
        ViewPager cars = home.findViewById(R.id.id_view_pager);
        // One pager page per bound car: the owner has two.
        assertEquals(2, cars.getAdapter().getCount());
        // The picture loads asynchronously; the page holds a BitmapDrawable only once the image
        // has arrived.
        Backend.waitFor(() -> ((ImageView) cars.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        // Selecting page 1 sends new requests for the second car; the first car's values stay
        // until replaced, so the wait looks for the second car's values rather than for any
        // change.
        cars.setCurrentItem(1);
        // the car's details and its position are two requests, answered in either order
        Backend.waitFor(() -> "杭州市江干区庆春东路66号".equals(text(home, R.id.tv_address))
                && "小绿".equals(text(home, R.id.tv_car_title)));
        assertEquals("车况  需保养", text(home, R.id.tv_car_condition));
        assertEquals("35", text(home, R.id.tv_electricity));
        assertEquals("98", text(home, R.id.tv_mileage));
        assertEquals(R.drawable.home_lock1, icon(home, R.id.iv_vehicle_control));
        assertEquals(R.drawable.home_charge2, icon(home, R.id.iv_reservation_charging));
        assertEquals(String.format("上次更新时间:%1$tF %1$tT", 1797390000000L), text(home, R.id.tv_last_time));
        // Switching cars also rewrites the stored VIN and car coordinates, which the navigation
        // screen reads as the car position.
        assertEquals("LVVDB11B0KD000002", AppContext.getInstance().getSharedPreferences().getString("VIN", ""));
        assertEquals("30.2592", AppContext.getInstance().getSharedPreferences().getString("carLat", ""));
    }

    @Test
    public void theHomeTabOpensItsScreensAndTheMapTapNavigates() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.ll_battery_information).performClick();
        // The whole intent is kept so its extras can be read: the battery screen gets the current
        // car's charge, 78, the same figure as the electricity text.
        Intent battery = shadowOf(home).getNextStartedActivity();
        assertEquals(BatteryInformationActivity.class.getName(), battery.getComponent().getClassName());
        assertEquals(78, battery.getIntExtra("soc", 0));
        home.findViewById(R.id.ll_traffic_statistics).performClick();
        assertEquals(TrafficStatisticsActivity.class.getName(), opened(home));
        home.findViewById(R.id.iv_reservation_charging).performClick();
        assertEquals(ReservationChargingActivity.class.getName(), opened(home));
        home.findViewById(R.id.iv_vehicle_control).performClick();
        assertEquals(VehicleControlActivity.class.getName(), opened(home));
        // The car-condition text opens vehicle detection, which lives in the service package
        // rather than the home package.
        home.findViewById(R.id.tv_car_condition).performClick();
        assertEquals(VehicleDetectionActivity.class.getName(), opened(home));

        // the GL map can't be tapped here: the click listener the home tab gave the map gets the tap
        AMap map = ((TextureMapView) home.findViewById(R.id.map)).getMap();
        // AMap keeps its implementation in the private field a; it is read reflectively and its
        // declared fields are scanned for the map-click listener the home tab set.
        Field engine = AMap.class.getDeclaredField("a");
        engine.setAccessible(true);
        Object delegate = engine.get(map);
        // Every field whose type is OnMapClickListener is called with the tap; a null field of
        // that type would throw NullPointerException.
        for (Field field : delegate.getClass().getDeclaredFields()) {
            if (field.getType() == AMap.OnMapClickListener.class) {
                field.setAccessible(true);
                ((AMap.OnMapClickListener) field.get(delegate)).onMapClick(new LatLng(30.28, 120.16));
            }
        }
        // The tapped point differs from the car coordinates, so the extras below show the listener
        // sends the car position and not the tap.
        Intent navigation = shadowOf(home).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), navigation.getComponent().getClassName());
        // the tap anywhere on the map navigates to the car
        SharedPreferences prefs = AppContext.getInstance().getSharedPreferences();
        // Compared with delta 0 against the stored strings parsed to double, so the extras must
        // carry exactly the stored car position.
        assertEquals(Double.parseDouble(prefs.getString("carLat", "")), navigation.getDoubleExtra("lat", 0), 0);
        assertEquals(Double.parseDouble(prefs.getString("carLon", "")), navigation.getDoubleExtra("lon", 0), 0);

        // the first back press only warns (the second would end the process)
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The first back press shows the exit warning and leaves the activity running; no second
        // press is sent.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    /**
     * Like icon(), for views whose state is shown through their background resource, as the tab
     * bar images are.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The community tab, as a tap on its tab shows it. */
    private static WebView community(HomeActivity home) {
        // Tapping the community tab moves the content pager to index 1 and swaps the tab images
        // between active and inactive backgrounds.
        home.findViewById(R.id.find_layout_view).performClick();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.content_layout)).getCurrentItem());
        assertEquals(R.drawable.tabbar_icon2_active, background(home, R.id.find_image_view));
        assertEquals(R.drawable.tabbar_icon1, background(home, R.id.home_image_view));
        // The WebView is found through the activity, so the community page's layout must already
        // be attached when the tab is selected.
        return home.findViewById(R.id.webView);
    }

    @Test
    public void theCommunityLoadsTheSignedPageWhoseHooksHideTheBarAndOpenAPost() {
        HomeActivity home = home();
        WebView web = community(home);
        // The last URL the WebView loaded is the community login link, carrying openid, time and
        // sign as query parameters.
        Uri url = Uri.parse(shadowOf(web).getLastLoadedUrl());
        // Only the part before the openid value is fixed; the rest changes with the account and
        // the clock.
        assertEquals("https://bbs.community.example/member.php?mod=api&action=login&openid=",
                url.toString().substring(0, url.toString().indexOf("openid=") + 7));
        String openid = AppContext.getInstance().getSharedPreferences().getString("openid", "");
        String time = url.getQueryParameter("time");
        assertEquals(openid, url.getQueryParameter("openid"));
        // time is Unix seconds and must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(time)) < 60);
        // sign is the MD5 of openid, then time, then the stored login password, joined in that
        // order with no separator.
        assertEquals(EncryptUtils.md5(openid + time + "123456"), url.getQueryParameter("sign"));

        // The bridge object the page's script reaches under the name hello; its methods are called
        // directly, as the page script would call them.
        FindFragment.JSHook hook = (FindFragment.JSHook) shadowOf(web).getJavascriptInterface("hello");
        View bar = home.findViewById(R.id.linearLayout);
        View pages = home.findViewById(R.id.content_layout);
        // showb(0) hides the bottom bar and sets the pager's bottom margin to zero so the page
        // uses the freed space; the looper is idled so any posted change runs before the checks.
        hook.showb(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0, ((ViewGroup.MarginLayoutParams) pages.getLayoutParams()).bottomMargin);
        // back on the community page with no history shows the bar again, and warns of the exit
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(home.getResources().getDimensionPixelSize(R.dimen.dim100),
                ((ViewGroup.MarginLayoutParams) pages.getLayoutParams()).bottomMargin);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // the sub-tab pages belong to the community page, not to the home screen
        Fragment find = home.getSupportFragmentManager().getFragments().get(1);
        assertTrue(find instanceof FindFragment);
        assertTrue(find.getChildFragmentManager().getFragments().get(0) instanceof FindTwoFragment);

        // newPost from the page, called with an empty string, and the post icon both open
        // PostActivity.
        hook.newPost("");
        assertEquals(PostActivity.class.getName(), opened(home));
        home.findViewById(R.id.iv_post).performClick();
        assertEquals(PostActivity.class.getName(), opened(home));
    }

    @Test
    public void aPostWithTextAndTwoPhotosIsUploadedAndHandedToThePage() throws Exception {
        // External storage is pointed at the public directory, so the Pictures folder written
        // below is the one the image picker reads.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        List<byte[]> photos = new ArrayList<>();
        // Each test image is written into Pictures and also kept in memory, to compare later with
        // the bytes the upload server stored.
        for (String car : new String[]{"car1.png", "car2.png"}) {
            photos.add(Files.readAllBytes(Paths.get("stubs/backend/img", car)));
            Files.write(new File(pictures, car).toPath(), photos.get(photos.size() - 1));
        }
        HomeActivity home = home();
        WebView web = community(home);
        home.findViewById(R.id.iv_post).performClick();
        // The intent is kept so the post screen's result can later be delivered to the home screen
        // against its own request.
        Intent started = shadowOf(home).getNextStartedActivityForResult().intent;
        PostActivity post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
        // Publishing checks text first, then pictures; each failing tap only shows a toast and
        // uploads nothing.
        post.findViewById(R.id.ll_top_right).performClick();
        assertEquals("请输入正文", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.ed_content)).setText("周末去西湖");
        post.findViewById(R.id.ll_top_right).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        // the add cell, "from the album", both pictures ticked
        RecyclerView grid = post.findViewById(R.id.recyclerView);
        // Idling lets the RecyclerView lay out, so position 0, the add cell, has a view holder to
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The dialog's second button starts ImageGridActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_sure_btn2).performClick();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class,
                shadowOf(post).getNextStartedActivityForResult().intent).setup().get();
        AdapterView<?> album = picker.findViewById(android.R.id.list);
        // Ticks the first two items of the album, which holds the two pictures written earlier.
        album.performItemClick(null, 0, 0);
        album.performItemClick(null, 1, 1);
        // The picker sets its result; it is delivered to PostActivity by hand, since separately
        // built Robolectric activities do not pass results between them.
        picker.findViewById(android.R.id.button1).performClick();
        shadowOf(post).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three cells: the two chosen pictures plus the add cell.
        assertEquals(3, grid.getAdapter().getItemCount());

        // With text and pictures the screen uploads both images, submits the post and finishes,
        // which the wait detects.
        post.findViewById(R.id.ll_top_right).performClick();
        Backend.waitFor(post::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(post).getResultIntent();
        String content = result.getBundleExtra("bundle").getString("content");
        JSONObject json = new JSONObject(content);
        assertEquals("周末去西湖", json.getString("content"));
        JSONArray images = json.getJSONArray("imageList");
        assertEquals(2, images.length());
        List<String> stored = new ArrayList<>();
        for (int i = 0; i < images.length(); i++) {
            // Each image URL is the fixed host prefix followed by the key the upload server stored
            // the file under; removing the prefix gives that key.
            String key = images.getJSONObject(i).getString("url").replace("http://images.example/", "");
            // Arrays.toString turns the byte arrays into value-based strings, because contains on
            // byte[] would compare identity.
            stored.add(Arrays.toString(UploadServer.shared().stored(key)));
        }
        // Both photos must be stored, in either order.
        for (byte[] photo : photos) {
            assertTrue(stored.contains(Arrays.toString(photo)));
        }

        // the post reaches the page through its setPost function
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The post JSON is passed to setPost in single quotes with each backslash doubled, so the
        // JavaScript string literal yields the original JSON text, escapes included.
        assertEquals("javascript:setPost('" + content.replace("\\", "\\\\") + "')", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theServiceTabShowsOutletsNearTheDevice() {
        HomeActivity home = home();
        // Tab index 2 is the service page; its outlet list fills only after a search near the
        // device position, which the wait covers.
        home.findViewById(R.id.service_layout_view).performClick();
        assertEquals(2, ((ViewPager) home.findViewById(R.id.content_layout)).getCurrentItem());
        assertEquals(R.drawable.tabbar_icon3_active, background(home, R.id.service_image_view));
        ListView outlets = home.findViewById(R.id.list_service);
        Backend.waitFor(() -> outlets.getAdapter() != null && outlets.getAdapter().getCount() > 0);
    }

    @Test
    public void theServiceTabWaitsForAPositionAndStopsLocatingWhenTheHomeScreenCloses() {
        shadowOf(Looper.getMainLooper()).idle(); // the login screen takes its fix and stops
        // Signs in through Backend instead of the login form, and HomeActivity is then built
        // without the login's intent.
        Backend.signIn(Backend.OWNER, Backend.FIRST_VIN);
        // No device fix and a zero app position: the state in which the service tab has no
        // position to search around.
        Phone.noFix();
        LwApplication.setLocation(0, 0);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Three seconds of main-looper time let any delayed location or search callbacks run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // no outlets are asked for while the device has no position
        Backend.waitFor(() -> text(home.get(), R.id.tv_address).length() > 0);
        assertEquals(0, ((ListView) home.get().findViewById(R.id.list_service)).getAdapter().getCount());
        // Full teardown in lifecycle order; the fix sent afterwards, plus five seconds of looper
        // time, still leaves the stored latitude at zero.
        home.pause().stop().destroy();
        // a fix that comes after the screen closed reaches nobody
        Phone.gpsFix(30.2741, 120.1551);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0.0, LwApplication.getLocationLat(), 0);
    }

    @Test
    public void theMineTabOpensItsScreensAndSettingsLogOut() {
        HomeActivity home = home();
        home.findViewById(R.id.mine_layout_view).performClick();
        assertEquals(3, ((ViewPager) home.findViewById(R.id.content_layout)).getCurrentItem());
        assertEquals(R.drawable.tabbar_icon4_active, background(home, R.id.mine_image_view));
        // rows and screens are parallel arrays: tapping rows[i] must open screens[i]; avatar and
        // nickname both open personal data, while the personal-data row opens MyMessageActivity.
        int[] rows = {R.id.civ_head, R.id.tv_nick, R.id.ll_post, R.id.ll_personal_data, R.id.ll_vehicle_management,
                R.id.ll_feedback, R.id.ll_exchange, R.id.ll_my_address, R.id.ll_set_focus};
        Class<?>[] screens = {PersonalDataActivity.class, PersonalDataActivity.class, PostListActivity.class,
                MyMessageActivity.class, VehicleManagementActivity.class, FeedbackActivity.class,
                ExchangeActivity.class, MyAddressActivity.class, SetFocusActivity.class};
        Intent intent = null;
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // The intent from the last row, settings, stays in intent after the loop and is used
            // to build SetFocusActivity.
            intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }

        SetFocusActivity settings = Robolectric.buildActivity(SetFocusActivity.class, intent).setup().get();
        assertEquals("设置", text(settings, R.id.tv_top_title));
        // The arrays are reused for the settings rows, with the same one-to-one pairing.
        rows = new int[]{R.id.ll_modify_password, R.id.ll_edition, R.id.ll_about, R.id.ll_common_problem};
        screens = new Class<?>[]{ModifyPasswordActivity.class, EditionActivity.class, AboutActivity.class,
                CommonProblemActivity.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), opened(settings));
        }
        // Logging out goes through the server, so the login intent is awaited rather than read
        // straight after the click.
        settings.findViewById(R.id.ll_out).performClick();
        Intent[] next = {null};
        Backend.waitFor(() -> (next[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // The default of null means this passes only if access_token is still present and empty,
        // not removed.
        assertEquals("", AppContext.getInstance().getSharedPreferences().getString("access_token", null));
        // The new login screen is built from the logout intent, and its account field already
        // holds the owner's phone number.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertEquals(Backend.OWNER, text(again, R.id.et_account_number));
    }
}
