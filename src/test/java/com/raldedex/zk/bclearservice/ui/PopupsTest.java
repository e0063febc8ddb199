package com.raldedex.zk.bclearservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.privatepolicydialog.PolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    private static PopupWindow latest() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void eachPopupShowsItsLayoutAndCancelDismisses() {
        Activity activity = Robolectric.setupActivity(PolicyActivity.class);
        PopupCleanRubbish clean = new PopupCleanRubbish(activity);
        clean.showPopupWindow();
        assertTrue(latest().isShowing());
        assertEquals(clean.tvTitle, latest().getContentView().findViewById(R.id.tv_title));
        clean.tvCancel.performClick();
        assertFalse(latest().isShowing());

        PopupDownloadJsbrowser download = new PopupDownloadJsbrowser(activity);
        download.showPopupWindow();
        assertEquals(download.tvConfirm, latest().getContentView().findViewById(R.id.tv_confirm));
        download.tvCancel.performClick();
        assertFalse(latest().isShowing());

        new TestPop(activity).showPopupWindow();
        assertTrue(latest().isShowing());
        assertEquals("省电清理", ((TextView) latest().getContentView()).getText().toString());
    }
}
