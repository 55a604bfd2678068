/*
 * Fills in only the splash slot, under the platform name "bz". All other slots return null. The
 * class has no fields and holds only constants, so its answers never change between calls. A
 * caller that asks this provider for any other ad type gets null and must handle that case itself.
 */
package com.talvizo.ad.adid;

public class BZIdProvider implements IAdIdProvider {
    @Override
    public String banner() {
        return null;
    }

    @Override
    public String feedImageHorizon() {
        return null;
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
        return null;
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
        // The platform name is set even though only one placement is configured.
        return "bz";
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
        // This is the only non-null placement ID in this provider. Each other slot in this class
        // returns null.
        return "73646b0499121991";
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
