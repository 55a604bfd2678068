/*
 * Supplies one fixed placement ID per ad slot of IAdIdProvider, under the platform name
 * "baidu_custom". Every method returns a string constant, and there are no fields, so the methods
 * can be called in any order and always give the same answer. Unlike the other providers, none of
 * its slots return null.
 */
package com.talvizo.ad.adid;

public class BDCustomIdProvider implements IAdIdProvider {
    @Override
    public String banner() {
        return "73646b0399141991";
    }

    @Override
    public String feedImageHorizon() {
        return "73646b0103141991";
    }

    @Override
    public String feedImageHorizonDesc() {
        // Among the providers in this package, only this one gives feedImageHorizonDesc a non-null
        // value.
        return "BAIDU_FEED_IMAGE_HORIZON_DESC_PLACE_ID";
    }

    @Override
    public String feedImageVertical() {
        return "73646b0101141991";
    }

    @Override
    public String feedMix() {
        return "73646b1003141991";
    }

    @Override
    public String feedPreRender() {
        return "73646b0203141991";
    }

    @Override
    public String feedThreeImgs() {
        return "73646b0104141991";
    }

    @Override
    public String feedVideo() {
        return "73646b0102141991";
    }

    @Override
    public String fullScreenVideo() {
        return "73646b0999141991";
    }

    @Override
    public String image() {
        return "BAIDU_IMAGE_PLACE_ID";
    }

    @Override
    public String insertScreen() {
        return "73646b0503141991";
    }

    @Override
    public String paster() {
        return "73646b0602031991";
    }

    @Override
    public String platformName() {
        return "baidu_custom";
    }

    @Override
    public String rewardLandscape() {
        return "73646b0799141991";
    }

    @Override
    public String rewardPortrait() {
        // Returns the same ID as rewardLandscape, so both reward orientations resolve to one
        // placement.
        return "73646b0799141991";
    }

    @Override
    public String splash() {
        return "73646b0499141991";
    }

    @Override
    public String video() {
        return "BAIDU_VIDEO_PLACE_ID";
    }

    @Override
    public String videoFeed() {
        // Unlike the unset slots of the other providers, this returns an empty string instead of
        // null, so a null check alone will not catch it.
        return "";
    }
}
