/*
 * A popup built from popup_rubbish_clean_item. It exposes its title, content and cancel text views
 * for callers to fill, and cancel dismisses it.
 */
package com.raldedex.zk.bclearservice.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupCleanRubbish extends BasePopupWindow {
    // popupView is assigned by onCreateContentView() during super(context), before these initializers run
    private View popupView;
    public TextView tvTitle = popupView.findViewById(R.id.tv_title);
    public TextView tvContent = popupView.findViewById(R.id.tv_content);
    public TextView tvCancel = popupView.findViewById(R.id.tv_cancel);

    /**
     * Only cancel gets a listener here; title and content are left for the caller to set.
     */
    public PopupCleanRubbish(Context context) {
        super(context);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        // Keeps the inflated root in a field so the field initializers above can find child views
        // in it.
        popupView = createPopupById(R.layout.popup_rubbish_clean_item);
        return popupView;
    }
}
