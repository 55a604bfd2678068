/*
 * Provides fixed IDs, under the platform name "jd", for banner, horizontal feed image, feed mix,
 * feed pre-render, insert-screen and splash. All remaining slots return null. There are no fields,
 * so results never vary between calls. It and the BD provider are the only ones here that set both
 * banner and feedMix.
 */
package com.talvizo.ad.adid;

public class JDIdProvider implements IAdIdProvider {
    @Override
    public String banner() {
        return "73646b0399091991";
    }

    @Override
    public String feedImageHorizon() {
        return "73646b0199091991";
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
        return "73646b1099091991";
    }

    @Override
    public String feedPreRender() {
        return "73646b0299091991";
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
        return "73646b0599091991";
    }

    @Override
    public String paster() {
        return null;
    }

    /**
     * This is the name the provider reports. Its placement IDs come from the other methods, not
     * from this value.
     */
    @Override
    public String platformName() {
        return "jd";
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
        return "73646b0499091991";
    }

    @Override
    public String video() {
        return null;
    }

    @Override
    public String videoFeed() {
        // videoFeed returns null here, whereas the BD provider returns an empty string for the
        // same slot.
        return null;
    }
}
