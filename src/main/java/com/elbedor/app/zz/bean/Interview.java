/*
 * Model of one interview row: title, summary and the leader's avatar and name.
 */
package com.elbedor.app.zz.bean;

/**
 * One row of the interview list ("interviewList").
 */
public class Interview {
    private String title;
    private String summary;
    private Leader leader;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Leader getLeader() {
        return leader;
    }

    /**
     * InterviewDetail.Leader extends this class to add type, team, title and company.
     */
    public static class Leader {
        private String avatar;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
