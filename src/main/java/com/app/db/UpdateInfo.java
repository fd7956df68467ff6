/*
 * Holds client update details (version name, description, inner version number, force flag and
 * download link) and saves or reloads them under the "update_info" key through Utils.
 */
package com.app.db;

import com.zenlenix.Utils;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    public static final String file = "update_info";
    public String clientVersion;
    public String clientVersionDescription;
    public int clientInnerVersion;

    public static UpdateInfo getSavedInfo() {
        return (UpdateInfo) Utils.getObject(file, UpdateInfo.class);
    }
    public int isForceUpgrade;
    public String downloadUrl;

    public void save() {
        Utils.saveObject(file, this);
    }
}
