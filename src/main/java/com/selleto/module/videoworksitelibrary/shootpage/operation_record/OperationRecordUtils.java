/*
 * Records, in the local xUtils database, whether a user has viewed an image or a video for a step,
 * with one row per stepId and userId pair. saveOperationRecord loads the first matching row, or
 * creates one when none exists. It sets one flag according to the request code and writes the row
 * back with saveOrUpdate. The three query methods run the same lookup and read a flag from the
 * first matching row. They return false when no row matches or the query throws. A DbException is
 * caught and printed in every method rather than passed to the caller.
 */
package com.selleto.module.videoworksitelibrary.shootpage.operation_record;

import com.selleto.communicate.bean.OperationRecordResponse;
import com.selleto.lib.common.db.DBHelper;
import com.selleto.lib.common.utils.CL;
import com.selleto.lib.common.utils.RuleUtils;

import java.util.List;

import org.xutils.ex.DbException;

public class OperationRecordUtils {
    private static String TAG = "OperationRecordUtils";

    /**
     * Request codes passed as the flag argument of saveOperationRecord to choose the column to
     * mark; any other value still saves the row but changes neither flag.
     */
    public static final int EXTRA_PREVIEW_VIDEO= 199;//查看视频
    public static final int EXTRA_PREVIEW_IMAGE= 189;//查看图片
    /**
     * Values held in isPreviewImage and isPreviewVideo; the queries count a row as viewed only
     * when the column equals FLAG_PREVIEWED.
     */
    public static final int FLAG_NOPREVIEW= 0;
    public static final int FLAG_PREVIEWED= 1;

    public static void saveOperationRecord(int userId, String stepId, int flag){
        try {
            OperationRecordResponse.OperationRecord operationRecord=null;
            // Only the first row of the result is used, so any further rows for the same stepId
            // and userId pair are neither read nor updated.
            List<OperationRecordResponse.OperationRecord> operationRecordList = DBHelper.db.selector(OperationRecordResponse.OperationRecord.class).where("stepId","=",stepId).and("userId","=",userId).findAll();
            if(!RuleUtils.isEmptyList(operationRecordList)){
                operationRecord=operationRecordList.get(0);
            }
            // A new record carries only stepId and userId at this point, so the saveOrUpdate below
            // inserts it rather than updating an existing row.
            if(operationRecord==null){
                operationRecord=new OperationRecordResponse.OperationRecord();
                operationRecord.stepId=stepId;
                operationRecord.userId=userId;
            }
            // Example: a call with flag 189 marks only the image column. A later call with 199
            // loads that same row and sets the video column as well, leaving the image flag in
            // place.
            if(flag== EXTRA_PREVIEW_IMAGE){//查看线上图片
                operationRecord.isPreviewImage= FLAG_PREVIEWED;
            }else if(flag==EXTRA_PREVIEW_VIDEO){//查看了视频
                operationRecord.isPreviewVideo= FLAG_PREVIEWED;
            }
            DBHelper.db.saveOrUpdate(operationRecord);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Reads the video flag, so it returns the same result as isPreviewVideo; unlike that method,
     * it also logs a failed query through CL.e.
     */
    public static boolean isOperationRecord(int userId, int stepId){
        try {
            List<OperationRecordResponse.OperationRecord> operationRecordList = DBHelper.db.selector(OperationRecordResponse.OperationRecord.class).where("stepId","=",stepId).and("userId","=",userId).findAll();
            if(!RuleUtils.isEmptyList(operationRecordList)) {
                OperationRecordResponse.OperationRecord operationRecord = operationRecordList.get(0);
                if (operationRecord.isPreviewVideo == FLAG_PREVIEWED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            CL.e(TAG,"查找数据库异常:"+e);
        }
        return false;
    }
    //图片是否预览过
    public static boolean isPreviewImage(int userId, int stepId){
        // Returns true only when the first matching row has isPreviewImage equal to
        // FLAG_PREVIEWED; no row, any other value, or a DbException all give false.
        try {
            List<OperationRecordResponse.OperationRecord> operationRecordList = DBHelper.db.selector(OperationRecordResponse.OperationRecord.class).where("stepId","=",stepId).and("userId","=",userId).findAll();
            if(!RuleUtils.isEmptyList(operationRecordList)) {
                OperationRecordResponse.OperationRecord operationRecord = operationRecordList.get(0);
                if (operationRecord.isPreviewImage == FLAG_PREVIEWED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    //视频是否预览过
    public static boolean isPreviewVideo(int userId, int stepId){
        // Same lookup as isPreviewImage, but it tests isPreviewVideo, for example a row saved with
        // flag 199 returns true here.
        try {
            List<OperationRecordResponse.OperationRecord> operationRecordList = DBHelper.db.selector(OperationRecordResponse.OperationRecord.class).where("stepId","=",stepId).and("userId","=",userId).findAll();
            if(!RuleUtils.isEmptyList(operationRecordList)) {
                OperationRecordResponse.OperationRecord operationRecord = operationRecordList.get(0);
                if (operationRecord.isPreviewVideo == FLAG_PREVIEWED) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }
}
