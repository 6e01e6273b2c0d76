/*
 * Shows a list of TypeModel entries as checkable text buttons sized for a grid of horizentalNum
 * columns. setItemWidth derives each button's width and text size from the available width, and
 * getView builds a fresh CheckBox for each position from those values. The button's checked state
 * mirrors the model's enabled flag. A click passes only the position on to the registered
 * OnItemClick.
 */
package com.photoselector.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.photoselector.R;
import com.photoselector.model.TypeModel;

import java.util.ArrayList;

public class PhotoSelectorButtonsAdapter extends BaseAdapter {
	private int itemWidth;
	private int padding;
	private AbsListView.LayoutParams itemLayoutParams;
	private float textSize;
	private PhotoItem.OnPhotoItemCheckedListener listener;
	private PhotoItem.OnItemClickListener mCallback;
	private ArrayList<TypeModel> classes;
	private Context context;
	/**
	 * Column count used to split the width; the formula reserves one padding per column plus one
	 * extra.
	 */
	private int horizentalNum=4;
	private View.OnClickListener cameraListener;
	private OnItemClick onItemClick;
	public PhotoSelectorButtonsAdapter(Context context, ArrayList<TypeModel> classes ,int width,
									   PhotoItem.OnPhotoItemCheckedListener listener, PhotoItem.OnItemClickListener mCallback, View.OnClickListener cameraListener) {
		super();
		this.classes = classes;
		this.context = context;
		this.listener = listener;
		this.mCallback = mCallback;
		this.cameraListener = cameraListener;
		setItemWidth(width);
	}

	/**
	 * With width 1000 and padding 20, itemWidth is (1000 - 20*5) / 4 = 225. textSize is (225 - 40)
	 * / 6, which is 30 after integer division, then stored as 30.0. Must run before getView, since
	 * the layout params come from here.
	 */
	public void setItemWidth(int width) {
    	padding=context.getResources().getDimensionPixelSize(R.dimen.collection_photo_button_padding);
		itemWidth = (width - padding*(horizentalNum+1)) / horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth,AbsListView.LayoutParams.WRAP_CONTENT);
   textSize=(itemWidth-2*padding)/6;
    }

	/**
	 * convertView is ignored, so every call creates a new CheckBox. Its checked state is therefore
	 * always reset from isEnabled, whatever was toggled on screen before.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheckBox checkBox=getTextView();
		checkBox.setText(classes.get(position).getName());
		checkBox.setChecked(classes.get(position).isEnabled());
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a registered OnItemClick a tap only toggles the view's own checked state
				// and reports nothing.
				if(onItemClick!=null){
					onItemClick.onItemClick(position);
				}
			}
		});
		return checkBox;
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	private CheckBox getTextView(){
		CheckBox textView=new CheckBox(context);
		textView.setTextColor(context.getResources().getColorStateList(R.color.item_change_design_text_selector));
		textView.setBackgroundResource(R.drawable.item_change_design_selector);
		// A transparent button drawable hides the check box square, so only the selector
		// background and text colour show the checked state.
		textView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		textView.setLayoutParams(itemLayoutParams);
		textView.setSingleLine();
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(padding,padding,padding,padding);
		// Pixel units, since textSize was computed from the item width in pixels.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
		textView.setFocusable(false);
		return textView;
	}
	/**
	 * With padding 20 and textSize 30 this returns 14*20 + 3*30 = 370.
	 */
	public int getMaxHeight(){
    	return (int)(14*padding+3*textSize);
	}
	public void setOnItemClick(OnItemClick onItemClick) {
		this.onItemClick = onItemClick;
	}

	public interface OnItemClick{
		void onItemClick(int position);
	}
}
