/*
 * Holds the signed-in user's profile together with the session token, with a getter and a setter
 * for nearly every field, so callers change a user one field at a time. companyId and companyName
 * sit flat on the user, while company is also kept as a nested object with its own id and name.
 * companyName has no setter named after it, because setName writes it, and the nested company has
 * no setter at all.
 */
package com.elbedor.app.zz.bean;

/**
 * 用户信息，字段名即服务器返回的 JSON 键
 */
public class ZZUser {
    private int userId;
    /**
     * The token travels in the same object as the profile, so whoever holds a ZZUser also holds
     * the session.
     */
    private String token;
    private String mobile;
    private String username;
    private String avatar;
    private int sex;
    private String province;
    private String city;
    private String area;
    private String email;
    private String password;
    private int level;
    private int status;
    private String group;
    private int companyId;
    /**
     * Written only by setName and read back by getCompanyName; a change here does not touch
     * company.getName().
     */
    private String companyName;
    private String achievement;
    private String contact;
    private String description;
    /**
     * Read-only nested company: with no setter it keeps the parsed value, and it is not kept in
     * step with companyId and companyName above, which their setters change.
     */
    private Company company;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** 公司名称的设置方法（写入 companyName） */
    public void setName(String companyName) {
        this.companyName = companyName;
    }

    public Company getCompany() {
        return company;
    }

    /**
     * LiveInfo.Company extends this type to reuse companyId and name.
     */
    public static class Company {
        private int companyId;
        private String name;

        public int getCompanyId() {
            return companyId;
        }

        public String getName() {
            return name;
        }
    }
}
