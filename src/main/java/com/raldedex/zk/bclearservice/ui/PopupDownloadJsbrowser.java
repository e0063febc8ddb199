/*
 * A popup built from popup_download_jsbrowser with cancel and confirm text views. Cancel dismisses
 * it; confirm has no listener here, so the caller must attach one.
 */
package com.raldedex.zk.bclearservice.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.raldedex.zk.bclearservice.R;

import razerdp.basepopup.BasePopupWindow;

public class PopupDownloadJsbrowser extends BasePopupWindow {
    // popupView is assigned by onCreateContentView() during super(context), before these initializers run
    private View popupView;
    public TextView tvCancel = popupView.findViewById(R.id.tv_cancel);
    /**
     * Public so the owner can set the confirm action.
     */
    public TextView tvConfirm = popupView.findViewById(R.id.tv_confirm);

    public PopupDownloadJsbrowser(Context context) {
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
        // Kept in a field because the initializers above look up child views in it.
        popupView = createPopupById(R.layout.popup_download_jsbrowser);
        return popupView;
    }


}
