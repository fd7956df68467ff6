/*
 * Carries one participant's peer id, role code, and hand-raise, focus and record status values.
 */
package com.app.db;

public class MeeingAttender extends BaseBean {
    public String peerId;
    /**
     * 角色code
     */
    public int roleCode;

    public int raiseHandStatus;

    public int focusStatus;

    public int recordStatus;
}
