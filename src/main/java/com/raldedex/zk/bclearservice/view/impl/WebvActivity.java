/*
 * Shows one web page in an activity: onCreate attaches an AgentWeb view that fills top_view, and
 * the pause, resume and destroy callbacks forward to its lifecycle so the page stops and resumes
 * with the screen.
 */
package com.raldedex.zk.bclearservice.view.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.just.library.AgentWeb;
import com.raldedex.zk.bclearservice.R;
import com.raldedex.zk.bclearservice.base.BaseActivity;
import com.raldedex.zk.bclearservice.util.SysUIUtils;

/**
 * Hosts one page that fills top_view; the web view's pause, resume and teardown follow this
 * activity's callbacks.
 */
public class WebvActivity extends BaseActivity {
    /**
     * Parent container for the web view, found by the top_view id.
     */
    private RelativeLayout rlWeb;
    /**
     * Built only in onCreate, and the three lifecycle overrides call it, so they depend on
     * onCreate having run first.
     */
    private AgentWeb mAdWeb;
    @Override
    public int setCustomContentViewResourceId() {
        // onCreate looks up top_view after this layout is applied, so the layout must contain that
        // id.
        return R.layout.activity_webview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysUIUtils.setDefault(this);
        rlWeb=findViewById(R.id.top_view);
        // 赋值 布局参数
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 得到 AgentWeb ：与Activity Fragment 生命周期绑定 , web的声明周期的管理
         mAdWeb = AgentWeb.with(this)
                 .setAgentWebParent(rlWeb, param)
                 .useDefaultIndicator()// 使用默认进度条
                 .defaultProgressBarColor() // 使用默认 进度条颜色
                        .createAgentWeb()
                .ready()
                .go("http://m.sm.cn");


    }

    @Override
    protected void onDestroy() {
        // Web teardown runs before the activity's own destroy.
        mAdWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        mAdWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume runs after super, mirroring onPause, where the web view pauses before super.
        mAdWeb.getWebLifeCycle().onResume();
    }
}
