/*
 * Holds one parsed column response: the server's flag string, which is compared with a cached copy
 * to detect changes, and the list of column entries.
 */
package com.eldero.android.product.component.column;

import java.util.List;

public class ColumnData {
    private String flag;
    private List<ColumnItem> resources;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<ColumnItem> getResources() {
        return resources;
    }

    public void setResources(List<ColumnItem> resources) {
        this.resources = resources;
    }
}
