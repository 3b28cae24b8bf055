/*
 * Serializable holder that pairs an agree unit number with its name. Values are set and read only
 * through the accessors, and toString prints both values under the label SearchDJAgreeEntity with
 * snake_case keys for logging.
 */
package com.eldero.android.product.component.infolist;

import java.io.Serializable;

public class AgreeUnitEntity implements Serializable {

    /**
     * A fixed version id keeps serialized instances readable across builds as long as the field
     * set stays the same.
     */
    private static final long serialVersionUID = 1L;
    private String agreeUnitNum;
    private String agreeUnitName;

    public String getAgreeUnitNum() {
        return agreeUnitNum;
    }

    public void setAgreeUnitNum(String agreeUnitNum) {
        this.agreeUnitNum = agreeUnitNum;
    }

    public String getAgreeUnitName() {
        return agreeUnitName;
    }

    public void setAgreeUnitName(String agreeUnitName) {
        this.agreeUnitName = agreeUnitName;
    }

    @Override
    public String toString() {
        return "SearchDJAgreeEntity{" +
                "agree_unit_num='" + agreeUnitNum + '\'' +
                ", agree_unit_name='" + agreeUnitName + '\'' +
                '}';
    }
}
