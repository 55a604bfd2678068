/*
 * Holds a configuration tree as plain mutable objects: a GameConfig refers to one AdConfigBean, a
 * list of AdInfoBean plus a separate single AdInfoBean, one VersionInfoBean and a list of
 * YuanbaoTaskConfigBean. No method computes anything; each getter returns the field as stored and
 * each setter overwrites it, with no validation, copying or null checks, so whatever fills the
 * tree decides every value and range. Object and Integer fields stay null and boolean fields stay
 * false until set. No call order is required, and any field may be left unset.
 */
package com.talvizo.ad.bean;

import java.util.List;

/**
 * With no constructor declared, Java provides an implicit public no-argument one, so an instance
 * starts empty and receives its values only through the setters.
 */
public class GameConfig {
    private AdConfigBean adConfig;
    private List<AdInfoBean> adInfo;
    private List<String> chaPingAdArray;
    /**
     * The field carries the is prefix, but its accessors are isChaPingFullScreen() and
     * setChaPingFullScreen(), so JavaBeans introspection sees a property named chaPingFullScreen;
     * a mapper that binds by field name would expect isChaPingFullScreen instead, and the same
     * split applies to isJuheAd and isOnline.
     */
    private boolean isChaPingFullScreen;
    private boolean isJuheAd;
    private boolean isOnline;
    private List<String> jiLiAdArray;
    /**
     * Kept apart from the adInfo list and set independently of isJuheAd, so the flag can be true
     * while this object is null, or the reverse.
     */
    private AdInfoBean juheAdInfo;
    private VersionInfoBean versionInfo;
    private List<YuanbaoTaskConfigBean> yuanbaoTaskConfig;

    public AdConfigBean getAdConfig() {
        return adConfig;
    }

    /**
     * Returns the same list object given to setAdInfo, so edits made by the caller change this
     * config directly; the result may be null.
     */
    public List<AdInfoBean> getAdInfo() {
        return adInfo;
    }

    public List<String> getChaPingAdArray() {
        return chaPingAdArray;
    }

    public List<String> getJiLiAdArray() {
        return jiLiAdArray;
    }

    public AdInfoBean getJuheAdInfo() {
        return juheAdInfo;
    }

    public VersionInfoBean getVersionInfo() {
        return versionInfo;
    }

    public List<YuanbaoTaskConfigBean> getYuanbaoTaskConfig() {
        return yuanbaoTaskConfig;
    }

    public boolean isChaPingFullScreen() {
        return isChaPingFullScreen;
    }

    public boolean isJuheAd() {
        return isJuheAd;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setAdConfig(AdConfigBean adConfig) {
        this.adConfig = adConfig;
    }

    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }

    public void setChaPingAdArray(List<String> chaPingAdArray) {
        this.chaPingAdArray = chaPingAdArray;
    }

    /**
     * The parameter name differs from the field, so the assignment needs no this qualifier.
     */
    public void setChaPingFullScreen(boolean chaPingFullScreen) {
        isChaPingFullScreen = chaPingFullScreen;
    }

    public void setJiLiAdArray(List<String> jiLiAdArray) {
        this.jiLiAdArray = jiLiAdArray;
    }

    public void setJuheAd(boolean juheAd) {
        isJuheAd = juheAd;
    }

