/*
 * A plain holder of one company's id, name, description, logo URL and group label, set and read
 * through its getters and setters.
 */
package cn.elbedor.ui.adapter;

/**
 * A company row of the company chooser; type is its group label, which heads its section.
 */
public class SortCompany {
    /**
     * The fields are package-private, so adapters in this package can read them without the
     * getters.
     */
    int companyId;
    String name;
    String describe;
    String logoUrl;
    /**
     * The group label stays null until setType is called.
     */
    String type;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
