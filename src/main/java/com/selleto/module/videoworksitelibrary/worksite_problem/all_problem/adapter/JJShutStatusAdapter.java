/*
 * Binds JJShutStatus entries to editable rows showing a name, nickname, week, fine-ask text, an
 * editable intro, three status radio buttons and call, release and copy-set controls. Button taps
 * go out with the row position through IJJShutItemClickListener, and radio choices and intro edits
 * are also written straight into the list entries. Intro editing works through shared state:
 * onTouch records the touched row, onFocusChange attaches the single shared TextWatcher only to
 * the focused EditText, and the watcher writes text into the entry at the recorded position.
 * getView restores focus to that row after recycling, and setRadioCheck changes a status from
 * outside and redraws.
 */
package com.selleto.module.videoworksitelibrary.worksite_problem.all_problem.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selleto.lib.shootcommonlibrary.worksite.JJShutStatusResponse;
import com.selleto.module.videoworksitelibrary.R;

import java.util.List;

public class JJShutStatusAdapter extends BaseAdapter implements View.OnTouchListener, View.OnFocusChangeListener, View.OnLongClickListener {
    private static final String TAG = JJShutStatusAdapter.class.getSimpleName();

    private List<JJShutStatusResponse.JJShutStatus> jjShutStatusList;
    private Context context;
    private IJJShutItemClickListener ijjShutItemClickListener;

    /**
     * Position of the row whose intro was last touched, or -1 before any touch; it decides both
     * which row gets focus back and which entry receives typed text.
     */
    private int selectedEditTextPosition = -1;


    /**
     * rbClick gets the status chosen by tap: 1 normal, 2 leave, 3 cannot, the same codes getView
     * reads from getStatusX.
     */
    public interface IJJShutItemClickListener {
        void rbClick(int position, int state);

        void callClick(int position);

        void releaseClick(int position);

        void copySet(int position);
    }

    public JJShutStatusAdapter(Context context, List<JJShutStatusResponse.JJShutStatus> jjShutStatusList,IJJShutItemClickListener ijjShutItemClickListener) {
        this.jjShutStatusList = jjShutStatusList;
        this.context = context;
        this.ijjShutItemClickListener = ijjShutItemClickListener;
        Log.e(TAG, "JJShutStatusAdapter: " + jjShutStatusList.size());
    }

    @Override
    public int getCount() {
        return jjShutStatusList.size();
    }

