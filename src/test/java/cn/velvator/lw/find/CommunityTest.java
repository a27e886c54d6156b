/*
 * Exercises the community's sub-tab pages by hosting ExamplePagerAdapter in a ViewPager inside a
 * bare FragmentActivity, then reading each page's fragment view after moving the pager to it.
 * openPages builds the pager and stores it in the pager field, so it must run before page in each
 * test. page switches without animation and idles the main looper, so the fragment has a view
 * before it is returned. The first test checks each page's chip row, rows and chip colouring, also
 * after a page is rebuilt; the second follows a poster tap into UserHomePageActivity and checks
 * its fading bar and back control.
 */
package cn.velvator.lw.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.velvator.lw.R;
import cn.velvator.lw.find.activity.UserHomePageActivity;
import cn.velvator.lw.home.adapter.ExamplePagerAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community's sub-tab pages (as FindFragment pages them) and the poster's home page.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * One title per pager page, in pager order; the same index selects that page's expected labels
     * in the chips list of the first test.
     */
    private static final List<String> TITLES = Arrays.asList("推荐", "产品", "活动", "服务", "教程");

    /**
     * Set by openPages and read by page, so page only works after openPages has run in the same
     * test.
     */
    private ViewPager pager;

    /** The sub-tab pages in a pager of a plain activity, as FindFragment holds them. */
    private FragmentActivity openPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new ExamplePagerAdapter(activity.getSupportFragmentManager(), TITLES));
        // Idling the main looper runs the pending fragment work and layout, so the first pages
        // exist before any test reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private View page(int position) {
        // Passing false skips the scroll animation so the page is current at once; idling then
        // lets the pager create that page's fragment and view.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The view is taken from the fragment that getItem returns, so this relies on getItem
        // handing back the fragment the pager attached; a newly made fragment would have no view.
        return ((ExamplePagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /**
     * Chip colour is read as the current text colour, which the tests compare with the background
     * and characters colour resources.
     */
    private static int colour(TextView chip) {
        return chip.getCurrentTextColor();
    }

    @Test
    public void eachSubTabShowsItsChipsAndRowsAndATappedChipIsColoured() {
        FragmentActivity activity = openPages();
        // A tapped chip is expected in the background colour, an untapped one in the characters
        // colour.
        int tapped = activity.getResources().getColor(R.color.background);
        int plain = activity.getResources().getColor(R.color.characters);
        // Expected chip labels per page, aligned with TITLES; the first page's list is empty,
        // matching the 0 the size check below uses for that page.
        List<List<String>> chips = Arrays.asList(Arrays.<String>asList(), Arrays.asList("Ipick", "Elfin 2"),
                Arrays.asList("官方活动", "优惠活动", "同城会"), Arrays.asList("官方公告", "售前服务", "售后服务", "社区功能反馈"),
                Arrays.asList("使用说明", "驾驶技巧", "维修保养"));
        for (int i = 0; i < TITLES.size(); i++) {
            View page = page(i);
            TabLayout tabs = page.findViewById(R.id.tabs);
            // The first page hides its chip row and every other page shows it; the page title is
            // the failure message, naming the page that broke.
            assertEquals(TITLES.get(i), i == 0 ? View.GONE : View.VISIBLE, tabs.getVisibility());
            // For the first page the tab count is not read and 0 is compared with the empty label
            // list; for the others the count must equal the labels, e.g. 4 on the fourth page.
            assertEquals(TITLES.get(i), chips.get(i).size(), i == 0 ? 0 : tabs.getTabCount());
            for (int c = 0; c < tabs.getTabCount(); c++) {
                // Each chip is a TextView set as its tab's custom view, and the labels must match
                // in order.
                assertEquals(chips.get(i).get(c), ((TextView) tabs.getTabAt(c).getCustomView()).getText().toString());
            }
            // Every page lists three rows, whatever its title.
            assertEquals(3, ((ListView) page.findViewById(R.id.listview)).getCount());
        }

        // This page has three chips, enough to watch the colour move from one chip to another.
        TabLayout tabs = page(2).findViewById(R.id.tabs);
        TextView first = (TextView) tabs.getTabAt(0).getCustomView();
        TextView second = (TextView) tabs.getTabAt(1).getCustomView();
        // Before any tap the first chip is plain; tapping it colours it, and tapping the second
        // colours the second and returns the first to plain, so one chip is coloured at a time.
        assertEquals(plain, colour(first));
        first.performClick();
        assertEquals(tapped, colour(first));
        second.performClick();
        assertEquals(tapped, colour(second));
        assertEquals(plain, colour(first));
        // the tapped chip stays coloured when tapped again
        second.performClick();
        assertEquals(tapped, colour(second));

        // a page the pager let go of and builds again shows its rows and chips once
        View again = page(0);
        assertEquals(3, ((ListView) again.findViewById(R.id.listview)).getCount());
        tabs = page(2).findViewById(R.id.tabs);
        // Still three chips after the rebuild, so the chips are not added a second time.
        assertEquals(3, tabs.getTabCount());
        ((TextView) tabs.getTabAt(0).getCustomView()).performClick();
        ((TextView) tabs.getTabAt(2).getCustomView()).performClick();
        // After tapping the first and then the third chip, the first is plain again, so the
        // rebuilt chips still hand the colour on.
        assertEquals(plain, colour((TextView) tabs.getTabAt(0).getCustomView()));
    }

    @Test
    public void aPosterOpensHisHomePageWhoseBarFadesInOnScrollAndWhoseBackClosesIt() {
        FragmentActivity activity = openPages();
        // getChildAt indexes the rows currently laid out, so the list must show at least two rows
        // for the second one's poster area to be tapped.
        ListView rows = page(0).findViewById(R.id.listview);
        rows.getChildAt(1).findViewById(R.id.ll_poster).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // UserHomePageActivity itself from that intent.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHomePageActivity.class.getName(), opened.getComponent().getClassName());

        UserHomePageActivity home = Robolectric.buildActivity(UserHomePageActivity.class, opened).setup().get();
        View bar = home.findViewById(R.id.actionbar);
        View scroll = home.findViewById(R.id.scrollView);
        // The poster's page lists ten entries.
        assertEquals(10, ((ListView) home.findViewById(R.id.lv_user_find)).getCount());
        // A scroll of 60 gives a partly transparent bar, 1000 a fully opaque one and 0 a fully
        // transparent one; the bar's background must be a ColorDrawable for these reads.
        scroll.scrollTo(0, 60);
        int half = ((ColorDrawable) bar.getBackground()).getAlpha();
        assertTrue(String.valueOf(half), half > 0 && half < 255);
        scroll.scrollTo(0, 1000);
        assertEquals(255, ((ColorDrawable) bar.getBackground()).getAlpha());
        scroll.scrollTo(0, 0);
        assertEquals(0, ((ColorDrawable) bar.getBackground()).getAlpha());

        // The top-left area acts as back and finishes the activity.
        home.findViewById(R.id.ll_top_left).performClick();
        assertTrue(home.isFinishing());
    }
}
