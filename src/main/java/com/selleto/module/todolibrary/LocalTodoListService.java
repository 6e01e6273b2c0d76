package com.selleto.module.todolibrary;

import android.text.TextUtils;

import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumBean;
import com.selleto.lib.shootcommonlibrary.todo.todo_num.TodoNumService;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

/**
 * 描述:代办管理Service
 */

public class LocalTodoListService {

    public static void saveTodoList(List<TodoListResponse.TodoBean> todoList, int type) {
        try {
            for (TodoListResponse.TodoBean todoBean : todoList) {
                todoBean.type = type;
                List<TodoListResponse.TodoBean.TodoDetail> todoDetails = todoBean.todoDetails;
                for (TodoListResponse.TodoBean.TodoDetail todoDetail : todoDetails) {
                    todoDetail.JLName = todoBean.JLName;
                    // The parent link is the bean's CreateDate value, which getTodoList reads back
                    // together with JLName and type.
                    todoDetail.TodoBeanId = todoBean.CreateDate;
                    todoDetail.type = type;

                    DBHelper.db.saveOrUpdate(todoDetail);

                    TodoNumBean todoNumBean = new TodoNumBean();
                    // An empty or null stepId is stored as 0; any other value is parsed as a
                    // decimal integer.
                    todoNumBean.stepId = TextUtils.isEmpty(todoDetail.stepId) ? 0 : Integer.parseInt(todoDetail.stepId);
                    TodoNumService.saveTodoNumBean(todoNumBean);
                }
            }

            DBHelper.db.saveOrUpdate(todoList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deleting first means beans of this type that are missing from the new list are gone
     * afterwards. Each step has its own error handling, so a failed delete does not stop the save.
     */
    public static void refreshTodoList(List<TodoListResponse.TodoBean> todoList, int type) {
        LocalTodoListService.deleteTodoList(type);
        LocalTodoListService.saveTodoList(todoList, type);
    }

    /**
     * Changes only the passed objects and writes nothing to the database. A detail with no stored
     * count for its stepId keeps whatever counts it already had.
     */
    public static void setUnuploadNum(List<TodoListResponse.TodoBean> todoList) {
        for (TodoListResponse.TodoBean todoBean : todoList) {
            List<TodoListResponse.TodoBean.TodoDetail> todoDetails = todoBean.todoDetails;
            for (TodoListResponse.TodoBean.TodoDetail todoDetail : todoDetails) {
                TodoNumBean todoNumBean = TodoNumService.getTodoNumByStepId(todoDetail.stepId);
                if (todoNumBean != null) {
                    todoDetail.unuploadPicNum = todoNumBean.worksitePicNum;
                    todoDetail.unuploadVideoNum = todoNumBean.worksiteVideoNum;
                }
            }
        }
    }

    /**
     * Both tables are cleared by type. If the first delete throws, the second is skipped.
     */
    public static void deleteTodoList(int type) {
        try {
            DBHelper.db.delete(TodoListResponse.TodoBean.class, WhereBuilder.b("type", "=", type));
            DBHelper.db.delete(TodoListResponse.TodoBean.TodoDetail.class, WhereBuilder.b("type", "=", type));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null: no rows, or a DbException, gives an empty list. Each bean's details are
     * fetched with a separate query, and a bean with none gets an empty list.
     */
    public static List<TodoListResponse.TodoBean> getTodoList(int type) {
        try {
            List<TodoListResponse.TodoBean> todoBeans = DBHelper.db.selector(TodoListResponse.TodoBean.class)
                    .where("type", "=", type)
                    .findAll();

            if (todoBeans == null) {
                return new ArrayList<>();
            }

            for (TodoListResponse.TodoBean bean : todoBeans) {
                List<TodoListResponse.TodoBean.TodoDetail> todoDetails =
                        DBHelper.db.selector(TodoListResponse.TodoBean.TodoDetail.class)
                                .where(WhereBuilder.b("TodoBeanId", "=", bean.CreateDate)
                                        .and("JLName", "=", bean.JLName)
                                        .and("type", "=", type))
                                .findAll();
                if (todoDetails == null) {
                    todoDetails = new ArrayList<>();
                }
                bean.todoDetails = todoDetails;
            }

            return todoBeans;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

}
