/*
 * Holds one block of a parsed info list response: the response flag, an info count kept as a
 * string and the column's items, or only a message for a message-only reply.
 */
package com.eldero.android.product.component.infolist;

import java.util.List;

public class InfoListResult {

    private String flag;
    private String message;
    private String infoNum;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    /**
     * Returns null for a message-only result, because the parser sets only the message there.
     */
    public List<InfoListItem> getInfos() {
        return infos;
    }

    public void setInfos(List<InfoListItem> infos) {
        this.infos = infos;
    }

    private List<InfoListItem> infos;
}
