/*
 * Holds the peer list that a peer query returns.
 */
package com.video.client.data;

import java.util.List;

public class QueryPeers {
    public List<PeerInfo> peerList;
}
