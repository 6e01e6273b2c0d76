/*
 * A dialog for entering fine amounts, built through a nested Builder. The setters store the title
 * text, the detail flag and the commit listener, and create then inflates the layout and applies
 * those values. Because create assigns the two amount fields, setMoney and setMoney2 work only
 * after it. On commit, the listener receives the dialog and both field texts, provided the first
 * field is not empty. The Builder also holds a press-and-hold timer that ticks on
 * OwnerUserHelper's shared handler.
 */
package com.selleto.lib.picshowlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.picshowlibrary.R;
import com.selleto.module.authentic.OwnerUserHelper;
import com.selleto.module.authentic.UserHelper;

/**
 * 违规罚款金额输入对话框
 */

public class IllegalfinesDialog extends Dialog {

    public final static String TAG = "NewMyTimePickerDialog";

    public IllegalfinesDialog(Context context, boolean cancelable,
                              DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public IllegalfinesDialog(Context context, int theme) {
        super(context, theme);
    }

    public IllegalfinesDialog(Context context) {
        super(context);
    }

    /**
     * Also a click and touch listener for the views it wires. Its state lives in instance fields,
     * apart from one static field that is shared by all builders.
     */
    public static class Builder implements View.OnClickListener, View.OnTouchListener {
        private static int currentButtonId;
        private Context context;
        /**
         * 关闭按钮
         */
        private ImageView dialog_close;
        /**
         * 标题
         */
        private String title, title_top, customer_id;
        /**
         * 提交按钮
         */
        private OnCommitClickListener onCommitClickListener;
        /**
         * 标题
         */
        private TextView titleView;

        private TextView tv_detail;


        /**
         * 是否头来源详情
         */
        private boolean isHeadDetail;
        /**
         * layout的id
         */
        protected int layoutId = 0;
        /**
         * 可选的view
         */
        private View view = null;

        private LayoutInflater inflater = null;

        private EditText edt_money, edt_money2;
        private LinearLayout ll_setmoney, ll_line, linearLayout;
        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTodayRemindResponseData(String data) {
            customer_id = data;
            return this;
        }

        protected void setLayoutId() {
            layoutId = R.layout.illegal_fines_dialog;
        }

        /**
         * 通过资源id设置标题和顶部标题
         *
         * @return
         */
        public Builder setTitle(int titleId, int titleIdtop) {
            // Context.getText returns a CharSequence, so the cast throws ClassCastException if the
            // string resource contains styling markup; the resources must be plain text.
            this.title = (String) context.getText(titleId);
            this.title_top = (String) context.getText(titleIdtop);
            return this;
        }

        /**
         * 设置标题和顶部标题内容
         *
         * @return
         */
        public Builder setTitle(String titleId, String titleIdtop) {
            this.title = titleId;
            this.title_top = titleIdtop;
            return this;
        }

        /**
         * 设置是否来源于详情
         *
         * @param isHeadDetail
         * @return
         */
        public Builder setIsHeadDetail(boolean isHeadDetail) {
            this.isHeadDetail = isHeadDetail;
            return this;
        }

        /**
         * 设置提交按钮
         *
         * @param onCommitClickListener
         * @return
         */
        public Builder setCommitButton(OnCommitClickListener onCommitClickListener) {
            this.onCommitClickListener = onCommitClickListener;
            return this;
        }

        /**
         * Must be called after create, because edt_money is null until then. An empty amount is
         * always editable. A non-empty one stays editable only for userDuty 16, or for userDuty 32
         * with jlUserId 1; for example, duty 32 with jlUserId 2 locks the field.
         */
        public void setMoney(String money) {
            edt_money.setText(money);
            if (StringUtils.isEmpty(money)) {
                edt_money.setEnabled(true);
            } else {
                //非主管修改，主管由再次编辑
                if (UserHelper.getUser().userDuty == 16
                        || (UserHelper.getUser().userDuty == 32 && UserHelper
                        .getUser().jlUserId == 1)) {
                    edt_money.setEnabled(true);
                } else {
                    edt_money.setEnabled(false);
                }
            }
        }
        /**
         * Applies the same rules as setMoney to the second amount field, and likewise needs create
         * to have run first.
         */
        public void setMoney2(String money) {
            edt_money2.setText(money);
            if (StringUtils.isEmpty(money)) {
                edt_money2.setEnabled(true);
            } else {
                //非主管修改，主管由再次编辑
                if (UserHelper.getUser().userDuty == 16
                        || (UserHelper.getUser().userDuty == 32 && UserHelper
                        .getUser().jlUserId == 1)) {
                    edt_money2.setEnabled(true);
                } else {
                    edt_money2.setEnabled(false);
                }
            }
        }
        /**
         * Call the setters first, because create reads title_top, isHeadDetail and
         * onCommitClickListener only once, here. It calls setLayoutId before inflating so that a
         * subclass can choose the layout. A types value of 4 hides the title row.
         */
        public IllegalfinesDialog create(int types) {
            setLayoutId();
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final IllegalfinesDialog dialog = new IllegalfinesDialog(context,
                    R.style.common_dialog);
            View sonalayout = inflater.inflate(layoutId, null);
            dialog.addContentView(sonalayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            titleView = sonalayout.findViewById(R.id.title_top);

            LinearLayout.LayoutParams layoutParamsDate = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsDate.setMargins(45, 30, 45, 0);

            if (types == 4) {
                titleView.setVisibility(View.GONE);
            }
            // This looks up the same title_top view as titleView, so the text is still set when
            // types 4 has hidden it.
            TextView tv_main = sonalayout.findViewById(R.id.title_top);
            tv_main.setText(title_top);
            edt_money = sonalayout.findViewById(R.id.edt_money);
            edt_money2 = sonalayout.findViewById(R.id.edt_money2);
            ll_setmoney = sonalayout.findViewById(R.id.ll_setmoney);
            ll_line = sonalayout.findViewById(R.id.ll_line);
            dialog_close = sonalayout.findViewById(R.id.dialog_close);
            linearLayout = sonalayout.findViewById(R.id.ll);

            tv_detail = sonalayout.findViewById(R.id.tv_detail);
            // The detail link is shown only when the dialog is not opened from a detail screen.
            tv_detail.setVisibility(isHeadDetail ? View.GONE : View.VISIBLE);

            dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // The commit button gets a handler only if a listener was set before create; setting
            // one later has no effect on this dialog.
            if (onCommitClickListener != null) {
                (sonalayout.findViewById(R.id.btn_commit))
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the first amount is required. The second is passed on as is
                                // and may be an empty string.
                                if (edt_money.getText().toString().length() <= 0) {
                                    ToastUtil.showMessage(context, "请输入罚款金额!");
                                    return;
                                }
                                onCommitClickListener.onClick(dialog, edt_money.getText().toString(), edt_money2.getText().toString());
                            }
                        });
            }

            tv_detail.setOnClickListener(this);
            dialog.setContentView(sonalayout);
            return dialog;
        }

