/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.dratevio.meetsdk.beans;

public class UserInfoBean {
}
