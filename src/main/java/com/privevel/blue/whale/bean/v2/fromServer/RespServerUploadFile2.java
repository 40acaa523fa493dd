/*
 * Chunked upload response whose data carries a request URL, a unique string, chunk and ifExist
 * values, and a list of extra key-value fields. The fields are private and reached through getters
 * and setters. Extra fields can be appended one at a time or replaced as a whole list.
 */
package com.privevel.blue.whale.bean.v2.fromServer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分片上传，后台返回信息的数据结构
 */
public class RespServerUploadFile2 extends RespServer<RespServerUploadFile2.UploadData2> {
    public static class UploadData2 {
        private String fileRequestUrl;
        private String unique;
        /**
         * Boxed Integer, so chunk and ifExist stay null when the response omits them, where an int
         * would read 0.
         */
        private Integer chunk;
        private Integer ifExist;
        private List<OtherField> otherFieldList;

        /**
         * Creates the list on first use, so adding works even when the response had no extra
         * fields; entries with a duplicate key are all kept.
         */
        public void addOtherField(OtherField otherField) {
            if (otherFieldList == null)  {
                otherFieldList = new ArrayList<>();
            }
            otherFieldList.add(otherField);
        }

        public String getUnique() {
            return unique;
        }

        public Integer getChunk() {
            return chunk;
        }

        public Integer getIfExist() {
            return ifExist;
        }

        /**
         * Returns null when no field was ever added or set; otherwise returns the list itself, so
         * changes the caller makes show up in this object.
         */
        public List<OtherField> getOtherFieldList() {
            return otherFieldList;
        }

        public String getFileRequestUrl() {
            return fileRequestUrl;
        }

        public void setChunk(Integer chunk) {
            this.chunk = chunk;
        }

        public void setIfExist(Integer ifExist) {
            this.ifExist = ifExist;
        }

        public void setFileRequestUrl(String fileRequestUrl) {
            this.fileRequestUrl = fileRequestUrl;
        }

        public void setOtherFieldList(List<OtherField> otherFieldList) {
            this.otherFieldList = otherFieldList;
        }

        public void setUnique(String unique) {
            this.unique = unique;
        }

        /**
         * A key paired with an untyped value, so the value can be any object.
         */
        public static class OtherField {
            private String key;
            private Object value;

            public OtherField() {
            }
            
            public OtherField(String key, Object value) {
                this.key = key;
                this.value = value;
            }

            public String getKey() {
                return key;
            }

            public Object getValue() {
                return value;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public void setValue(Object value) {
                this.value = value;
            }
        }
    }

}
