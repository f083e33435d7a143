/*
 * Robolectric tests of SWUpdateService's static rules, which pick a colour scheme by hour and
 * decide whether an update needs a full dial redraw. A further test checks that a preview renderer
 * handles a time tick while it has no settings. setUp nulls the WidgetRepository singleton so
 * nothing carries over from another test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tellalia.rainbowclockwidget.SWUpdateService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

/* The rules the widget jobs rest on: scheme by hour and which layers an update redraws. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    @Before
    public void setUp() {
        WidgetRepository.instance = null;
    }

    private static ArrayList<ClockSettingType> opts(ClockSettingType... types) {
        return new ArrayList<>(Arrays.asList(types));
    }

    @Test
    public void autoColourFollowsTheDayPeriodOfTheHour() {
        ArrayList<ColorScheme> periods = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The first constructor argument is read back by getHue, so each scheme's hue equals
            // its index and shows which scheme was picked.
            periods.add(new ColorScheme(i, 0, 0));
        }
        // hour -> sunrise 0 (6-11), daylight 1 (12-18), sunset 2 (19-21), night 3 (22-5)
        int[][] cases = {{0, 3}, {5, 3}, {6, 0}, {11, 0}, {12, 1}, {18, 1}, {19, 2}, {21, 2}, {22, 3}, {23, 3}};
        // Only HOUR_OF_DAY is set; the other fields keep the current time.
        Calendar at = Calendar.getInstance();
        for (int[] c : cases) {
            at.set(Calendar.HOUR_OF_DAY, c[0]);
            assertEquals("hour " + c[0], c[1], SWUpdateService.selectForTime(periods, at).getHue());
        }
    }

    /* A tick that comes while the preview has no settings (before they are loaded) draws nothing. */
    @Test
    public void ticksWithoutSettingsDrawNothing() {
        ClockWidgetRenderer renderer = new ClockWidgetRenderer(true, 2);
        // There is no assertion: the test passes if handling the broadcast over two idled seconds
        // throws nothing. The ticker is stopped and the receiver unregistered so neither outlives
        // the test.
        renderer.initTicker();
        renderer.ticker.start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        renderer.ticker.stop();
        renderer.unregisterTimeTick();
    }

    @Test
    public void theDialIsRedrawnOnlyForWhatIsDrawnOnIt() {
        WidgetSettings digitalOff = new WidgetSettings();
        digitalOff.setShowDigital(false);
        WidgetSettings digitalOn = new WidgetSettings();
        digitalOn.setShowDigital(true);
        // DigitalTime needs a full redraw only when the digital time is shown. ClockNameInside,
        // ClockDateInside and General need one even with the digital time off. Date, ClockName,
        // BackplateHSVA and TicTacSeconds together do not, and a null list means no full redraw.
        assertFalse(SWUpdateService.needsFullRedraw(opts(ClockSettingType.DigitalTime), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.DigitalTime), digitalOn));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.ClockNameInside), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.ClockDateInside), digitalOff));
        assertTrue(SWUpdateService.needsFullRedraw(opts(ClockSettingType.General), digitalOff));
        assertFalse(SWUpdateService.needsFullRedraw(opts(ClockSettingType.Date, ClockSettingType.ClockName,
                ClockSettingType.BackplateHSVA, ClockSettingType.TicTacSeconds), digitalOn));
        assertFalse(SWUpdateService.needsFullRedraw(null, digitalOn));
    }
}
