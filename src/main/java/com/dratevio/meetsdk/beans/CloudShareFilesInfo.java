/*
 * One page of a cloud-share file list, read from JSON through Gson annotations: paging counters
 * plus the file records on that page. @SerializedName binds the JSON keys total, size, current and
 * pages to differently named Java fields. Renaming those fields keeps parsing working, while
 * editing the annotation strings breaks the binding. FileItem equality uses only the numeric file
 * id.
 */
package com.dratevio.meetsdk.beans;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class CloudShareFilesInfo
{
    @SerializedName("total")
    public int totalSize;           //总记录数
    public List<FileItem> records;  //文件列表
    @SerializedName("size")
    public int sizePrePage;         //每页显示的条数
    @SerializedName("current")
    public int currentPageNumber;   //当前页
    @SerializedName("pages")
    public int totalPages;          //总页数
    public boolean optimizeCountSql;
    public boolean searchCount;


    public static class FileItem {

        @SerializedName("id")
        public int fileId;              //文件ID
        public String name;             //文件名称
        /**
         * File size is kept as text, unlike the integer paging fields of the outer class.
         */
        public String size;             //文件大小
        public String remarks;          //文件备注
        public String officeUrl;        //源文件路径
        public String uploadUrl;        //下载路径
        public String businessCode;     //业务编号
        public String type;             //文件格式
        public String status;           //状态
        public String delFlag;          //删除标识
        public String userId;           //用户ID
        public String lockStatus;       //锁定状态 0：联动锁定，1：非联动锁定
        public String docType;          //文件类型 0: 个人云共享，1：企业云共享
        public String createTime;       //创建时间
        public String updateTime;       //更新时间
        public int totalPage;           //总页数
        public String delStrategy;      //删除策略
        public boolean saveForever;     //是否永久保留

        /**
         * Items are equal when fileId matches, whatever their names or status, and hashCode hashes
         * only fileId to agree with this.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // getClass comparison, unlike instanceof, means a subclass instance is never equal to
            // a plain FileItem.
            if (o == null || getClass() != o.getClass()) return false;
            FileItem fileItem = (FileItem) o;
            return fileId == fileItem.fileId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(fileId);
        }
    }
}
