/*
 * Plain data holders for a response that has the same retCode, retMsg and data envelope as
 * InitialBean but a richer payload. DataBean adds a limit value, an mp3 url, an upload key string,
 * confidence settings, a sleep value and two page lists. commands groups main pages under a type,
 * and otherPages lists pages directly; every page has a key and an ordered list of value/type
 * actions. ActionsBeanX and ActionsBean have the same fields but are separate types, so a list of
 * one cannot hold the other. Getters return stored values and references unchanged, with no null
 * defaults.
 */
package com.telvivo.crawler.sdk.network.entity;

import java.util.List;

public class WLDBean {

    /**
     * Null until setData runs; the int retCode reads 0 when unset.
     */
    private DataBean data;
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

        private String title;
        private String tips;
        private String version;
        private String agreement;
        /**
         * Primitive ints here, including defaultConfidenceInterval and sdkSleepMillSeconds, read 0
         * when never set, so a zero cannot be told apart from an unset value.
         */
        private int limitSeconds;
        private ModelBean model;
        private Mp3Bean mp3;
        /**
         * A single String, not a list; any splitting into keys is left to callers.
         */
        private String uploadSupportKeys;
        private int defaultConfidenceInterval;
        /**
         * Holds one fixed int, we_page, rather than a general map, so other page keys have nowhere
         * to go.
         */
        private SpecialConfidenceMapBean specialConfidenceMap;
        private int sdkSleepMillSeconds;
        private List<CommandsBean> commands;
        private List<OtherPagesBean> otherPages;
        /**
         * Declared last, but its accessors come first; like the other Strings, it is returned as
         * null when unset.
         */
        private String titleTips;

        public String getTitleTips() {
            return titleTips;
        }

        public void setTitleTips(String titleTips) {
            this.titleTips =titleTips;
        }


        public String getTitle() {
            return title;
        }

        public String getTips() {
            return tips;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Unlike InitialBean.DataBean.getAgreement, this returns null as stored rather than "".
         */
        public String getAgreement() {
            return agreement;
        }

        public int getLimitSeconds() {
            return limitSeconds;
        }

        public ModelBean getModel() {
            return model;
        }

        public Mp3Bean getMp3() {
            return mp3;
        }

        public String getUploadSupportKeys() {
            return uploadSupportKeys;
        }

        public int getDefaultConfidenceInterval() {
            return defaultConfidenceInterval;
        }

        public SpecialConfidenceMapBean getSpecialConfidenceMap() {
            return specialConfidenceMap;
        }

        public int getSdkSleepMillSeconds() {
            return sdkSleepMillSeconds;
        }

        /**
         * Returns the stored list reference, so mutating it changes this bean; it is null if never
         * set.
         */
        public List<CommandsBean> getCommands() {
            return commands;
        }

        public List<OtherPagesBean> getOtherPages() {
            return otherPages;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }

        public void setLimitSeconds(int limitSeconds) {
            this.limitSeconds = limitSeconds;
        }

        public void setModel(ModelBean model) {
            this.model = model;
        }

        public void setMp3(Mp3Bean mp3) {
            this.mp3 = mp3;
        }

        public void setUploadSupportKeys(String uploadSupportKeys) {
            this.uploadSupportKeys = uploadSupportKeys;
        }

        public void setDefaultConfidenceInterval(int defaultConfidenceInterval) {
            this.defaultConfidenceInterval = defaultConfidenceInterval;
        }

        public void setSpecialConfidenceMap(SpecialConfidenceMapBean specialConfidenceMap) {
            this.specialConfidenceMap = specialConfidenceMap;
        }

        public void setSdkSleepMillSeconds(int sdkSleepMillSeconds) {
            this.sdkSleepMillSeconds = sdkSleepMillSeconds;
        }

        public void setCommands(List<CommandsBean> commands) {
            this.commands = commands;
        }

        public void setOtherPages(List<OtherPagesBean> otherPages) {
            this.otherPages = otherPages;
        }

        /**
         * Has the same single-url shape as InitialBean's ModelBean but is a distinct class, so the
         * two are not interchangeable.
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
         * Wraps one url string for the mp3 entry.
         */
        public static class Mp3Bean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        public static class SpecialConfidenceMapBean {

            /**
             * The underscore in the name gives the accessors getWe_page and setWe_page.
             */
            private int we_page;

            public int getWe_page() {
                return we_page;
            }

            public void setWe_page(int we_page) {
                this.we_page = we_page;
            }
        }

        /**
         * A type label with the main pages grouped under it.
         */
        public static class CommandsBean {

            private String type;
            private List<MainPagesBean> mainPages;

            public String getType() {
                return type;
            }

            public List<MainPagesBean> getMainPages() {
                return mainPages;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setMainPages(List<MainPagesBean> mainPages) {
                this.mainPages = mainPages;
            }

            /**
             * A page key with its ordered actions.
             */
            public static class MainPagesBean {

                private String key;
                private List<ActionsBeanX> actions;

                public String getKey() {
                    return key;
                }

                public List<ActionsBeanX> getActions() {
                    return actions;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setActions(List<ActionsBeanX> actions) {
                    this.actions = actions;
                }

                /**
                 * One action as a value/type pair; both are strings and are null when unset.
                 */
                public static class ActionsBeanX {

                    private String value;
                    private String type;

                    public String getValue() {
                        return value;
                    }

                    public String getType() {
                        return type;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }
                }
            }
        }

        /**
         * Same key-plus-actions shape as MainPagesBean, but its actions are ActionsBean.
         */
        public static class OtherPagesBean {

            private String key;
            private List<ActionsBean> actions;

            public String getKey() {
                return key;
            }

            public List<ActionsBean> getActions() {
                return actions;
            }

            public void setKey(String key) {
                this.key = key;
            }

            /**
             * Stores the given list reference as-is, so later changes by the caller show through
             * getActions.
             */
            public void setActions(List<ActionsBean> actions) {
                this.actions = actions;
            }

            /**
             * Has the same value and type fields as ActionsBeanX.
             */
            public static class ActionsBean {

                private String value;
                private String type;

                public String getValue() {
                    return value;
                }

                public String getType() {
                    return type;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setType(String type) {
                    this.type = type;
                }
            }
        }
    }
}
