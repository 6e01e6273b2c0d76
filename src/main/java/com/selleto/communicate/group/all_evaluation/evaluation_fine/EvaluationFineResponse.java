/*
 * Row type for fine details, with EvaluationFine nested inside it as a static class.
 */
package com.selleto.communicate.group.all_evaluation.evaluation_fine;

/**
 * 罚款详情中的一行（一个工地的罚款），EvaluationFine 为其中一个未按时评价的工艺
 */
public class EvaluationFineResponse {

    public static class EvaluationFine {
    }
}
