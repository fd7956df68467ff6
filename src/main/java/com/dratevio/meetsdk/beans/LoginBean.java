/*
 * Login result: access and refresh tokens, token type, a bearer string, an expiry value and a list
 * of scope strings.
 */
package com.dratevio.meetsdk.beans;

import java.util.ArrayList;

public class LoginBean
{        //登录时保存的信息
    public String accessToken;      //用户XAccessToken
    public String refreshToken;     //用户XRefreshToken
    public String token_type;
    public String bearer;
    public long expires_in;
    public ArrayList<String> scope;

    /**
     * Prints every field of the class.
     */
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
