/*
 * Three navigation callbacks, none returning a value, that a hosting screen implements so a list
 * page can open related screens without knowing their classes.
 */
package com.selleto.communicate.group.all_evaluation;

/**
 * 评价列表页（Fragment）所在的界面实现它，用来打开内部评价、标准人员和个人评价界面
 */
public interface StartInternalEvaluation {

    void startInternalEvaluation(int photosFolderId, boolean isSelf, int evaluatorId, int jjid);

    void startStandardPersonActivity(String stepName, String stepType);

    void startPersonEvaluationActivity();
}
