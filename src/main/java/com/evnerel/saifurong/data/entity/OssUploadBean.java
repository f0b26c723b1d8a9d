/*
 * Unlike most beans here, both levels have setters, so a result can be built or changed in code as
 * well as parsed.
 */
package com.evnerel.saifurong.data.entity;

/**
 * The answer to one upload: data holds the stored file's address and the position it was
 * uploaded for.
 */
public class OssUploadBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The uploaded file: id is the caller's position, url the stored address.
     */
    public static class DataBean {

        /**
         * An int, like PicBean's position, so the two can be compared directly.
         */
        private int id;
        private String url;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
