/*
 * Plain data holders for a response envelope made of retCode, retMsg and a data payload. DataBean
 * carries agreement, tips, title, version, a ModelBean with one url, and a list of ProcessFormBean
 * entries. Each entry describes a field by its name, tips, type and value, plus a done flag and a
 * list of key/confidence pairs. No logic runs here beyond getters, setters and two null-to-empty
 * conversions, and lists are stored and returned as the same references.
 */
package com.telvivo.crawler.sdk.network.entity;

import java.util.List;

public class InitialBean {

    /**
     * Null until setData is called; callers reach the nested data through getData first.
     */
    private DataBean data;
    /**
     * retCode is a primitive, so an unset code reads as 0, not null.
     */
    private int retCode;
    private String retMsg;

    public DataBean getData() {
        return data;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public static class DataBean {

        private String agreement;
        private String tips;
        private String title;
        private String version;
        private ModelBean model;
        private List<ProcessFormBean> processForm;

        /**
         * Returns "" for a null agreement. getVersion does the same, while getTips and getTitle
         * return null unchanged.
         */
        public String getAgreement() {
            return agreement == null ? "" : agreement;
        }

        public ModelBean getModel() {
            return model;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean; it is null
         * if never set.
         */
        public List<ProcessFormBean> getProcessForm() {
            return processForm;
        }

        public String getTips() {
            return tips;
        }

        public String getTitle() {
            return title;
        }

        public String getVersion() {
            return version == null ? "" : version;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public void setModel(ModelBean model) {
            this.model = model;
        }

        public void setProcessForm(List<ProcessFormBean> processForm) {
            this.processForm = processForm;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        /**
         * Wraps a single url string, which is null when unset.
         */
        public static class ModelBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One form entry; all of its strings default to null and isDone defaults to false.
         */
        public static class ProcessFormBean {

            private String field;
            private String fieldName;
            private String fieldTips;
            private String fieldType;
            private String fieldValue;
            /**
             * The field is named isDone, but its accessors are isDone and setDone, so
             * JavaBeans-style tools see a property called done.
             */
            private boolean isDone;
            /**
             * Ordered key/confidence pairs, stored by reference like processForm.
             */
            private List<ModelConfidenceBean> modelConfidence;

            public String getField() {
                return field;
            }

            public String getFieldName() {
                return fieldName;
            }

            public String getFieldTips() {
                return fieldTips;
            }

            public String getFieldType() {
                return fieldType;
            }

            public String getFieldValue() {
                return fieldValue;
            }

            public List<ModelConfidenceBean> getModelConfidence() {
                return modelConfidence;
            }

            public boolean isDone() {
                return isDone;
            }

            public void setDone(boolean done) {
                isDone = done;
            }

            public void setField(String field) {
                this.field = field;
            }

            public void setFieldName(String fieldName) {
                this.fieldName = fieldName;
            }

            public void setFieldTips(String fieldTips) {
                this.fieldTips = fieldTips;
            }

            public void setFieldType(String fieldType) {
                this.fieldType = fieldType;
            }

            public void setFieldValue(String fieldValue) {
                this.fieldValue = fieldValue;
            }

            public void setModelConfidence(List<ModelConfidenceBean> modelConfidence) {
                this.modelConfidence = modelConfidence;
            }

            /**
             * Pairs a key string with an int confidence that is 0 when unset.
             */
            public static class ModelConfidenceBean {

                private String key;
                private int confidence;

                public int getConfidence() {
                    return confidence;
                }

                public String getKey() {
                    return key;
                }

                public void setConfidence(int confidence) {
                    this.confidence = confidence;
                }

                public void setKey(String key) {
                    this.key = key;
                }
            }
        }
    }
}
