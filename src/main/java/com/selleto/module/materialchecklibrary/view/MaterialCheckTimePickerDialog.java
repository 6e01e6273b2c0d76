/*
 * Builds a dialog for choosing a date and time in a chosen month, with an amount field. The
 * Builder inflates the layout, starts at the current year and month, and lets the month buttons
 * step a Calendar forward or back. The TimePickView reports the day, hour and minute into static
 * fields, and the commit button passes those fields, with the amount text, to the listener.
 * Because the fields are static, Builders that are open at the same time share one selection.
 */
package com.selleto.module.materialchecklibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torralio.tool.wheelview.time_while_view.TimePickView;
import com.torralio.tool.wheelview.utils.WheelViewDateUtils;
import com.selleto.module.materialchecklibrary.R;

import java.util.Calendar;

public class MaterialCheckTimePickerDialog extends Dialog{
	public static final String TAG = "MaterialDialog";
	public MaterialCheckTimePickerDialog(Context context, boolean cancelable,
							  DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MaterialCheckTimePickerDialog(Context context, int theme) {
		super(context, theme);
	}

	public MaterialCheckTimePickerDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder implements View.OnClickListener {

		/**
		 * Set by setLayoutId() at the start of create(), which lets subclasses choose the layout.
		 */
		protected int layoutId = 0;
		private Context context;
		private LayoutInflater inflater = null;
		/**
		 * These are static, so every Builder shares them. create() and the month buttons set them
		 * to what the wheels show, each wheel scroll updates them, and the commit callback reads
		 * them.
		 */
		private static int yearTime;
		private static int monthTime;
		private static int dayTime;
		private static int hourTime;
		private static int minuteTime;
		private Calendar c;
		private TimePickView tpv_time_picker;
		private TextView tv_year;
		private TextView tv_month;
		private ImageButton btn_month_up;
		private ImageButton btn_month_down;
		private LinearLayout ll_dateset;
		private ImageView dialog_close;
		private LinearLayout ll_setmoney;
		private TextView tv_budget_num;
		private EditText et_num;
		/**
		 * Shown in tv_budget_num only if setBudgetNum is called before create().
		 */
		private String budget_num = "0";
		private LinearLayout ll_line;
		private OnCommitClickListener onCommitClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		protected void setLayoutId() {
			layoutId = R.layout.dialog_material_check_time;
		}

		/**
		 * Must be called before create(), which attaches the commit handler only when a listener
		 * is present.
		 */
		public Builder setCommitButton(final OnCommitClickListener listener) {
			this.onCommitClickListener = listener;
			return this;
		}

		public void setBudgetNum(String s){
			this.budget_num = s;
		}

		public MaterialCheckTimePickerDialog create(){
			setLayoutId();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MaterialCheckTimePickerDialog dialog = new MaterialCheckTimePickerDialog(context, R.style.MaterialDialog);

			View layout = inflater.inflate(layoutId, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			ll_dateset = (LinearLayout)layout.findViewById(R.id.ll_dateset);
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams; //日期区域的布局参数
			// setMargins takes pixels, so these margins are not scaled to screen density.
			linearParams.setMargins(45,30,45,0);
			ll_dateset.setLayoutParams(linearParams);

			et_num = (EditText)layout.findViewById(R.id.et_num);
			tv_budget_num = (TextView)layout.findViewById(R.id.tv_budget_num);
			tv_budget_num.setText(budget_num);

			tpv_time_picker = (TimePickView)layout.findViewById(R.id.tpv_time_picker);
			tv_year = (TextView)layout.findViewById(R.id.tv_year);
			tv_month = (TextView)layout.findViewById(R.id.tv_month);
			ll_line = (LinearLayout)layout.findViewById(R.id.ll_line);
			dialog_close = (ImageView)layout.findViewById(R.id.dialog_close);
			btn_month_up = (ImageButton) layout.findViewById(R.id.btn_month_up);
			btn_month_down = (ImageButton) layout.findViewById(R.id.btn_month_down);

			// Month stepping starts from this Calendar's current moment, while the displayed year
			// and month come from WheelViewDateUtils.
			c = Calendar.getInstance();
			yearTime = WheelViewDateUtils.getCurrentYear();
			monthTime = WheelViewDateUtils .getCurrentMonth();

			tv_year.setText(yearTime+"年");
			tv_month.setText(monthTime+"月");

			dialog_close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});

			if (onCommitClickListener != null) {
				layout.findViewById(R.id.btn_commit).setOnClickListener(
						new View.OnClickListener() {
							public void onClick(View v) {
								// day, hour and minute are what the wheels show. money is the raw
								// text of et_num.
								onCommitClickListener.onClick(yearTime, monthTime,dayTime,hourTime,minuteTime,et_num.getText().toString());
							}
						});
			}

			btn_month_up.setOnClickListener(this);
			btn_month_down.setOnClickListener(this);
			tpv_time_picker.setOnWheelScrolledListenner(new TimePickView.OnWheelScrolledListenner() {
				@Override
				public void getScrolledData(int day,int hour,int minute) {
					dayTime = day;
					hourTime = hour;
					minuteTime = minute;
				}
			});
			// This also reports the day, hour and minute shown, so a commit without scrolling sends them.
			tpv_time_picker.setYearAndMonth(yearTime,monthTime);

			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * Only the two month buttons are registered with this listener in create().
		 */
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_month_up) {
				// Calendar.MONTH is zero-based, hence the +1 below. For example, stepping up from
				// December (MONTH 11) rolls the year forward and gives MONTH 0, so monthTime
				// becomes 1.
				c.add(Calendar.MONTH, 1);
				yearTime = c.get(Calendar.YEAR);
				monthTime = c.get(Calendar.MONTH) + 1;

				tv_month.setText(monthTime + "月");
				tv_year.setText(yearTime + "年");
			} else if (v.getId() == R.id.btn_month_down) {
				c.add(Calendar.MONTH, -1);
				yearTime = c.get(Calendar.YEAR);
				monthTime = c.get(Calendar.MONTH) + 1;
				tv_month.setText(monthTime + "月");
				tv_year.setText(yearTime + "年");
			}
			// This resets the wheel for the new month so the day range matches it, and reports the
			// day it may have moved to the new month's end.
			tpv_time_picker.setYearAndMonth(yearTime, monthTime);

		}

		/**
		 * Both setTitle overloads ignore their arguments and only return the builder for chaining.
		 */
		public Builder setTitle(int title, int subtitle) {
			return this;
		}

		public Builder setTitle(String title, String subtitle) {
			return this;
		}

		/**
		 * month is 1-based, and money is the unparsed text of the amount field, which may be
		 * empty.
		 */
		public interface OnCommitClickListener {
			void onClick(int year, int month, int day, int hour, int minute,String money);
		}
	}

	/**
	 * Sets the same layout as Builder.
	 */
	public static class BuilderNext extends Builder{

		public BuilderNext(Context context) {
			super(context);
		}
		protected void setLayoutId() {
			layoutId = R.layout.dialog_material_check_time;
		}
	}
}
