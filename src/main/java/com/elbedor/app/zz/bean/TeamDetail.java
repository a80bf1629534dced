/*
 * Models the team detail answer: the team, as a subclass of the list row that adds favorite and
 * vote values, a link, content and a summary, plus the related interviews, typed by
 * InterviewDetail.RelatedInterview.
 */
package com.elbedor.app.zz.bean;

import java.util.List;

/**
 * The data of /Api/Team/detail: the team and the interviews related to it.
 */
public class TeamDetail {
    /**
     * Resolves to the nested TeamDetail.Team, so teamId, logo, name and the leader's name come
     * from the list bean.
     */
    private Team team;
    private List<InterviewDetail.RelatedInterview> relatedInterviewList;

    public Team getTeam() {
        return team;
    }

    public List<InterviewDetail.RelatedInterview> getRelatedInterviewList() {
        return relatedInterviewList;
    }

    /** The list row plus what the detail page shows. */
    public static class Team extends com.elbedor.app.zz.bean.Team {
        private int isFavorite;
        private int isGood;
        private int isBad;
        private String link;
        private String content;
        private String summary;

        public int getIsFavorite() {
            return isFavorite;
        }

        public int getIsGood() {
            return isGood;
        }

        public int getIsBad() {
            return isBad;
        }

        public String getLink() {
            return link;
        }

        public String getContent() {
            return content;
        }

        public String getSummary() {
            return summary;
        }
    }
}
