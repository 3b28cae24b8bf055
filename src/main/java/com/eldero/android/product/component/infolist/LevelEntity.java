/*
 * Serializable pair of a level number and a level name, set and read through the accessors.
 * toString prints both values under the label SearchDJLevelEntity with snake_case keys.
 */
package com.eldero.android.product.component.infolist;

import java.io.Serializable;

public class LevelEntity implements Serializable {
    /**
     * An explicit version id keeps serialized instances compatible while the fields stay
     * unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String levelNum;
    private String levelName;

    public void setLevelNum(String levelNum) {
        this.levelNum = levelNum;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }

    @Override
    public String toString() {
        return "SearchDJLevelEntity{" +
                "level_num='" + levelNum + '\'' +
                ", level_name='" + levelName + '\'' +
                '}';
    }
}
