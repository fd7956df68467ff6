/*
 * Serializable base whose numeric id defaults to 0.
 */
package com.app.db;

import java.io.Serializable;

public class BaseBean  implements Serializable {

    public long id = 0;
}
