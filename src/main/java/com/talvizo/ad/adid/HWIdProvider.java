/*
 * Configures four feed slots with fixed IDs: horizontal image, vertical image, three-image and
 * video. Every other slot returns null, including splash and platformName. The class is stateless,
 * and each call returns the same constant or null. It is the only provider here that sets
 * feedThreeImgs and feedVideo without also setting a splash ID.
 */
package com.talvizo.ad.adid;

public class HWIdProvider implements IAdIdProvider {
    @Override
    public String banner() {
        return null;
    }

    @Override
    public String feedImageHorizon() {
        return "73646b0103101991";
    }

    @Override
    public String feedImageHorizonDesc() {
        return null;
    }

    @Override
    public String feedImageVertical() {
        return "73646b0101101991";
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
        return "73646b0104101991";
    }

    @Override
    public String feedVideo() {
        return "73646b0102101991";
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
        // Returns null, so this provider carries no platform name, the same as the CSJOPPO
        // provider.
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
        // Splash is null here, while the BD, BZ, CSJOPPO, JD and SGM providers all return a splash
        // ID.
        return null;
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
