/*
 * Base screen for picking photos from the device's albums in a grid, with an album panel, a
 * counter, a preview and an optional photo type. initVariable creates the domain and adapters, and
 * initView binds the views and asks the domain for recent photos and the album list. Both results
 * come back through reccentListener and albumListener, which fill the grid and the panel. Checkbox
 * changes and camera results build up the shared selection. The confirm button checks the
 * selection and the type, then hands both to the subclass's onConfirmClick. Subclasses also set
 * the select mode, the tap behaviour and addClass.
 */
package com.photoselector.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.ALog;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.photoselector.R;
import com.photoselector.domain.PhotoSelectorDomain;
import com.photoselector.model.AlbumModel;
import com.photoselector.model.PhotoModel;
import com.photoselector.model.SelectMode;
import com.photoselector.model.TypeModel;
import com.photoselector.mycamera.CameraActivity;
import com.photoselector.util.AnimationUtil;
import com.photoselector.util.CommonUtils;
import com.photoselector.util.DoubleClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoSelectorActivity extends BaseActivity implements
		PhotoItem.OnItemClickListener, PhotoItem.OnPhotoItemCheckedListener, AdapterView.OnItemClickListener,
		View.OnClickListener {
	public final static int REQUEST_PHOTO = 0;
	public static final String EXTRA_PHOTOS = "photos";
	public static final String EXTRA_TYPE_ID = "typeId";
	public static final String EXTRA_NEED_SELECT_TYPE = "EXTRA_NEED_SELECT_TYPE";
	/**
	 * Request code for the in-app CameraActivity; REQUEST_CAMERA is the other code
	 * onActivityResult handles, and its result has a different format.
	 */
	private static final int REQUESTCODE = 405;
	private static final int REQUEST_CAMERA = 1;

	private String TAG = BasePhotoSelectorActivity.class.getSimpleName();
	/**
	 * Name of the recent-photos album; the album title is compared with it to decide whether the
	 * grid starts with a placeholder cell.
	 */
	public static final String RECCENT_PHOTO = "最近照片";

	private GridView gvPhotos;
	private ListView lvAblum;

	private TextView tvAlbum, tvPreview;
	private TextView tv_photo_num;
	private Button btnOk;
	private View lly_photo_num;


	private RelativeLayout layoutAlbum;

	protected PhotoSelectorAdapter photoAdapter;
	private AlbumAdapter albumAdapter;
	private MediaScannerConnection scannerConnection;
	private PhotoSelectorDomain photoSelectorDomain;

	/**
	 * Shared selection: filled by checkbox changes and camera results, and read by confirm,
	 * preview and the reload listener that re-checks photos.
	 */
	private ArrayList<PhotoModel> selected;
	private List<TextView> textViews = new ArrayList<>();
	private View ly_album_ar;
	/**
	 * A tap handled in showTypes leaves at most the tapped entry enabled; getSelectedType reads
	 * that entry's id, and an id of -1 marks the add-new-type entry.
	 */
	protected ArrayList<TypeModel> typeModels = new ArrayList<>();//type of  the photos
	/**
	 * When true, a type must be picked before confirming, and tapping the picked type cannot
	 * unselect it; read from the launching intent, default true.
	 */
	private boolean needSelectType = true;

	protected SelectMode getSelectMode(){
		return SelectMode.MULTI;
	}

	/**
	 * The default tap opens the preview at this photo. In the recent album grid cell 0 is a
	 * placeholder, so tapping cell 3 sends index 2; other albums send the position unchanged. The
	 * Bundle(int) argument is only an initial capacity.
	 */
	protected void onPhotoItemClick(int position){

		Bundle bundle = new Bundle(position);
		if (tvAlbum.getText().toString().equals(RECCENT_PHOTO)) {
			bundle.putInt("position", position - 1);
		} else {
			bundle.putInt("position", position);
		}
		bundle.putString("album", tvAlbum.getText().toString());
		CommonUtils.launchActivity(this, PhotoPreviewActivity.class, bundle);

	}

	@Override
	protected void initTitle(){
		super.initTitle();
		mTopBar.setText(RECCENT_PHOTO);
	}


	/**
	 * Folder chosen by catchPicture; onActivityResult reads it again after a capture.
	 */
	private File dir;
	/**
	 * Path that allScan() scans and that the REQUEST_CAMERA fallback turns into a photo.
	 */
	private String imgurl;
	@Override
	public int getLayoutResId(){
		return R.layout.activity_photoselector;
	}

	@Override
	public void initVariable(){
		photoSelectorDomain = new PhotoSelectorDomain(getApplicationContext());
		selected = new ArrayList<>();
		photoAdapter = new PhotoSelectorAdapter(getApplicationContext(), new ArrayList<PhotoModel>(),
				CommonUtils.getWidthPixels(this), this, this, this, getSelectMode());
		albumAdapter = new AlbumAdapter(this.getApplicationContext(), new ArrayList<AlbumModel>());
		needSelectType = getIntent().getBooleanExtra(EXTRA_NEED_SELECT_TYPE, true);
	}

	private Button btnDialogOk;
	private EditText etDialog;
	private CustomDialog customDialog;

	@Override
	public void initView(){
		initTitle();
		gvPhotos = (GridView) findViewById(R.id.gv_photos_ar);
		gv_buttons = (GridView) findViewById(R.id.gv_buttons);
		lvAblum = (ListView) findViewById(R.id.lv_ablum_ar);
		tv_photo_num = (TextView) findViewById(R.id.tv_photo_num);
		tvAlbum = (TextView) findViewById(R.id.tv_album_ar);
		tvPreview = (TextView) findViewById(R.id.tv_preview_ar);
		layoutAlbum = (RelativeLayout) findViewById(R.id.layout_album_ar);
		ly_album_ar = findViewById(R.id.ly_album_ar);
		btnOk = (Button) findViewById(R.id.btn_right_lh);
		lly_photo_num = findViewById(R.id.lly_photo_num);
		// MULTI mode wires the confirm button. SINGLE hides the count, confirm button and type
		// grid, because a tap alone completes the pick.
		if (getSelectMode() == SelectMode.MULTI) {
			btnOk.setOnClickListener(this);
		} else if (getSelectMode() == SelectMode.SINGLE) {
			lly_photo_num.setVisibility(View.GONE);
			btnOk.setVisibility(View.GONE);
			gv_buttons.setVisibility(View.GONE);
		}


		ly_album_ar.setOnClickListener(this);
		tvPreview.setOnClickListener(this);
		gvPhotos.setAdapter(photoAdapter);
		lvAblum.setAdapter(albumAdapter);
		lvAblum.setOnItemClickListener(this);
		// Both loads report through the listeners declared below, which fill the photo grid and
		// the album list.
		photoSelectorDomain.getReccent(reccentListener);
		photoSelectorDomain.updateAlbum(albumListener);
		gv_buttons.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){


				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
		customDialog = new CustomDialog(this, R.layout.common_custom_dialog);

		btnDialogOk = (Button) customDialog.findViewById(R.id.btn_ok);
		etDialog = (EditText) customDialog.findViewById(R.id.edtText);
		// The dialog's OK button shares onClick, where the btn_ok branch reads the typed name.
		btnDialogOk.setOnClickListener(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

	private PhotoSelectorButtonsAdapter buttonsAdapter;
	private GridView gv_buttons;

	/**
	 * Rebuilds the type grid from typeModels, so call it after changing that list. With more than
	 * four types the grid height is capped at the adapter's max height.
	 */
	protected void showTypes(){

		if (customDialog != null && customDialog.isShowing()) {
			customDialog.dismiss();
		}
		buttonsAdapter = new PhotoSelectorButtonsAdapter(this, typeModels, CommonUtils.getWidthPixels(this), null, null, null);
		if (typeModels.size() > 4) {
			gv_buttons.getLayoutParams().height = buttonsAdapter.getMaxHeight();
		}
		gv_buttons.setAdapter(buttonsAdapter);
		buttonsAdapter.setOnItemClick(new PhotoSelectorButtonsAdapter.OnItemClick() {
			@Override
			public void onItemClick(int position){

				// An id of -1 is the add entry: it opens the name dialog instead of changing the
				// selection.
				if (typeModels.get(position).getId() == -1) {
					customDialog.show();
				} else {
					for (int i = 0; i < typeModels.size(); i++) {
						if (i == position) {
							// With needSelectType the tapped type always becomes selected, like a
							// radio button; otherwise a second tap unselects it, so no type may be
							// selected. Every other type is cleared in both cases.
							if (needSelectType) {
								typeModels.get(i).setEnabled(true);
							} else {
								typeModels.get(i).setEnabled(!typeModels.get(i).isEnabled());
							}
						} else {
							typeModels.get(i).setEnabled(false);
						}
					}
					buttonsAdapter.notifyDataSetChanged();
				}
			}
		});

	}


	protected abstract void addClass(String newType);


	@Override
	public void onClick(View v){
		if (v.getId() == R.id.btn_right_lh) {
			ok();
		} else if (v.getId() == R.id.ly_album_ar) {
			album();
		} else if (v.getId() == R.id.tv_preview_ar) {
			priview();
		} else if (v.getId() == R.id.ly_camera_vc) {
			catchPicture();
		} else if (v.getId() == R.id.btn_ok) {
			// Blank or whitespace-only names are ignored; storing a new type is left to the
			// subclass's addClass.
			String newType = etDialog.getText().toString().trim();
			if (!StringUtils.isEmpty(newType)) {
				addClass(newType);//如果有其他的特殊处理,你可以先覆盖掉
			}
		}
	}

	/**
	 * Starts the in-app camera only after the permission probe succeeds; the fast-click guard
	 * drops a repeated tap, so only one camera screen starts.
	 */
	private void catchPicture(){
		if (!checkPermission()) {
			ToastUtil.showMessage(this, "没有拍照权限!");
			return;
		}
		String pictureName = System.currentTimeMillis() + "";
		Intent intent = new Intent(getApplicationContext(), CameraActivity.class);
		// Pictures go under selleto/takePicture on external storage. The folder is created if it is
		// missing.
		dir = new File(Environment.getExternalStorageDirectory().getPath() + "/selleto/takePicture/");
		if (!dir.exists()) {
			dir.mkdirs(); // 创建文件夹
		}
		intent.putExtra("path", dir.toString());
		intent.putExtra("option1", pictureName);
		intent.putExtra("leftBottomText", "");
		if (!DoubleClickUtils.isFastClick()) {
			startActivityForResult(intent, REQUESTCODE);
		}
	}

	// 通过尝试打开相机来判断是否有拍照权限
	private boolean checkPermission(){
		// Permission is probed by opening the camera and writing its own parameters back. Any
		// failure releases the camera and returns false, and on success it is released again so
		// the camera screen can open it.
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			if (mCamera != null) {
				mCamera.release();
			}
			return false;
		}

		if (mCamera == null) {
			return false;
		}

		try {
			mCamera.release();
			mCamera = null;
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// A content URI in the result replaces the whole selection with that one photo; without it
		// a photo is built from imgurl and appended.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			if (null != data && null != data.getData()) {
				PhotoModel photo = new PhotoModel(
						CommonUtils.query(getApplicationContext(), data.getData()));
				selected.clear();
				selected.add(photo);
			} else {
				CL.e(TAG, "data里面没有值==" + imgurl);
				PhotoModel photo = new PhotoModel(imgurl, true);
				selected.add(photo);

				tv_photo_num.setText(selected.size() + "");
				CL.e(TAG, "selected数组里面的size==" + selected.size());
			}

			// Scans imgurl into the media store; the lists reload once the scan completes.
			allScan();
		} else if (requestCode == REQUESTCODE && resultCode == RESULT_OK) {
			CL.e(TAG, "====拍照返回了====");
			// The camera screen returns its saved files under resultfile. Each file is appended
			// and the counter updated, then the lists reload without a media scan.
			if (null != data && null != data.getExtras()) {
				ArrayList<String> filelist = data.getExtras()
						.getStringArrayList("resultfile");
				for (String path : filelist) {
					PhotoModel photo = new PhotoModel(path, true);
					selected.add(photo);
					tv_photo_num.setText(selected.size() + "");
				}
				allScan(dir != null ? dir.getAbsolutePath() : null);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the preview with the whole selection instead of a grid position.
	 */
	private void priview(){
		Bundle bundle = new Bundle();
		bundle.putSerializable("photos", selected);
		CommonUtils.launchActivity(this, PhotoPreviewActivity.class, bundle);

	}

	private void album(){
		// Toggles the album panel based on its current visibility.
		if (layoutAlbum.getVisibility() == View.GONE) {
			popAlbum();
		} else {
			hideAlbum();
		}
	}

	private void popAlbum(){
		layoutAlbum.setVisibility(View.VISIBLE);
		AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(),
				R.anim.translate_up_current).setLinearInterpolator();
		animationUtil.startAnimation(layoutAlbum);
	}

	private void hideAlbum(){
		AnimationUtil animationUtil = new AnimationUtil(getApplicationContext(),
				R.anim.translate_down).setLinearInterpolator();
		animationUtil.startAnimation(layoutAlbum);
		// The panel is set GONE right after the slide-down animation starts.
		layoutAlbum.setVisibility(View.GONE);
	}

	private void reset(){
		tvPreview.setText("预览");
		// Preview is enabled only while something is selected.
		tvPreview.setEnabled(!selected.isEmpty());
	}

	@Override
	public void onItemClick(int position){
		/**
		 * 不论单选和多选都是直接点击图片
		 */
		onPhotoItemClick(position);
	}

	@Override
	public void onCheckedChanged(PhotoModel photo, CompoundButton buttonView,
								 boolean isChecked){
		// The counter shows the selection size; when it drops to 0, preview is disabled and its
		// label is reset.
		if (isChecked) {
			selected.add(photo);
			tvPreview.setEnabled(true);
		} else {
			selected.remove(photo);
		}
		int count = selected.size();
		tv_photo_num.setText(count + "");
		if (count == 0) {
			tvPreview.setEnabled(false);
			tvPreview.setText("预览");
		}
	}

	@Override
	public void onBackPressed(){
		// Back closes an open album panel first; only a second press leaves the screen.
		if (layoutAlbum.getVisibility() == View.VISIBLE) {
			hideAlbum();
		} else {
			super.onBackPressed();
		}
	}

	private PhotoSelectorActivity.OnLocalReccentListener reccentListener = new PhotoSelectorActivity.OnLocalReccentListener() {
		@Override
		public void onPhotoLoaded(List<PhotoModel> photos){
			if (tvAlbum.getText().equals(RECCENT_PHOTO)) {
				// This placeholder at index 0 is why onPhotoItemClick subtracts 1 in the recent
				// album.
				photos.add(0, new PhotoModel());
			}
			// Photos whose original path matches a selected one are checked again, so the
			// selection survives album switches and reloads; with n photos and m selected this
			// makes n*m comparisons.
			for (PhotoModel model : photos) {
				for (PhotoModel p : selected) {
					if (p.getOriginalPath().equals(model.getOriginalPath())) {
						model.setChecked(true);
					}
				}

			}
			photoAdapter.update(photos);
			gvPhotos.smoothScrollToPosition(0);
			// Preview state is re-evaluated after every load.
			reset();
		}
	};
	private PhotoSelectorActivity.OnLocalAlbumListener albumListener = new PhotoSelectorActivity.OnLocalAlbumListener() {

		@Override
		public void onAlbumLoaded(List<AlbumModel> albums){
			albumAdapter.update(albums);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Only the tapped album is marked checked. The panel closes, both titles show the album's
		// name and the grid reloads; both kinds of load report through reccentListener.
		AlbumModel current = (AlbumModel) parent.getItemAtPosition(position);
		for (int i = 0; i < parent.getCount(); i++) {
			AlbumModel album = (AlbumModel) parent.getItemAtPosition(i);
			if (i == position) {
				album.setCheck(true);
			} else {
				album.setCheck(false);
			}
		}
		albumAdapter.notifyDataSetChanged();
		hideAlbum();
		tvAlbum.setText(current.getName());
		mTopBar.setText(current.getName());
		if (current.getName().equals(RECCENT_PHOTO)) {
			photoSelectorDomain.getReccent(reccentListener);
		} else {
			photoSelectorDomain.getAlbum(current.getName(), reccentListener);
		}
	}

	/**
	 * Connects to the media scanner and scans imgurl. On completion it disconnects and posts the
	 * reload to the UI thread, since the scanner callback may arrive on another thread.
	 */
	public void allScan(){
		/**
		 * 启动扫描
		 */
		scannerConnection = new MediaScannerConnection(this,
				new MediaScannerConnection.MediaScannerConnectionClient() {
					@Override
					public void onMediaScannerConnected(){

						scannerConnection.scanFile(imgurl, null);// 第一个参数表示要扫描的路径，第二个参数表示对扫描的文件类型进行过滤,
						// null表示不进行过滤

					}

					@Override
					public void onScanCompleted(String path, Uri uri){

						scannerConnection.disconnect();
						runOnUiThread(new Runnable() {
							@Override
							public void run(){
								photoSelectorDomain.getReccent(reccentListener);
								photoSelectorDomain.updateAlbum(albumListener);
							}
						});
					}
				});
		scannerConnection.connect();
	}

	/**
	 * Reloads recent photos and albums on the UI thread without scanning.
	 */
	public void allScan(String path){

		runOnUiThread(new Runnable() {
			@Override
			public void run(){
				photoSelectorDomain.getReccent(reccentListener);
				photoSelectorDomain.updateAlbum(albumListener);
			}
		});

	}

	@Override
	protected void onDestroy(){
		ALog.d("photoselector:destory");
		super.onDestroy();
		// A scanner connection still open at destroy is disconnected so the binding is not left
		// open.
		if (null != scannerConnection && scannerConnection.isConnected()) {
			scannerConnection.disconnect();

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		ALog.d("photoselector:outState");
		super.onSaveInstanceState(outState);
	}

	/**
	 * Every view except the one at selectedIndex is enabled, so the disabled one marks the choice.
	 * Each view gets fresh params with a fixed width, wrap-content height, and equal side margins
	 * and padding.
	 */
	public void setTextView(int selectedIndex, List<TextView> all){
		for (int i = 0; i < all.size(); i++) {
			all.get(i).setEnabled(i != selectedIndex);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtils.getPX(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(CommonUtils.getPX(this, 5), 0, CommonUtils.getPX(this, 5), 0);
			all.get(i).setLayoutParams(params);
			all.get(i).setPadding(CommonUtils.getPX(this, 5), CommonUtils.getPX(this, 5),
					CommonUtils.getPX(this, 5), CommonUtils.getPX(this, 5));
		}
	}

	/**
	 * Confirm checks in this order: an empty selection shows a toast; with needSelectType, types
	 * present and none picked, a second toast; otherwise the subclass gets the selection and the
	 * type id, which is -1 when no type is enabled.
	 */
	private void ok(){
		if (selected.isEmpty()) {
			Toast.makeText(BasePhotoSelectorActivity.this, "请选择图片！", Toast.LENGTH_SHORT).show();
		} else if (needSelectType) {
			if (typeModels != null && typeModels.size() > 0 && getSelectedType() == -1) {
				Toast.makeText(BasePhotoSelectorActivity.this, "请选择类型！", Toast.LENGTH_SHORT).show();
			} else {
				onConfirmClick(selected, getSelectedType());
			}

		} else {
			onConfirmClick(selected, getSelectedType());
		}
	}

	protected abstract void onConfirmClick(ArrayList<PhotoModel> selected, int selectedType);

	/**
	 * The last enabled type wins: with ids 3 and 7 and only 7 enabled it returns 7, and with none
	 * enabled it returns -1.
	 */
	private int getSelectedType(){
		int selectedType = -1;
		for (int i = 0; i < typeModels.size(); i++) {
			if (typeModels.get(i).isEnabled()) {
				selectedType = typeModels.get(i).getId();
			}
		}
		return selectedType;
	}

}
