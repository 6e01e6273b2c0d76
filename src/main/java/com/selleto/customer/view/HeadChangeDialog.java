/*
 * Shows a bottom-anchored dialog with two buttons, take a photo or pick from the album, and
 * forwards the choice to an IChooseClickListener passed at construction. onCreate sizes the window
 * and binds both buttons to this dialog's onClick, which closes the dialog and calls the matching
 * callback.
 */
package com.selleto.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.selleto.customer.R;
import com.selleto.customer.utils.ScreenSizeUtils;

public class HeadChangeDialog extends Dialog implements View.OnClickListener
{
    private Button          btnTake;
    private Button          btnAlbum;
    private IChooseClickListener iChooseClickListener;

    /**
     * Delegates to the themed constructor with NormalDialogStyle, then stores the listener; the
     * two-argument constructor leaves it null, which onClick tolerates.
     */
    public HeadChangeDialog(@NonNull Context context, IChooseClickListener iChooseClickListener)
    {
        this(context, R.style.NormalDialogStyle);
        this.iChooseClickListener = iChooseClickListener;
    }

    public HeadChangeDialog(@NonNull Context context, int themeResId)
    {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_camera_dialog);
        Window        dialogWindow  = getWindow();
        WindowManager.LayoutParams params        = dialogWindow.getAttributes();
        // The width is nine tenths of the screen width, e.g. 1080 px gives 972; the height wraps
        // the content.
        params.width = (int) (ScreenSizeUtils.getInstance(getContext()).getScreenWidth() * 0.9F);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView()
    {
        btnAlbum = (Button) findViewById(R.id.btn_album);
        btnTake = (Button) findViewById(R.id.btn_take);

        btnAlbum.setOnClickListener(this);
        btnTake.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        int i = view.getId();
        if (i == R.id.btn_take)
        {
            // For take, the dialog closes before clickTake runs; for album, clickAlbum runs first
            // and the dialog closes after.
            this.cancel();
            this.dismiss();
            if (iChooseClickListener != null) {
                iChooseClickListener.clickTake();
            }

        }
        else if (i == R.id.btn_album)
        {
            if (iChooseClickListener != null) {
                iChooseClickListener.clickAlbum();
            }
            this.cancel();
            this.dismiss();

        }
    }

    public interface IChooseClickListener{
        /**
         * 按下拍摄照片按钮
         * */
        void clickTake();

        /**
         * 按下从相册选取按钮
         * */
        void clickAlbum();
    }
}
