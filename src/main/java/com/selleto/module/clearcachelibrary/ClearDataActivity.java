/*
 * Lets the user clear locally stored data from two setting rows. Each row opens a confirmation
 * dialog, and confirming hands the work to ClearDataPresenter. The cache row clears the app's
 * internal data, after which the presenter calls exitAPP. The file row clears a directory whose
 * relative path is read from the launching intent. The dialogs are built once in initVariable, the
 * rows are wired in initView, and filePath is set in initData.
 */
package com.selleto.module.clearcachelibrary;

import android.content.DialogInterface;
import android.view.View;

import com.selleto.lib.common.component.BaseAPP;
import com.selleto.lib.common.component.BaseActivity;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.FileUtils;
import com.selleto.lib.common.utils.SettingItem;
import com.selleto.lib.ejdialog.view.EJAlertDialog;

/**
 * 缓存清理页面
 */
public class ClearDataActivity extends BaseActivity implements ClearDataContract.View, View.OnClickListener {

    SettingItem si_clear_cache;
    SettingItem si_clear_file;
    /**
     * Both dialogs are created once in initVariable and reused on every tap, so onClick relies on
     * them being non-null by then.
     */
    private EJAlertDialog cacheDialog;
    private EJAlertDialog fileDialog;

    private ClearDataPresenter mPresenter;
    private String TAG = ClearDataActivity.class.getSimpleName();

    /**
     * Relative path taken from the intent extra FileUtils.KEY_FILE_PATH; it stays null when the
     * extra is absent and is passed unchanged to clearFile.
     */
    private String filePath;


    @Override
    public void showDialog(boolean show) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_clear_data;
    }

    @Override
    public void initVariable() {
        mPresenter = new ClearDataPresenter(this);

        cacheDialog = new EJAlertDialog(this);
        cacheDialog.setTitle("请注意");
        cacheDialog.setMessage("此操作将会删除以下数据（删除完毕会退出应用），请谨慎操作：\n " +
                "1.本地保存的登录信息；\n" +
                " 2.本地保存的设置参数；\n" +
                " 3.本地保存的工地数据(不包含照片、视频数据)；\n" +
                " 4.本地保存的沟通数据。");
        // Button 0 is the confirm action; its listener ignores dialog and which and only starts
        // the cache clear.
        cacheDialog.setButton(0, "确定删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.clearCache(ClearDataActivity.this);
                    }
                });
        // Button 1 gets a null listener, so choosing it runs no presenter call.
        cacheDialog.setButton(1, "我再想想",
                null);
        fileDialog = new EJAlertDialog(this);
        fileDialog.setTitle("请注意");
        fileDialog.setMessage("此操作将会删除本地未上传的工地照片、视频文件，请谨慎操作。");
        fileDialog.setButton(0, "确定删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // filePath is read when the button is clicked, not when the listener is
                        // built, so it sees the value stored by initData.
                        mPresenter.clearFile(filePath);
                    }
                });
        fileDialog.setButton(1, "我再想想",
                null);

    }

    @Override
    public void initView() {
        initTitle();

        si_clear_cache = (SettingItem) findView(R.id.si_clear_cache);
        si_clear_file = (SettingItem) findView(R.id.si_clear_file);

        si_clear_cache.setOnClickListener(this);
        si_clear_file.setOnClickListener(this);
    }

    @Override
    public void initData() {
        filePath = getIntent().getStringExtra(FileUtils.KEY_FILE_PATH);
        CL.e(TAG, "filePath===" + filePath);
    }

    private String VALUE_TITLE = "缓存清理";

    @Override
    protected void initTitle() {
        super.initTitle();

        mTopBar.setText(VALUE_TITLE);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view fall through both branches and do
        // nothing.
        int id = v.getId();
        if (id == R.id.si_clear_cache) {
            cacheDialog.show();
        } else if (id == R.id.si_clear_file) {
            fileDialog.show();
        }
    }

    /**
     * Reached from the presenter after clearCache. BaseAPP.exit runs before the process is killed,
     * and any exception from these calls is only printed.
     */
    @Override
    public void exitAPP() {
        try {
            BaseAPP.exit();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
