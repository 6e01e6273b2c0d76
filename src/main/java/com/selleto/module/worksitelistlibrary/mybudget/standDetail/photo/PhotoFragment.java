/*
 * Shows a material's photos as a vertical list of uploader groups, each with a three-column grid
 * of thumbnails. Server groups and the single local group from the presenter are merged into
 * showphotos, which backs the list adapter; server groups come first. Lazy loading scans the local
 * folder first and then asks the server. The camera button opens SelectPhotoActivity, and its
 * result goes to the presenter, which copies the picked files and rescans. Tapping a thumbnail
 * opens PicShowActivity with that group's full image list.
 */
package com.selleto.module.worksitelistlibrary.mybudget.standDetail.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selleto.lib.common.adapter.BaseRecycleViewAdapter;
import com.selleto.lib.common.component.BaseFragment;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.RoundImageView;
import com.selleto.lib.picshowlibrary.PhotoBean;
import com.selleto.lib.picshowlibrary.PicShowActivity;
import com.selleto.module.authentic.UserHelper;
import com.selleto.module.worksitelistlibrary.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment implements PhotoContract.View {

    /**
     * Request codes that tell the picker result and the viewer result apart in onActivityResult.
     */
    private static final int REQUEST_SELECT_PHOTO = 0;
    private static final int PREVIEW = 1;
    RecyclerView rvPhotos;

    ImageButton ibPhoto;
    LinearLayout llEmpty;
    PhotoContract.Presenter presenter;
    private PhotoRecycleViewAdapter adapter;
    /**
     * showphotos is the merged list shown on screen, netPhotos is the latest non-empty server
     * result, and photos is the local group list that the presenter passes in.
     */
    private List<BudgetMaterialPhoto> showphotos = new ArrayList<>();
    private List<BudgetMaterialPhoto> netPhotos = new ArrayList<>();
    private List<BudgetMaterialPhoto> photos = new ArrayList<>();
    private PhotoListRecycleViewAdapter mListadapter;
    private GridLayoutManager gridLayoutManager;

    @Override
    protected void onLazyLoad() {
        // start() scans local files and shows them; getPhotoList() then fetches server groups, and
        // showNetData puts those ahead of the local group.
        presenter.start();
        presenter.getPhotoList();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_product_photo;
    }

    @Override
    public void initVariable() {
        // The material id comes from the host activity's intent, with 0 as the default; onLazyLoad
        // and onActivityResult use the presenter created here.
        presenter = new PhotoPresenter(this, getActivity().getIntent().getIntExtra("EXTRA_PRODUCT_ID", 0));
    }

    @Override
    public void initData() {
        super.initData();


    }

    @Override
    public void initView() {
        rvPhotos = (RecyclerView) findView(R.id.rv_photos);
        ibPhoto = (ImageButton) findView(R.id.ib_photo);
        llEmpty = (LinearLayout) findView(R.id.ll_empty);
        setLayout(getActivity());

        ibPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakePhoto();
            }
        });

        // The adapter is built over the showphotos list itself, so later clear and addAll calls
        // change its backing data before replaceData refreshes it.
        adapter = new PhotoRecycleViewAdapter(getActivity(), showphotos);
        rvPhotos.setAdapter(adapter);

    }

    public void startTakePhoto() {
        startActivityForResult(new Intent(getActivity(), SelectPhotoActivity.class), REQUEST_SELECT_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter itself checks for RESULT_OK and picked photos, so every result is passed
        // on, including the viewer's.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showMessage(getActivity(), message);
    }

    @Override
    public void showNetData(List<BudgetMaterialPhoto> broadsideImgList) {
        // A null or empty server result returns early, which keeps whatever is already on screen,
        // including the earlier netPhotos.
        if (broadsideImgList != null && broadsideImgList.size() > 0) {
            netPhotos.clear();
            netPhotos.addAll(broadsideImgList);
            showphotos.clear();
            // Server groups come before the local group; for example, 2 server groups plus 1 local
            // group give 3 rows with the local one last.
            showphotos.addAll(netPhotos);
            if (photos.size() > 0) {
                showphotos.addAll(photos);
            }
            adapter.replaceData(showphotos);

        }
    }

    @Override
    public void showPhotos(ArrayList<BudgetMaterialPhoto> photos) {
        // This keeps the presenter's own list object, so later scans that clear or refill it also
        // change what uploadPhoto checks here.
        this.photos = photos;
        rvPhotos.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);
        // Rebuilds the merged list in place so server groups stay ahead of the new local data.
        if (netPhotos.size() > 0) {
            //网络数据和本地数据都有
            showphotos.clear();
            showphotos.addAll(netPhotos);
            showphotos.addAll(photos);
        } else {//网络数据为空
            showphotos.clear();
            showphotos.addAll(photos);
        }
        adapter.replaceData(showphotos);

    }

    @Override
    public void showEmptyPage() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void removePhoto(int position) {
        // The position is an index into the adapter's data, which is the merged list with server
        // groups first.
        adapter.mDatas.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void uploadPhoto() {

        // The presenter adds a local group only when the folder holds .jpg files, so an empty list
        // means the last scan found none.
        if (photos.size() == 0) {
            ToastUtil.showMessage(getActivity(), "本地没有需要上传的图片");
            return;
        }
        presenter.uploadPhoto();
    }

    /**
     * 显示图片
     *
     * @param position     位置
     * @param selectPage
     */
    private void showphotos(int position, int selectPage) {
        // The viewer gets every image of the group, not just the six tiles, and opens at the
        // tapped index; tapping the sixth tile of a 9-image group opens image 6 of 9.
        BudgetMaterialPhoto budgetMaterialPhoto = showphotos.get(position);
        List<BudgetImglistBean> list = budgetMaterialPhoto.getImgList();
        PicShowActivity.PicBundle picBundle = new PicShowActivity.PicBundle();
        for (BudgetImglistBean imglistBean : list) {
            if (budgetMaterialPhoto.getType() == 1) {//本地照片
                picBundle.photos.add(new PhotoBean("file://" + imglistBean.getImgUrl(), ""));
            } else {
                picBundle.photos.add(new PhotoBean(imglistBean.getImgUrl(), ""));
            }

        }
        picBundle.supportDesc = false;
        picBundle.supportVoice = false;
        picBundle.selectPage = selectPage;
        Intent intent = new Intent(getActivity(), PicShowActivity.class);
        intent.putExtra("EXTRA_BUNDLE", picBundle);
        startActivityForResult(intent, PREVIEW);
    }

    public void setLayout(Context context) {
        // Rows without their own layout params default to full width and wrapped height, so each
        // group spans the list.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context) {

            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        };
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPhotos.setLayoutManager(mLinearLayoutManager);

    }

    @Override
    public void showToast(String message) {

    }

    /**
     * Binds one row per uploader group, using a layout that depends on who uploaded it.
     */
    class PhotoRecycleViewAdapter extends BaseRecycleViewAdapter<BudgetMaterialPhoto, PhotoViewHolder> {
        private int VIEW_TYPE_LEFT = 1;
        private int VIEW_TYPE_ME = 2;

        public PhotoRecycleViewAdapter(Context context, List<BudgetMaterialPhoto> data) {
            super(context, data);
        }

        @Override
        public void onBindData(PhotoViewHolder holder, final int position) {
            BudgetMaterialPhoto budgetMaterialPhoto = mDatas.get(position);
            holder.tvTime.setText(budgetMaterialPhoto.getStrCreateDate());
            holder.tvName.setText(budgetMaterialPhoto.getUserNickName());
            holder.tvRole.setText("(" + budgetMaterialPhoto.getRoleName() + ")");
            if (budgetMaterialPhoto.getUserImg() != null && (holder.ivUserIcon) != null) {
                ImageLoaderTools.loadImage(budgetMaterialPhoto.getUserImg(), holder.ivUserIcon);
            }
            List<BudgetImglistBean> imlist = new ArrayList<>();
            // The row shows at most six tiles: a group of 9 images shows images 1 to 6, and a
            // group of 5 shows all five.
            if (budgetMaterialPhoto.getImgList().size() > 5) {
                imlist = budgetMaterialPhoto.getImgList().subList(0, 6);
            } else {
                imlist = budgetMaterialPhoto.getImgList();
            }
            // The nested adapter gets the row position so that a tile click can find its group
            // again in showphotos.
            PhotoListRecycleViewAdapter adapter1 = new PhotoListRecycleViewAdapter(PhotoFragment.this.getActivity(), imlist, position);
            // 设置布局管理器
            gridLayoutManager = new GridLayoutManager(PhotoFragment.this.getActivity(), 3);
            holder.recyclerView.setLayoutManager(gridLayoutManager);
            holder.recyclerView
                    .setAdapter(adapter1);
        }

        @Override
        public PhotoViewHolder onBindView(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_LEFT) {
                CL.e("view_type", "" + VIEW_TYPE_LEFT);
                return new PhotoViewHolder(inflateItemView(parent, R
                        .layout.item_budget_photo_left));
            } else {
                CL.e("view_type", "" + VIEW_TYPE_ME);
                return new PhotoViewHolder(inflateItemView(parent, R
                        .layout.item_budget_photo));
            }

        }

        @Override

        public int getItemViewType(int position) {
            // A group from the logged-in user gets VIEW_TYPE_ME and the own layout; any other
            // uploader gets VIEW_TYPE_LEFT.
            int userId = UserHelper.getUser().id;
            CL.e("view_typeuserId", "" + userId);
            if (mDatas.get(position).getUserId() != userId) {
                CL.e("view_type", "" + VIEW_TYPE_LEFT);
                return VIEW_TYPE_LEFT;
            } else {
                CL.e("view_type", "" + VIEW_TYPE_LEFT);
                return VIEW_TYPE_ME;
            }
        }
    }

    //    固定三列
    class PhotoListRecycleViewAdapter extends BaseRecycleViewAdapter<BudgetImglistBean, PhotoListViewHolder> {
        /**
         * Index of the owning group in showphotos, used to read its full image count and to open
         * the viewer.
         */
        private int parentPos;

        public PhotoListRecycleViewAdapter(Context context, List<BudgetImglistBean> data, int position) {
            super(context, data);
            parentPos = position;
        }

        @Override
        public void onBindData(PhotoListViewHolder holder, final int position) {
            final BudgetImglistBean imglistBean = mDatas.get(position);
            final int num;
            holder.qcView.setBudgetImg(imglistBean);
            // Only the sixth tile gets the group's total image count, so a 9-image group passes 9
            // there.
            if (position == 5) {
                num = showphotos.get(parentPos).getImgList().size();
                holder.qcView.setNum(num);
            }
            holder.qcView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the owning group, starting at this tile's index.
                    showphotos(parentPos, position);
                }
            });

        }

        @Override
        public PhotoListViewHolder onBindView(ViewGroup parent, int viewType) {
            return new PhotoListViewHolder(inflateItemView(parent, R.layout.item_matrail_photo));
        }
    }

    public class PhotoViewHolder extends BaseRecycleViewAdapter.BaseViewHolder {
        TextView tvTime;
        TextView tvName;
        RoundImageView ivUserIcon;
        TextView tvRole;
        RecyclerView recyclerView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivUserIcon = (RoundImageView) itemView.findViewById(R.id.iv_user_icon);
            tvRole = (TextView) itemView.findViewById(R.id.tv_role);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_view);
            // The decoration is added once, when the holder is created, because addItemDecoration
            // stacks decorations and holders are reused across binds.
            SpaceItemDecoration decoration = new
                    SpaceItemDecoration(3, 24,true);
            recyclerView.addItemDecoration(decoration);
        }
    }

    public class PhotoListViewHolder extends BaseRecycleViewAdapter.BaseViewHolder {
        QualityCheckPicView qcView;

        public PhotoListViewHolder(View view) {
            super(view);
            qcView = (QualityCheckPicView) view.findViewById(R.id.qc_view);
        }
    }

    /**
     * Spreads a fixed gap across grid columns so that every gap between columns comes out the same
     * width.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * @param spanCount   列数
         * @param spacing     间隙大小
         * @param includeEdge 边缘是否包含间隙
         */
        public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position, which fits a grid that fills each row
            // left to right.
            int column = position % spanCount; // item column

            if (includeEdge) { // spacing
                // With spacing 24 and 3 columns, the columns get left/right of 24/8, 16/16 and
                // 8/24, so both outer edges are 24 and each inner gap is 8+16=24.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top gap; every item gets a bottom gap, so rows end up
                // spacing apart.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the same numbers give 0/16, 8/8 and 16/0, so the outer edges are
                // 0 and each inner gap is 16+8=24.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Here the gap goes above every row except the first, so nothing sits above the
                // top row.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
