package com.elbedor.app.zz.bean;

/**
 * One row of the team list ("teamList"); leader is the leader's name.
 */
public class Team {
    private int teamId;
    private String logo;
    private String name;
    private String leader;

    public int getTeamId() {
        return teamId;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getLeader() {
        return leader;
    }
}
