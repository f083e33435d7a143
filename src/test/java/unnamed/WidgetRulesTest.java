package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tellalia.rainbowclockwidget.SWUpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/* The rules the widget jobs rest on: scheme by hour, what passes while the screen is off, which layers an
   update redraws, queued updates, and tick updates while throttled. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Before
    public void setUp() {
        WidgetRepository.instance = null;
        UpdateThrottle.instance = null;
    }

    @After
    public void tearDown() {
        UpdateThrottle.instance = null;
    }

    private static ArrayList<ClockSettingType> opts(ClockSettingType... types) {
        return new ArrayList<>(Arrays.asList(types));
    }

    @Test
    public void autoColourFollowsTheDayPeriodOfTheHour() {
        ArrayList<ColorScheme> periods = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            periods.add(new ColorScheme(i, 0, 0));
        }
        // hour -> sunrise 0 (6-11), daylight 1 (12-18), sunset 2 (19-21), night 3 (22-5)
        int[][] cases = {{0, 3}, {5, 3}, {6, 0}, {11, 0}, {12, 1}, {18, 1}, {19, 2}, {21, 2}, {22, 3}, {23, 3}};
        Calendar at = Calendar.getInstance();
        for (int[] c : cases) {
            at.set(Calendar.HOUR_OF_DAY, c[0]);
            assertEquals("hour " + c[0], c[1], SWUpdateService.selectForTime(periods, at).getHue());
        }
    }

    @Test
    public void screenOffTakesOnlyDateTimeAndDialColourUpdates() {
        ClockSettingType[] cheap = {ClockSettingType.Date, ClockSettingType.DigitalTime, ClockSettingType.DialHSVA};
        assertTrue(UpdateOptions.containsOnly(opts(ClockSettingType.Date), cheap));
        assertTrue(UpdateOptions.containsOnly(opts(ClockSettingType.DialHSVA, ClockSettingType.Date, ClockSettingType.DigitalTime), cheap));
        assertFalse(UpdateOptions.containsOnly(opts(ClockSettingType.TicTacSeconds), cheap));
        assertFalse(UpdateOptions.containsOnly(opts(ClockSettingType.Date, ClockSettingType.ClockName), cheap));
        assertFalse(UpdateOptions.containsOnly(opts(ClockSettingType.General), cheap));
        assertFalse(UpdateOptions.containsOnly(opts(), cheap));
        assertFalse(UpdateOptions.containsOnly(null, cheap));
    }

    @Test
    public void theDialIsRedrawnOnlyForWhatIsDrawnOnIt() {
        WidgetSettings digitalOff = new WidgetSettings();
        digitalOff.setShowBorder(false);
        WidgetSettings digitalOn = new WidgetSettings();
        digitalOn.setShowBorder(true);
        assertFalse(SWUpdateService.needsFullRedraw(opts(ClockSettingType.DigitalTime), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.DigitalTime), digitalOn));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.ClockNameInside), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.ClockDateInside), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.General), digitalOff));
        assertFalse(SWUpdateService.needsFullRedraw(opts(ClockSettingType.Date, ClockSettingType.ClockName,
                ClockSettingType.BackplateHSVA, ClockSettingType.TicTacSeconds), digitalOn));
        assertFalse(SWUpdateService.needsFullRedraw(null, digitalOn));
    }

    @Test
    public void updatesQueuedWhileBusyAreMergedTakenOnceAndDroppedWithTheirWidget() {
        WidgetCache<String> cache = new WidgetCache<>();
        cache.put(1, "one");
        cache.put(2, "two");
        cache.addPending(1, opts(ClockSettingType.Date, ClockSettingType.TicTacSeconds));
        cache.addPending(1, opts(ClockSettingType.TicTacSeconds, ClockSettingType.DialHSVA));
        cache.addPending(2, opts(ClockSettingType.Date));
        assertEquals(opts(ClockSettingType.Date, ClockSettingType.TicTacSeconds, ClockSettingType.DialHSVA), cache.takePending(1));
        assertFalse(cache.hasPending(1));

        cache.removeAll(new Integer[]{1});
        assertEquals("one", cache.get(1));
        assertFalse(cache.hasPending(2));
    }

    @Test
    public void tickOnlyUpdatesWaitWhileThrottled() {
        SWUpdateService service = Robolectric.buildService(SWUpdateService.class).create().get();
        UpdateThrottle.getInstance().setThrottling(true);
        service.updateWidget(new WidgetEntry(41, "2x2"), 10, 0, 0, opts(ClockSettingType.TicTacSeconds));
        assertFalse(service.bitmapCache.isUpdating(41));
        assertEquals(opts(ClockSettingType.TicTacSeconds), service.bitmapCache.takePending(41));

        service.updateWidget(new WidgetEntry(41, "2x2"), 10, 0, 0, opts(ClockSettingType.TicTacSeconds, ClockSettingType.Date));
        assertTrue(service.bitmapCache.isUpdating(41));
    }
}
