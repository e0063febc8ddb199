/*
 * A minimal popup whose whole content is the testpop layout, with no fields or listeners.
 */
package com.raldedex.zk.bclearservice.ui;

import android.content.Context;
import android.view.View;

import com.raldedex.zk.bclearservice.R;

import razerdp.basepopup.BasePopupWindow;

public class TestPop extends BasePopupWindow{
    public TestPop(Context context) {
        super(context);
    }

    @Override
    public View onCreateContentView() {
        return  createPopupById(R.layout.testpop);
    }
}
