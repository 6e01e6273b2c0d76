/*
 * Wraps a styled dialog with a title, a description, a reason field and a commit button. show
 * fills in the two texts and opens the dialog, and dismiss closes it if it is open. Pressing
 * commit passes the trimmed reason to the listener given to setOnSubmitClick. That listener must
 * be set before the button is pressed, because it is called without a null check.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selleto.module.videoworksitelibrary.R;

public class MaterialsAuditDialogHelper {
    public static final String EXTRA_PHOTOS = "photos";
    /**
     * This is the request code that onActivityResult compares against.
     */
    public static final int REQUEST_SELECT_PICTURE = 0x01;
    public static final int REQUESTCODE = 405;

    private Activity context;
    private Dialog mDialog;


    /**
     * 对应Item的数据
     */
    private MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean c_item;


    private TextView tvTitle, tvDesc;
    private EditText etReason;
    private Button btnCommit;

    private OnSubmitClick onSubmitClick;
    private int selectWhat;
    private String path;

    public void setOnSubmitClick(OnSubmitClick onSubmitClick) {
        this.onSubmitClick = onSubmitClick;
    }

    public MaterialsAuditDialogHelper(Activity context, MaterialsDetailsResponse.DatasBean.DistributionMaterialItemBean item) {
        this.context = context;
        this.c_item = item;
        mDialog = new Dialog(context, R.style.testDialog);
        View contentView = View.inflate(context, R.layout.vwl_dialog_materials_audit, null);
        // The close icon only hides the dialog, so the same helper can open it again with show.
        contentView.findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(contentView);
        tvTitle = ((TextView) contentView.findViewById(R.id.tv_title));
        tvDesc = ((TextView) contentView.findViewById(R.id.tv_desc));
        etReason = (EditText) contentView.findViewById(R.id.etReason);
        btnCommit = (Button) contentView.findViewById(R.id.btnCommit);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns "  torn box " into "torn box", and a blank field gives "".
                String reason = etReason.getText().toString().trim();
                onSubmitClick.onConfirm(reason);
            }
        });

        initData();
    }


    public void show(String title, String desc) {
        // While the dialog is open, a second show call returns early, so the shown texts are not
        // replaced.
        if (mDialog.isShowing()) return;
        tvTitle.setText(title);
        tvDesc.setText(desc);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private void initData() {
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SELECT_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
            }
        }
    }


    /**
     * Committing does not close the dialog, so the implementer calls dismiss when it is done.
     */
    public interface OnSubmitClick {
        void onConfirm(String reason);
    }


}
