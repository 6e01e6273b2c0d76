/*
 * An xUtils database row, keyed by stepId, that stores three counts for each step.
 */
package com.selleto.lib.shootcommonlibrary.todo.todo_num;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 某个工艺节点（stepId）在本机还没上传的照片、视频和质检照片数量（本地库 DBHelper.db）。
 */
@Table(name = "TodoNumBean")
public class TodoNumBean {

    /**
     * stepId is the primary key and must be set by the caller; the database does not generate it.
     */
    @Column(name = "stepId", isId = true, autoGen = false)
    public int stepId;

    @Column(name = "worksitePicNum")
    public int worksitePicNum;

    @Column(name = "worksiteVideoNum")
    public int worksiteVideoNum;

    @Column(name = "qualityPicNum")
    public int qualityPicNum;
}
