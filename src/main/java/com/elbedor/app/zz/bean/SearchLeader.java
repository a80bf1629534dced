/*
 * Holds one page of leader and team search hits plus the total row count over all pages.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * The data of /Api/Leader/search: leaders (objectType 1) and teams (objectType 2).
 */
public class SearchLeader {
    private int rowCount;
    private List<Leader> leaderList;

    public int getRowCount() {
        return rowCount;
    }

    public List<Leader> getLeaderList() {
        return leaderList;
    }

    /**
     * This nested Leader is a search hit, not the leader bean: objectId is a leader id or a team
     * id, depending on objectType, so the two must be read together.
     */
    public static class Leader {
        private int objectId;
        private int objectType;
        private String name;
        private String introduction;

        public int getObjectId() {
            return objectId;
        }

        public int getObjectType() {
            return objectType;
        }

        public String getName() {
            return name;
        }

        public String getIntroduction() {
            return introduction;
        }
    }
}
