/*
 * Groups constant string keys whose values equal their names: one read-private key, one file name
 * and six more keys sharing the fu prefix.
 */
package com.dratevio.meetsdk.config;

public interface SPKeys {

    String key_read_private = "read_private";

    String fu_sp_file = "fu_sp_file";

    String fu_level = "fu_level";

    String fu_blur = "fu_blur";

    String fu_red = "fu_red";

    String fu_white = "fu_white";

    String fu_sharp = "fu_sharp";

    String fu_enable = "fu_enable";
}
