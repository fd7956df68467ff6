/*
 * Holds the fields of a login token response as public fields with no checks. toString prints them
 * all under the label LoginBean, with scope shown in list form or as null.
 */
package com.dratevio.meetsdk.config;

import java.util.ArrayList;

public class UserInfo {
    public String accessToken;
    public String refreshToken;
    public String token_type;
    public String bearer;
    public long expires_in;
    public ArrayList<String> scope;

    @Override
    public String toString() {
        return "LoginBean{" +
                "accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", token_type='" + token_type + '\'' +
                ", bearer='" + bearer + '\'' +
                ", expires_in=" + expires_in +
                ", scope=" + scope +
                '}';
    }
}
