/*
 * A Serializable holder of seven string fields: status, descriptionen, descriptionvn, tranid, url,
 * responsecode and mac. It has plain getters and setters with no conversion or defaults, so every
 * getter returns null until its setter is called.
 */
package com.app.hw.entity;

import java.io.Serializable;

public class UpInfo implements Serializable {


    private String status;

    private String descriptionen;

    private String tranid;

    private String url;

    private String responsecode;

    private String mac;

    private String descriptionvn;

    /**
     * Getters are grouped first and setters after. Each reads or writes one field directly, so
     * callers see exactly what was set.
     */
    public String getDescriptionen() {
        return descriptionen;
    }

    public String getDescriptionvn() {
        return descriptionvn;
    }

    public String getMac() {
        return mac;
    }

    public String getResponsecode() {
        return responsecode;
    }

    public String getStatus() {
        return status;
    }

    public String getTranid() {
        return tranid;
    }

    public String getUrl() {
        return url;
    }

    public void setDescriptionen(String descriptionen) {
        this.descriptionen = descriptionen;
    }

    public void setDescriptionvn(String descriptionvn) {
        this.descriptionvn = descriptionvn;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setResponsecode(String responsecode) {
        this.responsecode = responsecode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTranid(String tranid) {
        this.tranid = tranid;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