        @Override
        public void onClick(View view) {
            // 详情点击暂无处理
            if (view.getId() == R.id.tv_detail) {
            }
        }

        private int second = 0;
        /**
         * 是否正在计时
         */
        private boolean taskSwitch = false;
        /**
         * 按住期间每100毫秒计数一次,超过8次后发送消息
         */
        private Runnable task = new Runnable() {
            @Override
            public void run() {
                if (taskSwitch) {
                    OwnerUserHelper.handler.postDelayed(this, 100);
                }
                second++;
                if (second > 8) {
                    OwnerUserHelper.handler.sendEmptyMessage(0);
                }
            }
        };

        /**
         * Returning false leaves the view's own click and press handling in place. DOWN starts the
         * repeating task immediately, and UP stops it and resets the count.
         */
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            currentButtonId = view.getId();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    taskSwitch = true;
                    OwnerUserHelper.handler.postDelayed(task, 0);
                    break;
                case MotionEvent.ACTION_UP:
                    taskSwitch = false;
                    second = 0;
                    break;
                default:
                    break;
            }
            return false;
        }

        /**
         * Called with the dialog and the texts of the first and second amount fields, in that
         * order.
         */
        public interface OnCommitClickListener {
            void onClick(IllegalfinesDialog dialog, String selectData, String selectResult);
        }
    }

    /**
     * Overrides the setLayoutId hook, which create calls first, to pick the inflated layout; here
     * it selects the same layout as Builder.
     */
    public static class BuilderNext extends IllegalfinesDialog.Builder {

        public BuilderNext(Context context) {
            super(context);
        }

        @Override
        protected void setLayoutId() {
            this.layoutId = R.layout.illegal_fines_dialog;
        }

    }

}
