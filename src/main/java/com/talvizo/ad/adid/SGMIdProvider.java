/*
 * Supplies fixed IDs, under the platform name "sgm", for horizontal and vertical feed images,
 * insert-screen, both reward orientations and splash. The other slots return null. The class is
 * stateless, so every call returns the same value. The reward methods share a single ID, as in the
 * BD provider.
 */
package com.talvizo.ad.adid;

public class SGMIdProvider implements IAdIdProvider {


    @Override
    public String banner() {
        return null;
    }

    @Override
    public String feedImageHorizon() {
        return "73646b0199131991";
    }

    @Override
    public String feedImageHorizonDesc() {
        return null;
    }

    @Override
    public String feedImageVertical() {
        return "73646b0101131991";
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
        // fullScreenVideo is null even though insertScreen below has an ID, so the two slots are
        // configured independently.
        return null;
    }

    @Override
    public String image() {
        return null;
    }

    @Override
    public String insertScreen() {
        return "73646b0999131991";
    }

    @Override
    public String paster() {
        return null;
    }

    @Override
    public String platformName() {
        return "sgm";
    }

    @Override
    public String rewardLandscape() {
        return "73646b0799131991";
    }

    @Override
    public String rewardPortrait() {
        // Returns the same ID as rewardLandscape, so both reward orientations use one placement.
        return "73646b0799131991";
    }

    @Override
    public String splash() {
        return "73646b0499131991";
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
