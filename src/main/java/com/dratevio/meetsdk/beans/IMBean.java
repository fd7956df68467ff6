/*
 * One page of chat history: a total count and raw records, each pairing message metadata (id,
 * timestamp, sender, receiver) with a typed payload. result starts as an empty LinkedList, so an
 * object built with new can be appended to at once; records has no initializer and stays null
 * until assigned. The nested classes are non-static inner classes, so new needs an IMBean
 * instance.
 */
package com.dratevio.meetsdk.beans;

import java.util.LinkedList;
import java.util.List;

public class IMBean
{
    public int total;
    public List<IMBeanItem> records;
    public List<IMMessageItem> result = new LinkedList<>();


    public class IMBeanItem {
        public IMBeanMetaData metaData;
        public ChatContent content;
    }

    public class IMBeanMetaData {
        public String id;
        public long timestamp;
        public IMBeanPeerInfo from;
        public IMBeanPeerInfo to;
    }

    public class IMBeanPeerInfo {
        public String uid;
        public String nickname;
        public int type;
        public long seq;
        public String timestamp;
        public String id;
        public String avatar;
    }

    public class ChatContent {
        public int type;
        public String payload;
    }
}
