/*
 * Checks static date, list and string helpers from a shared utility library, and the app's
 * ListDataSave. Expected values come either from fixed dates or from the current clock. ago builds
 * timestamp strings a given number of minutes before now, in the pattern ConversionTime parses.
 * The ListDataSave test writes lists under several keys and reads them back, once through a second
 * instance, so it relies on stored values outliving the object that wrote them.
 */
package cn.velvator.lw.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.velvator.lw.constant.ListDataSave;

import com.lanrotro.baselibrary.utils.ArrayUtils;
import com.lanrotro.baselibrary.utils.CalendarUtils;
import com.lanrotro.baselibrary.utils.ConversionTime;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 33: the UI library's date, list and storage helpers. */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {

    /**
     * The index is Calendar.DAY_OF_WEEK minus one, so Sunday sits at index 0 because
     * Calendar.SUNDAY is 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String ago(long minutes) {
        // The extra 5 seconds put the time just past the whole-minute mark, so ago(2) is 2 min 5 s
        // old and safely counts as two minutes. A negative count gives a future time: ago(-30) is
        // 29 min 55 s ahead, which the helper also reports with its first band.
        Date then = new Date(System.currentTimeMillis() - minutes * 60_000L - 5_000L);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(then);
    }

    @Test
    public void conversionTimeBands() {
        assertEquals("刚刚", ConversionTime.getConversionTime(ago(0)));
        assertEquals("刚刚", ConversionTime.getConversionTime(ago(-30)));     // future
        assertEquals("2分钟前", ConversionTime.getConversionTime(ago(2)));
        // Sixty minutes is still reported in minutes. At 3 h 10 min the result switches to whole
        // hours.
        assertEquals("60分钟前", ConversionTime.getConversionTime(ago(60)));
        assertEquals("3小时前", ConversionTime.getConversionTime(ago(3 * 60 + 10)));
        String twoDays = ago(2 * 24 * 60);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -2);
        String[] weekday = {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // At two days back the helper gives a full weekday name, so the expected name is looked up
        // from the calendar date two days ago.
        assertEquals(weekday[c.get(Calendar.DAY_OF_WEEK) - 1], ConversionTime.getConversionTime(twoDays));
        String tenDays = ago(10 * 24 * 60);
        // Ten days back gives just the date, the first ten characters (yyyy-MM-dd) of the input.
        assertEquals(tenDays.substring(0, 10), ConversionTime.getConversionTime(tenDays));
        // Strings that do not match the full date-time pattern give null instead of a band.
        assertNull(ConversionTime.getConversionTime("2020-01-01"));
        assertNull(ConversionTime.getConversionTime("昨天"));
    }

    @Test
    public void calendarUtilsDaysHoursAndWeeks() {
        // from tomorrow, day after day, up to the end of the month before tomorrow's month a year on
        List<String> days = CalendarUtils.getHinderYearFormatYMDW();
        // day starts at tomorrow and moves forward in step with the list, so each entry is checked
        // against the date it should hold.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        int startMonth = day.get(Calendar.MONTH);
        for (String entry : days) {
            assertEquals(String.format("%d年%d月%d日 %s", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                    day.get(Calendar.DAY_OF_MONTH), WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]), entry);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop, day is the date just after the last entry. Being the 1st of tomorrow's
        // month proves the list stops at the end of the month before, one year on.
        assertEquals(1, day.get(Calendar.DAY_OF_MONTH));
        assertEquals(startMonth, day.get(Calendar.MONTH));

        Calendar feb = new GregorianCalendar(2024, Calendar.FEBRUARY, 10);
        // 2024 is a leap year, so February has 29 days. The next assertion checks that the
        // calendar passed in was not moved.
        assertEquals(29, CalendarUtils.getCurrMonthMaxDay(feb));
        assertEquals(10, feb.get(Calendar.DAY_OF_MONTH));
        // The month list runs from the given day to the end of its month, so starting on the 28th
        // gives two entries.
        assertEquals(Arrays.asList("2024年2月28日 周三", "2024年2月29日 周四"),
                CalendarUtils.getMonthDayList(new GregorianCalendar(2024, Calendar.FEBRUARY, 28)));

        List<String> hours = CalendarUtils.getHourList();
        List<String> minutes = CalendarUtils.getMinuteList();
        // Hours are two-digit strings, with 0 to 23 held at the same indexes.
        assertEquals(Arrays.asList(24, "00", "09", "10", "23"),
                Arrays.asList(hours.size(), hours.get(0), hours.get(9), hours.get(10), hours.get(23)));
        assertEquals(Arrays.asList(60, "05", "59"), Arrays.asList(minutes.size(), minutes.get(5), minutes.get(59)));

        // The input is parsed with the first pattern and formatted with the second. A parse
        // failure gives null rather than throwing.
        assertEquals("2000年01月01日", CalendarUtils.StringToDate("2000-01-01 08:30", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日"));
        assertNull(CalendarUtils.StringToDate("2000/01/01", "yyyy-MM-dd HH:mm", "yyyy年MM月dd日"));
        // getWeek accepts a bare date or a date followed by a time.
        assertEquals("周六", CalendarUtils.getWeek("2000-01-01"));
        assertEquals("周日", CalendarUtils.getWeek("2024-03-31 10:00"));
    }

    @Test
    public void arrayUtilsRules() {
        // With three arguments the third is the step, and the end value is included when a step
        // lands on it. A start above the end gives an empty list.
        assertEquals(Arrays.asList(1, 4, 7), ArrayUtils.newIntArray(1, 7, 3));
        assertEquals(Arrays.asList(0, 1, 2), ArrayUtils.newIntArray(0, 2));
        assertTrue(ArrayUtils.newIntArray(5, 1).isEmpty());
        assertEquals(0, ArrayUtils.getCollectionSize(null));
        assertTrue(ArrayUtils.isEmpty(null) && ArrayUtils.isEmpty(Collections.emptyList()));
        assertTrue(ArrayUtils.transArrayToList((String[]) null).isEmpty());
        List<String> abc = Arrays.asList("a", "b", "c", "b");
        // The copy holds equal elements, duplicates included, but is a different list object.
        List<String> copy = ArrayUtils.copyArrays(abc);
        assertEquals(abc, copy);
        assertNotSame(abc, copy);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(ArrayUtils.list2Array(Arrays.asList("a", "b"))));
        // An empty list gives null, not an empty array.
        assertNull(ArrayUtils.list2Array(Collections.<String>emptyList()));
        assertEquals(1, ArrayUtils.firstIndex(abc, "b"));
        assertEquals(-1, ArrayUtils.firstIndex(abc, "z"));
        assertEquals(-1, ArrayUtils.firstIndex(null, "a"));
        assertEquals("ababab", ArrayUtils.StringRepeat("ab", 3));
        assertEquals("", ArrayUtils.StringRepeat("ab", 0));
    }

    /**
     * A plain object with fields only, used to show that custom objects round-trip, not just boxed
     * primitives.
     */
    static class Place {
        String name;
        double lat;

        Place(String name, double lat) {
            this.name = name;
            this.lat = lat;
        }
    }

    @Test
    public void listDataSaveRoundTrips() {
        ListDataSave save = new ListDataSave();
        assertTrue(save.putListData("s", Arrays.asList("北京", "上海")));
        assertEquals(Arrays.asList("北京", "上海"), save.getListData("s", String.class));
        assertTrue(save.putListData("i", Arrays.asList(1, 2)));
        assertEquals(Arrays.asList(1, 2), save.getListData("i", Integer.class));
        // 5,000,000,000 is beyond the int range, so this checks that the value comes back as a
        // full long.
        assertTrue(save.putListData("l", Arrays.asList(5_000_000_000L)));
        assertEquals(Arrays.asList(5_000_000_000L), save.getListData("l", Long.class));
        assertTrue(save.putListData("f", Arrays.asList(1.5f, 2.25f)));
        assertEquals(Arrays.asList(1.5f, 2.25f), save.getListData("f", Float.class));
        assertTrue(save.putListData("b", Arrays.asList(true, false)));
        assertEquals(Arrays.asList(true, false), save.getListData("b", Boolean.class));

        assertTrue(save.putListData("p", Arrays.asList(new Place("家", 39.9), new Place("公司", 31.2))));
        // A fresh instance reads what the first one wrote, so the data is not held in the object.
        List<Place> places = new ListDataSave().getListData("p", Place.class);
        assertEquals(2, places.size());
        assertEquals("公司", places.get(1).name);
        assertEquals(31.2, places.get(1).lat, 0);

        // a mixed list is refused and the old value stays
        assertFalse(save.putListData("s", Arrays.<Object>asList("a", 1)));
        // The refused write left the earlier two-city list in place.
        assertEquals(Arrays.asList("北京", "上海"), save.getListData("s", String.class));

        // An empty list is stored and read back as empty. A key never written also gives an empty
        // list, not null.
        save.putListData("s", Collections.emptyList());
        assertTrue(save.getListData("s", String.class).isEmpty());
        assertTrue(save.getListData("never", String.class).isEmpty());
    }
}
