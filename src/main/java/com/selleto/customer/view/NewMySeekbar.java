/*
 * Draws a five-stop progress track: a SeekBar plus five title and date label pairs and five tap
 * targets, all from one inflated layout. initData fills the labels from exactly five beans and
 * moves the bar to the last finished stop. Taps on the targets and drags of the bar both snap the
 * bar to one of the stops 0, 25, 50, 75 or 100. Each tap or release then reports that stop's
 * index, 0 to 4, to the listener registered through setOnProgressChangedLinstener. The listener
 * field is read at each event, so it can be set before or after initData.
 */
package com.selleto.customer.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selleto.customer.R;
import com.selleto.customer.bean.CustomerDetailProgressBean;
import com.selleto.lib.common.utils.RuleUtils;

import java.util.List;

//五个节点进度条点击
public class NewMySeekbar extends LinearLayout {
    /**
     * Set by setProgressLevel and by the tap and drag handlers, which only ever pass 0, 25, 50, 75
     * or 100; a drag can pass through other values before release.
     */
    private SeekBar seekBar;

    /**
     * Titles for stops 0 to 4, filled from each bean's progress text and colored by its finish
     * flag.
     */
    private TextView tv_title_0;
    private TextView tv_title_1;
    private TextView tv_title_2;
    private TextView tv_title_3;
    private TextView tv_title_4;

    /**
     * Date labels under each stop; initView makes all five visible whatever the layout sets.
     */
    private TextView tv_time_0;
    private TextView tv_time_1;
    private TextView tv_time_2;
    private TextView tv_time_3;
    private TextView tv_time_4;
    public NewMySeekbar(Context context) {
        super(context);
        initView(context);
    }