    public void setJuheAdInfo(AdInfoBean juheAdInfo) {
        this.juheAdInfo = juheAdInfo;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public void setVersionInfo(VersionInfoBean versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setYuanbaoTaskConfig(List<YuanbaoTaskConfigBean> yuanbaoTaskConfig) {
        this.yuanbaoTaskConfig = yuanbaoTaskConfig;
    }

    /**
     * Being a static nested class, it holds no hidden reference to an enclosing GameConfig;
     * because setAdConfig stores the reference, one instance can be shared by several configs and
     * a change through one is seen by all.
     */
    public static class AdConfigBean {
        private List<Integer> exchangeHpCoin;
        private boolean isAdPositionRandom;
        private boolean isAlwaysLoadAd;
        private List<Integer> jiLiAdCount;
        /**
         * Integer rather than int, so an unset value reads as null, and unboxing it into
         * arithmetic or an int variable throws NullPointerException.
         */
        private Integer jumpStopTime;
        private Integer lookVideoHp;
        private Integer maxChaPingAdCount;
        private List<Integer> passReward;
        private Integer reCreateAdWaitTime;
        private Integer showIntervalTime;
        private Integer showIntervalTimeByChaPing;
        private Integer showMoreChaPingAdIntervalTime;
        /**
         * Nullable at both levels, and nothing checks the shape: inner lists may differ in length,
         * so any index a reader uses must be bounds-checked by that reader.
         */
        private List<List<Integer>> tackClickCount;
        private List<List<Integer>> taskMaxCount;

        public List<Integer> getExchangeHpCoin() {
            return exchangeHpCoin;
        }

        public List<Integer> getJiLiAdCount() {
            return jiLiAdCount;
        }

        public Integer getJumpStopTime() {
            return jumpStopTime;
        }

        public Integer getLookVideoHp() {
            return lookVideoHp;
        }

        public Integer getMaxChaPingAdCount() {
            return maxChaPingAdCount;
        }

        public List<Integer> getPassReward() {
            return passReward;
        }

        public Integer getReCreateAdWaitTime() {
            return reCreateAdWaitTime;
        }

        public Integer getShowIntervalTime() {
            return showIntervalTime;
        }

        public Integer getShowIntervalTimeByChaPing() {
            return showIntervalTimeByChaPing;
        }

        public Integer getShowMoreChaPingAdIntervalTime() {
            return showMoreChaPingAdIntervalTime;
        }

        public List<List<Integer>> getTackClickCount() {
            return tackClickCount;
        }

        public List<List<Integer>> getTaskMaxCount() {
            return taskMaxCount;
        }

        public boolean isAdPositionRandom() {
            return isAdPositionRandom;
        }

        public boolean isAlwaysLoadAd() {
            return isAlwaysLoadAd;
        }

        public void setAdPositionRandom(boolean adPositionRandom) {
            isAdPositionRandom = adPositionRandom;
        }

        public void setAlwaysLoadAd(boolean alwaysLoadAd) {
            isAlwaysLoadAd = alwaysLoadAd;
        }

        public void setExchangeHpCoin(List<Integer> exchangeHpCoin) {
            this.exchangeHpCoin = exchangeHpCoin;
        }

        public void setJiLiAdCount(List<Integer> jiLiAdCount) {
            this.jiLiAdCount = jiLiAdCount;
        }

        public void setJumpStopTime(Integer jumpStopTime) {
            this.jumpStopTime = jumpStopTime;
        }

        public void setLookVideoHp(Integer lookVideoHp) {
            this.lookVideoHp = lookVideoHp;
        }

        public void setMaxChaPingAdCount(Integer maxChaPingAdCount) {
            this.maxChaPingAdCount = maxChaPingAdCount;
        }

        public void setPassReward(List<Integer> passReward) {
            this.passReward = passReward;
        }

        public void setReCreateAdWaitTime(Integer reCreateAdWaitTime) {
            this.reCreateAdWaitTime = reCreateAdWaitTime;
        }

        public void setShowIntervalTime(Integer showIntervalTime) {
            this.showIntervalTime = showIntervalTime;
        }

        public void setShowIntervalTimeByChaPing(Integer showIntervalTimeByChaPing) {
            this.showIntervalTimeByChaPing = showIntervalTimeByChaPing;
        }

        public void setShowMoreChaPingAdIntervalTime(Integer showMoreChaPingAdIntervalTime) {
            this.showMoreChaPingAdIntervalTime = showMoreChaPingAdIntervalTime;
        }

        public void setTackClickCount(List<List<Integer>> tackClickCount) {
            this.tackClickCount = tackClickCount;
        }

        public void setTaskMaxCount(List<List<Integer>> taskMaxCount) {
            this.taskMaxCount = taskMaxCount;
        }
    }

    /**
     * Used both as an element of adInfo and as juheAdInfo; its three id lists are filled
     * independently, and nothing ties their contents to appId or type.
     */
    public static class AdInfoBean {
        private String appId;
        private List<String> chaPingAd;
        private List<String> jiLiAd;
        private List<String> splashAd;
        /**
         * Free text; no set of accepted values is checked here, so a misspelled type is stored as
         * given.
         */
        private String type;

        public String getAppId() {
            return appId;
        }

        public List<String> getChaPingAd() {
            return chaPingAd;
        }

        public List<String> getJiLiAd() {
            return jiLiAd;
        }

        public List<String> getSplashAd() {
            return splashAd;
        }

        public String getType() {
            return type;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChaPingAd(List<String> chaPingAd) {
            this.chaPingAd = chaPingAd;
        }

        public void setJiLiAd(List<String> jiLiAd) {
            this.jiLiAd = jiLiAd;
        }

        public void setSplashAd(List<String> splashAd) {
            this.splashAd = splashAd;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public static class VersionInfoBean {
        private String appLink;
        private Integer versionCode;

        public String getAppLink() {
            return appLink;
        }

        /**
         * Held as Integer, so comparing two version codes with == compares object identity and can
         * be false for equal values outside the boxed cache range; equals or unboxing gives a
         * numeric comparison.
         */
        public Integer getVersionCode() {
            return versionCode;
        }

        public void setAppLink(String appLink) {
            this.appLink = appLink;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }
    }

    /**
     * One entry of the yuanbaoTaskConfig list, where count pairs with maxCount and clickCount with
     * maxClickCount only by name: no method here compares them, so for example count 5 with
     * maxCount 3 is accepted as is.
     */
    public static class YuanbaoTaskConfigBean {
        private Integer clickCount;
        private Integer coin;
        /**
         * Kept as an unparsed String, so any text passes, and a reader needing a time must parse
         * it and handle failure itself.
         */
        private String completeTime;
        private Integer count;
        private Integer maxClickCount;
        private Integer maxCount;
        private Integer state;
        private Integer type;

        public Integer getClickCount() {
            return clickCount;
        }

        public Integer getCoin() {
            return coin;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public Integer getCount() {
            return count;
        }

        public Integer getMaxClickCount() {
            return maxClickCount;
        }

        public Integer getMaxCount() {
            return maxCount;
        }

        public Integer getState() {
            return state;
        }

        public Integer getType() {
            return type;
        }

        /**
         * Setters accept null, which clears the value back to the unset state seen by readers.
         */
        public void setClickCount(Integer clickCount) {
            this.clickCount = clickCount;
        }

        public void setCoin(Integer coin) {
            this.coin = coin;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public void setMaxClickCount(Integer maxClickCount) {
            this.maxClickCount = maxClickCount;
        }

        public void setMaxCount(Integer maxCount) {
            this.maxCount = maxCount;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
