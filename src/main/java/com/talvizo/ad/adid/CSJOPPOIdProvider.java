/*
 * Configures three slots with fixed IDs: feedImageHorizon, feedPreRender and splash. Every other
 * method returns null, including platformName. The class has no fields, so its results are
 * constant and can be read in any order. Code that groups or looks up providers by platformName
 * gets null for this one.
 */
package com.talvizo.ad.adid;

public class CSJOPPOIdProvider implements IAdIdProvider {
    @Override
    public String banner() {
        return null;
    }

    @Override
    public String feedImageHorizon() {
        return "73646b0199111991";
    }

    @Override
    public String feedImageHorizonDesc() {
        return null;
    }

    @Override
    public String feedImageVertical() {
        return null;
    }

    @Override
    public String feedMix() {
        return null;
    }

    @Override
    public String feedPreRender() {
        return "73646b0299111991";
    }

    @Override
    public String feedThreeImgs() {
        return null;
    }

    @Override
    public String feedVideo() {
        return null;
    }

    @Override
    public String fullScreenVideo() {
        return null;
    }

    @Override
    public String image() {
        return null;
    }

    @Override
    public String insertScreen() {
        return null;
    }

    @Override
    public String paster() {
        return null;
    }

    @Override
    public String platformName() {
        // Returns null, unlike the BD, BZ, JD and SGM providers, so this provider does not
        // identify itself by name.
        return null;
    }

    @Override
    public String rewardLandscape() {
        return null;
    }

    @Override
    public String rewardPortrait() {
        return null;
    }

    @Override
    public String splash() {
        // This splash ID is one of only three non-null values in this class.
        return "73646b0499111991";
    }

    @Override
    public String video() {
        return null;
    }

    @Override
    public String videoFeed() {
        return null;
    }
}
