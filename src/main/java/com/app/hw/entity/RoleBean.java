/*
 * Describes a game role by its level, id, name, server id and server name, all kept as strings. It
 * is Serializable so it can be passed in serialized form. Getters and setters map one field each
 * with no conversion or defaults, so unset fields read as null.
 */
package com.app.hw.entity;

import java.io.Serializable;

public class RoleBean implements Serializable {

    //角色等级
    private String level;
    //角色ID
    private String roleid;
    //角色姓名
    private String rolename;
    //服务器id
    private String serverid;
    //服务器名
    private String servername;


    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    @Override
    public String toString() {
        // Prints id, name, server id and server name; level is left out.
        return "RoleBean{" +
                "roleid='" + roleid + '\'' +
                ", rolename='" + rolename + '\'' +
                ", serverid='" + serverid + '\'' +
                ", servername='" + servername + '\'' +
                '}';
    }
}
