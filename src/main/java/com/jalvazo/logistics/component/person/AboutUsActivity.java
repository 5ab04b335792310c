/*
 * Static about screen whose one dynamic value is the version line: the app_name string, then " V",
 * then the installed version name. For example, version 1.2.0 shows as "… V1.2.0".
 */
package com.jalvazo.logistics.component.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvazo.logistics.R;
import com.jalvazo.logistics.base.BaseActivity;
import com.jalvazo.logistics.utils.SystemUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    public static void actionToAbout(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_version)).setText(getReString(R.string.app_name) + " V" + SystemUtils.getVerName());
    }

    @Override
    protected View setContent() {
        // With null, BaseActivity creates no LoadViewHelper and so sets no retry listener.
        return null;
    }
}
