/*
 * Describes one cloud-shared media item in a meeting: the file, current and total page, play
 * status, and who created and last updated the record. toString prints every field of the outer
 * class. The metaData field is declared as a String, not as the nested MetaData type, which holds
 * only a display name.
 */
package com.dratevio.meetsdk.beans;

public class CloudShareQueryInfo {

    public String id;           //媒体文件ID
    public String userId;       //用户 ID
    public String roomId;       //会议 ID
    public String url;          //路径
    public String type;         //媒体类型 doc：文档媒体
    public String businessCode; //业务编号 doc（文档） image（图片） video（视频）
    public String metaData;     //元数据
    public int status;          //状态 1：播放 0：暂停
    public String peerId;       //peerId
    public int fileId;          //文件 ID
    /**
     * curPage and totalPage together give the viewer's position, e.g. curPage 3 with totalPage 10
     * is page 3 of 10.
     */
    public int curPage;         //当前页数
    public int totalPage;       //总页数
    public String createTime;   //创建时间
    public String updateTime;   //更新时间
    public String createBy;     //创建者 peerId
    public String updateBy;     //更新者 peerId
    public String remarks;      //备注
    public int delFlag;         //删除标识 0：未删除 1：已删除

    @Override
    public String toString() {
        return "CloudShareQueryInfo{" +
                "id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", roomId='" + roomId + '\'' +
                ", url='" + url + '\'' +
                ", type='" + type + '\'' +
                ", businessCode='" + businessCode + '\'' +
                ", metaData=" + metaData +
                ", status=" + status +
                ", peerId='" + peerId + '\'' +
                ", fileId='" + fileId + '\'' +
                ", curPage=" + curPage +
                ", totalPage=" + totalPage +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", createBy='" + createBy + '\'' +
                ", updateBy='" + updateBy + '\'' +
                ", remarks='" + remarks + '\'' +
                ", delFlag=" + delFlag +
                '}';
    }

    /**
     * Static nested type, so it can be created without a CloudShareQueryInfo instance; its
     * toString prints only the display name.
     */
    public static class MetaData {
        public String displayName;      //用户昵称

        @Override
        public String toString() {
            return "MetaData{" +
                    "displayName='" + displayName + '\'' +
                    '}';
        }
    }
}
