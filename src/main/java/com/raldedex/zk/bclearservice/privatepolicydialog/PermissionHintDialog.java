/*
 * Builds a non-cancelable reminder dialog. It shows a summary line with the app label and a rights
 * text, followed by two tappable phrases that both open PolicyActivity. Choosing agree stores
 * showTip=false in the commondata preferences and then calls SelectCallback.agreeAction; choosing
 * close only calls disagreeAction. initView wires the layout during construction, before the
 * callback field is set. The button listeners read that field only when clicked, so the callback
 * given to the constructor is the one they use.
 */
package com.raldedex.zk.bclearservice.privatepolicydialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;

/**
 * Extends AlertDialog.Builder rather than a dialog, so callers receive a builder and call show()
 * or create() themselves.
 */
public class PermissionHintDialog extends AlertDialog.Builder {

    /**
     * Stays null if the constructor is given null. Then both buttons only close the dialog, and
     * agree also skips saving the preference.
     */
    private SelectCallback selectCallback = null;

    public PermissionHintDialog(Context context, SelectCallback callback, int res) {
        // res is the dialog theme resource handed to AlertDialog.Builder.
        super(context, res);
        initView(context);
        this.selectCallback = callback;
    }

    public PermissionHintDialog(Context context, final SelectCallback callback) {
        // Defaults to the device's light dialog theme.
        this(context, callback, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    private void initView(final Context context) {

        View v = View.inflate(context, R.layout.permission_hint_dialog_layout, null);
        TextView itemContent = v.findViewById(R.id.right_tips_summary);
        setTipsSummary(context, itemContent);
        TextView tips = v.findViewById(R.id.right_tips);
        setTips(context, tips);

        // With setCancelable(false), back presses and outside taps do not dismiss the dialog, so
        // the user must pick one of the two buttons.
        setTitle(R.string.reminder)
                .setView(v)
                .setPositiveButton(R.string.disclaimer_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != selectCallback) {
                            // 关闭提示
                            SharedPreferences sharedPreferences = context.getSharedPreferences("commondata", Context.MODE_PRIVATE);
                            // apply writes asynchronously. The flag is saved only when a callback
                            // exists, so agreeing with no callback leaves the tip enabled.
                            sharedPreferences.edit().putBoolean("showTip", false).apply();
                            selectCallback.agreeAction();
                        }
                    }
                })
                .setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != selectCallback) {
                            selectCallback.disagreeAction();
                        }
                    }
                })
                .setCancelable(false);

    }

    /**
     * 设置权利概要
     */
    private void setTipsSummary(Context context, TextView itemContent) {

        String appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        String rights = context.getResources().getString(R.string.right_rights);
        String summary = context.getResources().getString(R.string.right_tips_summary);
        // summary is a format string taking two arguments in order: the app label first, then the
        // rights text.
        String format = String.format(summary, appName, rights);
        itemContent.setText(format);

    }

    /**
     * 设置权利内容
     */
    private void setTips(final Context context, TextView tips) {
        try {
            // The try covers resource lookups and span setup. Any exception is only printed and
            // leaves tips with whatever text was set by then.
            final SpannableString protocolSpan = new SpannableString(context.getResources().getString(R.string.right_tips_user_protocol));
            final SpannableString policySpan = new SpannableString(context.getResources().getString(R.string.right_tips_private_policy));
            // The span runs from 0 to the string's length, so the whole protocol phrase is
            // tappable.
            protocolSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(context, PolicyActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#00afec"));    //设置颜色为蓝色
                    ds.setUnderlineText(true);    //设置下划线
                }
            }, 0, protocolSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Same look and same destination as the protocol span: both phrases open
            // PolicyActivity.
            policySpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent();
                    intent.setClass(context, PolicyActivity.class);
                    context.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#00afec"));    //设置颜色为蓝色
                    ds.setUnderlineText(true);    //设置下划线
                }
            }, 0, policySpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置可点击
            tips.setMovementMethod(LinkMovementMethod.getInstance());
            // setText followed by appends fixes the order: lead text, protocol phrase, policy
            // phrase, closing mark.
            tips.setText(context.getResources().getString(R.string.right_tips));
            tips.append(protocolSpan);
            tips.append(policySpan);
            tips.append(context.getResources().getString(R.string.right_tips_mark));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the user's choice. Both methods are called from the dialog's button listeners on
     * the UI thread.
     */
    public interface SelectCallback {
        void agreeAction();

        void disagreeAction();
    }

}
