package com.selleto.lib.shootcommonlibrary.todo.todo_num;

import com.selleto.lib.common.db.DBHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 包名：com.selleto.lib.shootcommonlibrary.todo.todo_num
 */
public class TodoNumService {


    /**
     * 发布消息
     */
    public static final String UPDATE_TODO_NUM = "updateTodoNum";;

    public static void saveTodoNumBean(TodoNumBean todoNumBean) {
        try {
            // stepId is used as the primary key, so an existing row keeps its current counts and
            // the bean passed in is discarded.
            TodoNumBean bean = DBHelper.db.findById(TodoNumBean.class, todoNumBean.stepId);
            if (bean == null) {
                DBHelper.db.save(todoNumBean);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新质检照片的数量
     * @param qualityProblemId
     * @param  qualityPicNum
     */
    public static void saveQualityPicNum(int qualityProblemId, int qualityPicNum) {
        try {
            // The int qualityProblemId is matched against the stepId column, and unlike the
            // worksite updates this one posts no event.
            DBHelper.db.update(TodoNumBean.class,WhereBuilder.b("stepId", "=", qualityProblemId), new KeyValue("qualityPicNum", qualityPicNum));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新照片的数量
     * @param stepId
     * @param worksitePicNum
     */
    public static void saveWorksitePicNum(String stepId, int worksitePicNum) {
        try {
            DBHelper.db.update(TodoNumBean.class, WhereBuilder.b("stepId", "=", stepId), new KeyValue("worksitePicNum", worksitePicNum));
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Posted even when the update threw or matched no row, so listeners must not assume a
        // count changed.
        EventBus.getDefault().post(UPDATE_TODO_NUM);

    }

    /**
     * 更新视频的数量
     * @param stepId
     * @param  worksiteVideoNum
     */
    public static void saveWorksiteVideoNum(String stepId, int worksiteVideoNum) {
        try {
            DBHelper.db.update(TodoNumBean.class, WhereBuilder.b("stepId", "=", stepId), new KeyValue("worksiteVideoNum", worksiteVideoNum));
        } catch (DbException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(UPDATE_TODO_NUM);
    }

    public static TodoNumBean getTodoNumByStepId(String stepId) {
        TodoNumBean bean = null;
        try {
            bean = DBHelper.db.findById(TodoNumBean.class, stepId);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }


    public static int getAllNum() {
        int num = 0;
        try {
            List<TodoNumBean> todoNumList = DBHelper.db.findAll(TodoNumBean.class);

            if (todoNumList == null)
                return 0;
            for (TodoNumBean todoNum : todoNumList) {
                // Each row adds pictures plus videos: rows of (3 pictures, 1 video) and (2, 0)
                // give 6. qualityPicNum is not counted.
                num += todoNum.worksitePicNum + todoNum.worksiteVideoNum;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        // A negative sum is reported as 0.
        return num >= 0 ? num : 0;

    }
}
