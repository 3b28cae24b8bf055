/*
 * Serializable pair of a code string and a name string with plain setters and getters and no
 * validation, so both stay null until they are set.
 */
package com.eldero.android.product.component.infolist;

import java.io.Serializable;

public class CodeNameEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String code;
    private String name;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
