/*
 * Pairs a remote participant's SDK user info with its tile view. Equality and hashing use only
 * userId, so collections treat items with the same userId as one, whatever their view or info.
 */
package com.app.meet;

import com.app.meet.adapters.T9ItemView;
import com.dratevio.meetsdk.beans.C100RTCRoomUserInfo;

import java.util.Objects;

public class RemoteUserItem  {

    public T9ItemView itemView;
    public C100RTCRoomUserInfo c100RTCRoomUserInfo;
    public String userId;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        RemoteUserItem remoteUserItem = (RemoteUserItem)obj;
        return Objects.equals(this.userId, remoteUserItem.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.userId);
    }


    /**
     * Detaches the tile from its parent only when a view is set.
     */
    public void remove () {
        if (itemView != null) {
            itemView.removeFromParent();
        }
    }

}
