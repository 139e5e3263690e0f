/*
 * Plain holder for one contact: id, name, company, note, and maps keyed by the nested enums. Each
 * map holds at most one phone, email or address per kind, and one Integer per birthday part. No
 * map is created here, so each getter returns null until its setter supplies one.
 */
package com.obvivex.tordara.base.entity;

import java.util.Map;

public class NSSystemContact {
    private long id;
    private String name;
    private String company;
    private String note;
    /**
     * The birthday is split into Integer parts keyed YEAR, MONTH and DAY.
     */
    private Map<DATE_TYPE, Integer> birthdayMap;
    private Map<PHONE_TYPE, String> phoneMap;
    private Map<EMAIL_TYPE, String> emailMap;
    private Map<ADDRESS_TYPE, String> addressMap;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Map<DATE_TYPE, Integer> getBirthdayMap() {
        return birthdayMap;
    }

    public void setBirthdayMap(Map<DATE_TYPE, Integer> birthdayMap) {
        this.birthdayMap = birthdayMap;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Map<ADDRESS_TYPE, String> getAddressMap() {
        return addressMap;
    }

    public void setAddressMap(Map<ADDRESS_TYPE, String> addressMap) {
        this.addressMap = addressMap;
    }

    public Map<PHONE_TYPE, String> getPhoneMap() {
        return phoneMap;
    }

    public void setPhoneMap(Map<PHONE_TYPE, String> phoneMap) {
        this.phoneMap = phoneMap;
    }

    public Map<EMAIL_TYPE, String> getEmailMap() {
        return emailMap;
    }

    public void setEmailMap(Map<EMAIL_TYPE, String> emailMap) {
        this.emailMap = emailMap;
    }

    /**
     * Each key holds one number, so putting a second MOBILE number replaces the first.
     */
    public enum PHONE_TYPE {
        MOBILE, HOME, WORK, FAX_HOME, FAX_WORK, PAGER, OTHER;
    }

    public enum ADDRESS_TYPE {
        HOME, WORK, OTHER;
    }

    public enum DATE_TYPE {
        YEAR, MONTH, DAY;
    }

    public enum EMAIL_TYPE {
        HOME, WORK, OTHER;
    }


}
