/*
 * Response body of the evaluation submit. The presenter reads the IsTrue string of the first
 * PJAddBean and treats "1" as success.
 */
package com.selleto.module.aftersalelibrary.aftersaleshoot.ownerevaluate;

import java.io.Serializable;
import java.util.List;

public class EvaluteResponse implements Serializable {

    private List<PJAddBean> PJAdd;


    public List<PJAddBean> getPJAdd() {
        return PJAdd;
    }

    public void setPJAdd(List<PJAddBean> PJAdd) {
        this.PJAdd = PJAdd;
    }

    public static class PJAddBean {
        private String IsTrue;

        public String getIsTrue() {
            return IsTrue;
        }

        public void setIsTrue(String IsTrue) {
            this.IsTrue = IsTrue;
        }
    }
}
