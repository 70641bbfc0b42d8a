/*
 * Holds one address entry in public String fields that callers read and write directly, with no
 * accessors or checks.
 */
package com.pelvavex.entity;

public class AdressListItem {
    public String linkMan;
    public String areaCode;
    public String mobile;
    public String postCode;
    public String street;
    public String tel;
    public String isDefault;
    public String id;
    public String siteId;
    public String addrType;
    public String ids;
    public String areaName;
}
