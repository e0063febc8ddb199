/*
 * Base for the app's activities: onCreate sets the layout id a subclass returns, then binds its
 * annotated views through Butter Knife, and onDestroy releases that binding.
 */
package com.raldedex.zk.bclearservice.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有界面的基类：设置子类给出的布局，并用 Butter Knife 绑定控件
 */
public abstract class BaseActivity extends Activity {
    private Unbinder unbinder;

    public abstract int setCustomContentViewResourceId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setCustomContentViewResourceId());
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Unbinding happens before super.onDestroy, while the bound views still exist.
        unbinder.unbind();
        super.onDestroy();
    }
}