    /**
     * The three-argument LinearLayout constructor exists from API 11, which this annotation
     * records.
     */
    @TargetApi(11)
    public NewMySeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NewMySeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Tap targets, one per stop: view_1 maps to stop 0 and view_5 to stop 4.
     */
    private View view_1,view_2,view_3,view_4,view_5;
    private void initView(Context context) {
        // With a null parent the root's own layout_ attributes in the XML are ignored, and addView
        // gives it this LinearLayout's default params instead.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.my_seekbar, null);
        NewMySeekbar.this.addView(layout);
        seekBar = (SeekBar) layout.findViewById(R.id.sb);
        tv_title_0 = (TextView) layout.findViewById(R.id.tv_title_0);
        tv_title_1 = (TextView)layout.findViewById(R.id.tv_title_1);
        tv_title_2 =  (TextView)layout.findViewById(R.id.tv_title_2);
        tv_title_3 =  (TextView)layout.findViewById(R.id.tv_title_3);
        tv_title_4 = (TextView) layout.findViewById(R.id.tv_title_4);

        tv_time_0 =  (TextView)layout.findViewById(R.id.tv_time_0);
        tv_time_1 =  (TextView)layout.findViewById(R.id.tv_time_1);
        tv_time_2 =  (TextView)layout.findViewById(R.id.tv_time_2);
        tv_time_3 =  (TextView)layout.findViewById(R.id.tv_time_3);
        tv_time_4 = (TextView) layout.findViewById(R.id.tv_time_4);
        tv_time_0.setVisibility(VISIBLE);
        tv_time_1.setVisibility(VISIBLE);
        tv_time_2.setVisibility(VISIBLE);
        tv_time_3.setVisibility(VISIBLE);
        tv_time_4.setVisibility(VISIBLE);
        // These lookups run on this view rather than on layout; they find the targets because
        // addView has already attached the layout.
        view_1 =  findViewById(R.id.view_1);
        view_2 = findViewById(R.id.view_2);
        view_3 = findViewById(R.id.view_3);
        view_4 =  findViewById(R.id.view_4);
        view_5 =  findViewById(R.id.view_5);
        // Listeners are attached only outside the layout editor, so previews never run the
        // handlers.
        if (Build.VERSION.SDK_INT >= 3 && !isInEditMode()) {
            seekBar.setOnSeekBarChangeListener(onTimesSeekBarChangeListener);
            view_1.setOnClickListener(onViewClick);
            view_2.setOnClickListener(onViewClick);
            view_3.setOnClickListener(onViewClick);
            view_4.setOnClickListener(onViewClick);
            view_5.setOnClickListener(onViewClick);
        }

    }
    /**
     * Maps a stop index to bar progress in steps of 25, e.g. 3 gives 75; a value outside 0 to 4
     * matches no case and leaves the bar unchanged.
     */
    public void setProgressLevel(int progressLevel){
        switch (progressLevel){
            case 0:
                seekBar.setProgress(0);
                break;
            case 1:
                seekBar.setProgress(25);
                break;
            case 2:
                seekBar.setProgress(50);
                break;
            case 3:
                seekBar.setProgress(75);
                break;
            case 4:
                seekBar.setProgress(100);
                break;
        }
    }
    //初始化进度显示
    public void initData(List<CustomerDetailProgressBean> beanList){
        // A list that RuleUtils.isEmptyList reports as empty returns at once, leaving the labels
        // and the bar as they were.
        if(RuleUtils.isEmptyList(beanList))
            return;

        // checked colors the titles of finished stops, unchecked those of unfinished ones.
        int checked = getContext().getResources().getColor(R.color.black_text_69);
        int unchecked = getContext().getResources().getColor(R.color.gray_text_cc);
        // Only a list of exactly five beans is shown, since each index below is tied to one fixed
        // label pair; any other size leaves every label and the bar untouched.
        if (beanList.size() == 5) {
            // The bar is set once for each finished bean, in index order, so the last one wins:
            // finish flags 1,1,0,1,0 end at setProgressLevel(3), progress 75, even though stop 2
            // is unfinished. If no bean is finished, the bar keeps its previous position.
            for (int i = 0; i < beanList.size(); i++) {
                //节点名称
                if (i == 0) {
                    String progress = beanList.get(i).progress;

                    String finish_date = beanList.get(i).finish_date;
                    // Keeps the text before the first space, so "A B" becomes "A" and " x" becomes
                    // an empty string. A value made only of spaces splits to an empty array, and
                    // the length check then keeps it unchanged.
                    if (finish_date != null && finish_date.contains(" ")) {
                        finish_date = finish_date.split(" ").length > 0 ?
                                finish_date.split(" ")[0] : finish_date;
                    }
                    //0-未完成 1-完成
                    int finish = beanList.get(i).finish;
                    // Appending "" turns a null progress or date into the text null.
                    tv_title_0.setText(progress + "");
                    tv_time_0.setText(finish_date +"");
                    // Only finish 0 counts as unfinished; any other value, not just 1, colors the
                    // title and moves the bar.
                    if (finish == 0) {
                        tv_title_0.setTextColor(unchecked);
                    } else {
                        tv_title_0.setTextColor(checked);
                        // Stop 0 sets progress 0, lowering any level left by an earlier initData
                        // call.
                        setProgressLevel(0);
                    }

                } else if (i == 1) {
                    String progress = beanList.get(i).progress;

                    String finish_date = beanList.get(i).finish_date;
                    if (finish_date != null && finish_date.contains(" ")) {
                        finish_date = finish_date.split(" ").length > 0 ?
                                finish_date.split(" ")[0] : finish_date;
                    }
                    //0-未完成 1-完成
                    int finish = beanList.get(i).finish;
                    tv_title_1.setText(progress + "");
                    tv_time_1.setText(finish_date +"");
                    if (finish == 0) {
                        tv_title_1.setTextColor(unchecked);
                    } else {
                        tv_title_1.setTextColor(checked);
                        setProgressLevel(1);
                    }

                } else if (i == 2) {
                    String progress = beanList.get(i).progress;

                    String finish_date = beanList.get(i).finish_date;
                    if (finish_date != null && finish_date.contains(" ")) {
                        finish_date = finish_date.split(" ").length > 0 ?
                                finish_date.split(" ")[0] : finish_date;
                    }
                    //0-未完成 1-完成
                    int finish = beanList.get(i).finish;
                    tv_title_2.setText(progress + "");
                    tv_time_2.setText(finish_date +"");
                    if (finish == 0) {
                        tv_title_2.setTextColor(unchecked);
                    } else {
                        tv_title_2.setTextColor(checked);
                        setProgressLevel(2);
                    }
                }else if (i == 3) {
                    String progress = beanList.get(i).progress;

                    String finish_date = beanList.get(i).finish_date;
                    if (finish_date != null && finish_date.contains(" ")) {
                        finish_date = finish_date.split(" ").length > 0 ?
                                finish_date.split(" ")[0] : finish_date;
                    }
                    //0-未完成 1-完成
                    int finish = beanList.get(i).finish;
                    tv_title_3.setText(progress + "");
                    tv_time_3.setText(finish_date +"");
                    if (finish == 0) {
                        tv_title_3.setTextColor(unchecked);
                    } else {
                        tv_title_3.setTextColor(checked);
                        setProgressLevel(3);
                    }
                }else if (i == 4) {
                    String progress = beanList.get(i).progress;

                    String finish_date = beanList.get(i).finish_date;
                    if (finish_date != null && finish_date.contains(" ")) {
                        finish_date = finish_date.split(" ").length > 0 ?
                                finish_date.split(" ")[0] : finish_date;
                    }
                    //0-未完成 1-完成
                    int finish = beanList.get(i).finish;
                    tv_title_4.setText(progress + "");
                    tv_time_4.setText(finish_date +"");
                    if (finish == 0) {
                        tv_title_4.setTextColor(unchecked);
                    } else {
                        tv_title_4.setTextColor(checked);
                        setProgressLevel(4);
                    }
                }
            }
        }

    }