    @Override
    public Object getItem(int position) {
        return jjShutStatusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        if (convertView == null) {
            //仅仅是在需要的时候创建
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jjshut_status_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag(); // 复用
        }
        final JJShutStatusResponse.JJShutStatus jjShutStatus = jjShutStatusList.get(position);
        if (jjShutStatus == null)
            return null;

        // The copy-set control appears only on the first row.
        if (position != 0) {
            holder.tvCopySet.setVisibility(View.GONE);
        } else {
            holder.tvCopySet.setVisibility(View.VISIBLE);
        }
        holder.imgCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ijjShutItemClickListener.callClick(position);
            }
        });
        holder.btnRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ijjShutItemClickListener.releaseClick(position);
            }
        });
        holder.tvCopySet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ijjShutItemClickListener.copySet(position);
            }
        });

        // The adapter itself handles touch and focus for every row's intro field, so all rows
        // share one focus-tracking state.
        holder.editText.setOnTouchListener(this);
        holder.editText.setOnFocusChangeListener(this);

        // The tag holds the position that onTouch reads; it is set on each bind so a recycled
        // field reports its current row.
        holder.editText.setTag(position);
        // Requesting focus here adds the text watcher again through onFocusChange, so typing still
        // goes into the same entry after the list redraws or scrolls; other rows lose focus and
        // with it the watcher.
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) { // 如果当前的position等于传过来的position  
            holder.editText.requestFocus();// 获取焦点  
        } else {
            holder.editText.clearFocus();// 清除焦点  
        }

        holder.tvName.setText(jjShutStatus.getJJName());
        final int state = jjShutStatus.getStatusX();
        // The change listener is removed before clearCheck and the setChecked calls below, so
        // loading the stored status does not write back into the entry.
        holder.radioGroup.setOnCheckedChangeListener(null);
        holder.radioGroup.clearCheck();
        Log.e(TAG, "getView state: " + jjShutStatus.getJJName() + "   " + state);

        // Status codes: 0 leaves all three unchecked, 1 checks normal, 2 leave, 3 cannot; any
        // other value stays cleared by clearCheck.
        if (state == 0) {
            holder.rbNormal.setChecked(false);
            holder.rbCannot.setChecked(false);
            holder.rbLeave.setChecked(false);
        } else if (state == 1) {
            holder.rbNormal.setChecked(true);
            holder.rbCannot.setChecked(false);
            holder.rbLeave.setChecked(false);
        } else if (state == 2) {
            holder.rbNormal.setChecked(false);
            holder.rbCannot.setChecked(false);
            holder.rbLeave.setChecked(true);
        } else if (state == 3) {
            holder.rbNormal.setChecked(false);
            holder.rbCannot.setChecked(true);
            holder.rbLeave.setChecked(false);
        }
        final View finalConvertView = convertView;
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e(TAG, "onCheckedChanged: ");
                // Ignores checks that were not caused by pressing the button itself, such as those
                // from setChecked.
                if (!finalConvertView.findViewById(checkedId).isPressed()) // 不是手指直接点击
                    return;
                // An id outside the three buttons stores 0; e.g. pressing rb_leave stores 2 in the
                // entry at this position.
                int newState = 0;
                if (checkedId == R.id.rb_normal) {
                    newState = 1;
                } else if (checkedId == R.id.rb_leave) {
                    newState = 2;
                } else if (checkedId == R.id.rb_cannot) {
                    newState = 3;
                }
                jjShutStatusList.get(position).setStatusX(newState);
            }
        });
        // Only a click that leaves the button checked is reported, with the same code the change
        // listener stores.
        holder.rbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.rbNormal.isChecked()) {
                    ijjShutItemClickListener.rbClick(position, 1);
                }
            }
        });
        holder.rbLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.rbLeave.isChecked()) {
                    ijjShutItemClickListener.rbClick(position, 2);
                }
            }
        });
        holder.rbCannot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.rbCannot.isChecked()) {
                    ijjShutItemClickListener.rbClick(position, 3);
                }
            }
        });

        holder.tvFineask.setText(jjShutStatus.getFineAsk());
        holder.tvWeek.setText(jjShutStatus.getWeek());
        String intro = jjShutStatus.getIntro();
        // When this row is the focused one, setText fires the watcher, which stores the same intro
        // back into this entry.
        holder.editText.setText(intro);
        // Moves the cursor to the end of the loaded text.
        holder.editText.setSelection(holder.editText.length());

        holder.tvNick.setText(jjShutStatus.getNickName());

        convertView.setTag(R.id.item_root, position);
        // onLongClick returns true, so the long press is consumed and no further long-click
        // handling runs for the row.
        convertView.setOnLongClickListener(this);

        return convertView;
    }

    /**
     * Sets the stored status of one entry and redraws every row, so that row's radio buttons are
     * rebuilt from the new code.
     */
    public void setRadioCheck(int pos, int state) {
        jjShutStatusList.get(pos).setStatusX(state);
        notifyDataSetChanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        final EditText et = (EditText) v;
        if (hasFocus) {
            // 如果有焦点了
            et.addTextChangedListener(mTextWatcher);// 添加text改变的监听  
        } else {
            et.removeTextChangedListener(mTextWatcher);// 失去焦点移除text改变的监听  
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 手指抬起时记录当前触摸的EditText所在的位置
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Recorded on finger lift from the tag set in getView, before focus moves to this
            // field.
            selectedEditTextPosition = (Integer) ((EditText) v).getTag();
        }
        // Returning false leaves the touch to the EditText itself, so it can still take focus.
        return false;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 输入前的监听  
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Typed text goes through getItem to the recorded row's entry and replaces its intro
            // on every change.
            if (selectedEditTextPosition != -1) {
                Log.w("MyEditAdapter", "onTextPosiotion " + selectedEditTextPosition);
                ((JJShutStatusResponse.JJShutStatus) getItem(selectedEditTextPosition)).setIntro(s.toString());
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 输入后的监听  
        }
    };


    @Override
    public boolean onLongClick(View v) {
        return true;
    }

    public class ViewHolder {
        EditText editText;

        RadioGroup radioGroup;
        RadioButton rbNormal, rbLeave, rbCannot;
        TextView tvName;
        ImageView imgCall;
        Button btnRelease;
        TextView tvFineask;
        TextView tvWeek;
        TextView tvCopySet;
        TextView tvNick;

        public ViewHolder(View itemView) {
            editText = itemView.findViewById(R.id.edt_intro);

            radioGroup = itemView.findViewById(R.id.rg_gender);
            rbNormal = itemView.findViewById(R.id.rb_normal);
            rbLeave = itemView.findViewById(R.id.rb_leave);
            rbCannot = itemView.findViewById(R.id.rb_cannot);

            tvName = itemView.findViewById(R.id.tv_name);
            imgCall = itemView.findViewById(R.id.img_call);
            btnRelease = itemView.findViewById(R.id.btn_release);
            tvFineask = itemView.findViewById(R.id.tv_fineask);
            tvWeek = itemView.findViewById(R.id.tv_week);
            tvNick = itemView.findViewById(R.id.tv_nickname);
            tvCopySet = itemView.findViewById(R.id.tv_copyset);
        }
    }

    public void addData(List<JJShutStatusResponse.JJShutStatus> jjShutStatusList) {

        notifyDataSetChanged();
    }


}
