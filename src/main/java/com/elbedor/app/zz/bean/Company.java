package com.elbedor.app.zz.bean;

/**
 * A company of the company list: name is the short name, companyName the full one.
 */
public class Company {
    int companyId;
    String name;
    String companyName;
    String logoSquare;

    public int getCompanyId() {
        return companyId;
    }

    public String getName() {
        return name;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogoSquare() {
        return logoSquare;
    }
}
