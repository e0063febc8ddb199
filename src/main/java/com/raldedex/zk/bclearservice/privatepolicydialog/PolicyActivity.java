/*
 * Shows the policy text screen. The layout id comes from setCustomContentViewResourceId, and the
 * status and navigation bars are set up through SysUIUtils. The back icon acts like the system
 * back action, and the policy string is filled in with the app's label.
 */
package com.raldedex.zk.bclearservice.privatepolicydialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.base.BaseActivity;
import com.raldedex.zk.bclearservice.util.SysUIUtils;

public class PolicyActivity extends BaseActivity {
    TextView policy_txt;
    @Override
    public int setCustomContentViewResourceId() {
        return R.layout.ts_activity_policy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The findViewById calls below come after super.onCreate, because that call must have set
        // the content view for them to find anything.
        super.onCreate(savedInstanceState);

        //设置沉浸式状态栏
        SysUIUtils.setDefault(this);
        SysUIUtils.setNBVisibility(this, true, true);
        SysUIUtils.setSBPadding(PolicyActivity.this, findViewById(R.id.top_view));
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        policy_txt=findViewById(R.id.policy_txt);
        String appName = getPackageManager().getApplicationLabel(getApplicationInfo()).toString();
        // policy_txt is a format string whose single argument is the app label.
        policy_txt.setText(String.format(getString(R.string.policy_txt),appName));
    }


}
