package com.talvizo.ad.adid;

/**
 * 广告id配置的提供者
 */
public interface IAdIdProvider {

    /**
     * 广告平台名称
     * @return
     */
    String platformName();

    /**
     * 开屏广告posID
     * @return
     */
    String splash();

    /**
     * 激励竖版广告posID
     * @return
     */
    String rewardPortrait();

    /**
     * 激励横版广告posID
     * @return
     */
    String rewardLandscape();

    /**
     * 全屏视频广告posID
     * @return
     */
    String fullScreenVideo();

    /**
     * 插屏广告posID
     * @return
     */
    String insertScreen();

    /**
     * 视频广告posID
     * @return
     */
    String video();

    /**
     * feed视频广告posID
     * @return
     */
    String videoFeed();

    /**
     * 图片广告posID
     * @return
     */
    String image();

    /**
     * 横幅广告posID
     * @return
     */
    String banner();

    /**
     * 信息流竖版图片posID
     * @return
     */
    String feedImageVertical();

    /**
     * 信息流横版图片posID
     * @return
     */
    String feedImageHorizon();

    /**
     * 信息流横版大图（百度自定义的广告位）
     * @return
     */
    String feedImageHorizonDesc();

    /**
     * 信息流视频posID
     * @return
     */
    String feedVideo();

    /**
     * 信息流三图posID
     * @return
     */
    String feedThreeImgs();

    /**
     * 信息流模板渲染posID
     * @return
     */
    String feedPreRender();

    /**
     * 信息流混出posID
     * @return
     */
    String feedMix();

    /**
     * 贴片posID
     * @return
     */
    String paster();


}
