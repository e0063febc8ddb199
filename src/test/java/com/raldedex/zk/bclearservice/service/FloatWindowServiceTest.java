package com.raldedex.zk.bclearservice.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.ImageView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.ui.FloatWindowBigView;
import com.raldedex.zk.bclearservice.view.impl.WindowBigActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest {

    private static FloatWindowService startFromMainScreen() {
        WindowBigActivity activity = Robolectric.buildActivity(WindowBigActivity.class).setup().get();
        return Robolectric.buildService(FloatWindowService.class, shadowOf(activity).getNextStartedService()).create().get();
    }

    /** The service's windows, the activity's own left out. */
    private static List<View> overlays(FloatWindowService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews().stream().filter(v -> v instanceof ImageView || v instanceof FloatWindowBigView).toList();
    }

    @Test
    public void ballOpensBigWindowWhoseControlsWorkAndOutsideTapClosesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        FloatWindowService service = startFromMainScreen();
        assertEquals(1, overlays(service).size());
        overlays(service).get(0).performClick();
        FloatWindowBigView big = (FloatWindowBigView) overlays(service).get(1);
        big.findViewById(R.id.iv_alarm).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        big.findViewById(R.id.big_window_layout).performClick();
        assertEquals(1, overlays(service).size());
    }

    @Test
    public void stopsItselfWhereOverlaysAreNotAllowed() {
        ShadowSettings.setCanDrawOverlays(false);
        FloatWindowService service = startFromMainScreen();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(overlays(service).isEmpty());
    }
}
