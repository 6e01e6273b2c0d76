/*
 * Server reply whose DatasBean holds four lists of material status items, one list each for
 * ordering, assignment, review and completion. All four element types extend StatusBean and add
 * nothing, so every list item has the same id, name and value. Fields are private and have only
 * getters, so they are filled by whatever writes fields directly.
 */
package com.selleto.module.videoworksitelibrary.craft_step;

import com.selleto.lib.common.http.BaseResponse;

import java.util.List;

/**
 * 工地材料各状态（下单、分配、审核、完成）的数量
 */
public class MaterialsCountResponse extends BaseResponse {

    public DatasBean datas;

    public static class DatasBean {
        /**
         * Kept as a string, not a number, and only exposed through its getter.
         */
        private String Fine;
        /**
         * The four lists use different but identical subclasses of StatusBean, so each list keeps
         * its own element type.
         */
        private List<OrderStatusBean> OrderStatus;
        private List<AssignStatusBean> AssignStatus;
        private List<ExamineStatusBean> ExamineStatus;
        private List<FinishStatusBean> FinishStatus;

        public String getFine() {
            return Fine;
        }

        public List<OrderStatusBean> getOrderStatus() {
            return OrderStatus;
        }

        public List<AssignStatusBean> getAssignStatus() {
            return AssignStatus;
        }

        public List<ExamineStatusBean> getExamineStatus() {
            return ExamineStatus;
        }

        public List<FinishStatusBean> getFinishStatus() {
            return FinishStatus;
        }

        /**
         * 一个状态项：id 0 为标题，其余为 名称(数量)
         */
        public static class StatusBean {
            private int Id;
            private String Name;
            private int Value;

            public int getId() {
                return Id;
            }

            public String getName() {
                return Name;
            }

            public int getValue() {
                return Value;
            }
        }

        /**
         * Adds no fields or methods, so it is interchangeable with StatusBean apart from its
         * declared type.
         */
        public static class OrderStatusBean extends StatusBean {
        }

        public static class AssignStatusBean extends StatusBean {
        }

        public static class ExamineStatusBean extends StatusBean {
        }

        public static class FinishStatusBean extends StatusBean {
        }
    }
}
