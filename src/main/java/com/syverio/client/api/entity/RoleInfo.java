/*
 * The player's role as the game reports it on role creation, level-up and entering the game.
 */
package com.syverio.client.api.entity;

import org.json.JSONObject;

/**
 * Every field is a string, levels and gender included, so no value is parsed or range-checked;
 * parseJson and the setters store what they get.
 */
public class RoleInfo {

    private String uid;
    private String serverId;
    private String serverName;
    private String zoneId;
    private String zoneName;
    private String roleId;
    private String roleName;
    private String roleType;
    /**
     * A level arrives as text: both "roleLevel":"7" and "roleLevel":7 give "7".
     */
    private String roleLevel;
    private String roleVipLevel;
    private String partyName;
    /**
     * Any text is kept; no set of allowed values is checked.
     */
    private String gender;

    /**
     * Reads the same names as JSON keys; a missing key leaves its field unset.
     */
    public static RoleInfo parseJson(JSONObject json) {
        // A new instance is made on each call, built only from the JSON's top-level keys.
        RoleInfo info = new RoleInfo();
        // optString's null fallback makes a missing key null. A present value of another type,
        // such as a number or a boolean, is stored as its text.
        info.setUid(json.optString("uid", null));
        info.setServerId(json.optString("serverId", null));
        info.setServerName(json.optString("serverName", null));
        info.setZoneId(json.optString("zoneId", null));
        info.setZoneName(json.optString("zoneName", null));
        info.setRoleId(json.optString("roleId", null));
        info.setRoleName(json.optString("roleName", null));
        info.setRoleType(json.optString("roleType", null));
        info.setRoleLevel(json.optString("roleLevel", null));
        info.setRoleVipLevel(json.optString("roleVipLevel", null));
        info.setPartyName(json.optString("partyName", null));
        // Keys not listed here are ignored, and the set calls are independent of one another, so
        // their order does not matter.
        info.setGender(json.optString("gender", null));
        return info;
    }

    public String getUid() {
        return uid;
    }

    /**
     * The setters accept null, which parseJson uses for any key that is absent.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Like every getter here, this returns the stored string, or null when it was never set.
     */
    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