    /**
     * Optional receiver of snapped stop indexes; it stays null until the setter is called, and
     * every report is skipped while it is null.
     */
    private OnProgressChanged onProgressChanged;
    /**
     * Each target jumps the bar to its stop and reports the index, even when the bar is already
     * there.
     */
    private OnClickListener onViewClick=new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.view_1) {
                seekBar.setProgress(0);
                if (onProgressChanged != null) {
                    onProgressChanged.onStop(0);
                }
            } else if (id == R.id.view_2) {
                seekBar.setProgress(25);
                if (onProgressChanged != null) {
                    onProgressChanged.onStop(1);
                }
            } else if (id == R.id.view_3) {
                seekBar.setProgress(50);
                if (onProgressChanged != null) {
                    onProgressChanged.onStop(2);
                }
            } else if (id == R.id.view_4) {
                seekBar.setProgress(75);
                if (onProgressChanged != null) {
                    onProgressChanged.onStop(3);
                }
            } else if (id == R.id.view_5) {
                seekBar.setProgress(100);
                if (onProgressChanged != null) {
                    onProgressChanged.onStop(4);
                }
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener onTimesSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {


        // Values during a drag are not acted on; the stop is chosen only when the touch ends.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser)
                return;
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        // Snaps to the nearest multiple of 25, with the halfway points 12.5, 37.5, 62.5 and 87.5
        // rounding up. A release at 40 gives 50 and reports 2; a release at 12 gives 0 and reports
        // 0.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (progress < 13) {
                seekBar.setProgress(0);
                if (onProgressChanged != null)
                    onProgressChanged.onStop(0);
            } else if (progress>=13 && progress < 38) {
                seekBar.setProgress(25);
                if (onProgressChanged != null)
                    onProgressChanged.onStop(1);
            } else if (progress>=38 && progress < 63) {
                seekBar.setProgress(50);
                if (onProgressChanged != null)
                    onProgressChanged.onStop(2);
            } else if (progress>=63 && progress < 88) {
                seekBar.setProgress(75);
                if (onProgressChanged != null)
                    onProgressChanged.onStop(3);
            } else if (progress>=88) {
                seekBar.setProgress(100);
                if (onProgressChanged != null)
                    onProgressChanged.onStop(4);
            }
        }
    };


    /**
     * Receives the stop index 0 to 4 after a tap or a drag release; setProgressLevel and initData
     * never call it.
     */
    public interface OnProgressChanged {
        void onStop(int postion);
    }

    /**
     * Replaces any earlier listener; passing null stops all reports.
     */
    public void setOnProgressChangedLinstener(OnProgressChanged onProgressChanged) {
        this.onProgressChanged = onProgressChanged;
    }

}
