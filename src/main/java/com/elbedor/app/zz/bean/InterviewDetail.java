/*
 * Model of an interview detail reply: the interview plus the related interviews. The detail
 * Interview extends RelatedInterview, so both share the id, title, summary and the extended
 * Leader. The detail adds the favorite, good and bad flags, the publish time and the content.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * The data of /Api/Interview/detail: the interview and the related interviews.
 */
public class InterviewDetail {
    private Interview interview;
    private List<RelatedInterview> relatedInterviewList;

    public Interview getInterview() {
        return interview;
    }

    public List<RelatedInterview> getRelatedInterviewList() {
        return relatedInterviewList;
    }

    /**
     * Fully qualified because plain Leader here resolves to the nested InterviewDetail.Leader.
     */
    public static class Company extends com.elbedor.app.zz.bean.Leader.Company {
    }

    /**
     * Fully qualified for the same reason: plain Interview here means the nested class. The
     * superclass already holds avatar and name.
     */
    public static class Leader extends com.elbedor.app.zz.bean.Interview.Leader {
        private int type;
        private String team;
        private String title;
        private Company company;

        public int getType() {
            return type;
        }

        public String getTeam() {
            return team;
        }

        public String getTitle() {
            return title;
        }

        public Company getCompany() {
            return company;
        }
    }

    public static class RelatedInterview {
        int interviewId;
        String title;
        String summary;
        Leader leader;

        public int getInterviewId() {
            return interviewId;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public Leader getLeader() {
            return leader;
        }
    }

    /**
     * Inherits interviewId, title, summary and leader from RelatedInterview and adds only the
     * detail fields.
     */
    public static class Interview extends RelatedInterview {
        private int isFavorite;
        private int isGood;
        private int isBad;
        private String publishTime;
        private String content;

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsGood() {
            return isGood;
        }

        public int getIsBad() {
            return isBad;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getContent() {
            return content;
        }
    }
}
