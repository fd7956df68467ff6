/*
 * Groups the fields of a password change as public strings with no logic.
 */
package com.dratevio.meetsdk.beans;

public class ModifyPasswordParam {
    public String username;
    public String password;
    public String newPassword;
    public String enterpriseId;
    public String passwordMD5;
    public String phone;

}
