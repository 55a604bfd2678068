/*
 * Applies an ad-template description to an ExImageView2. setViewProperties reads each attribute
 * from the IExImageView2 description, pushes radius, corner, scale, clipping and border settings
 * onto the view, and finally picks and loads the image. setImage turns the data string into a URL:
 * a keyword naming a field of the ad's native material, an ext_urls index, a random placeholder
 * icon or a literal http URL. For names written as name[index] it recurses into a sub-ad. Images
 * are loaded through ImageLoader with corner-rounding or clipping transformations.
 */
package com.telrono.advlib.__remote__.ui.banner.json2view.view.helper;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrono.advlib.__remote__.core.proto.response.AdsObject;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.IExImageView2;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.IView;
import com.telrono.advlib.__remote__.ui.banner.json2view.view.view.overrideview.ExImageView2;
import com.telrono.advlib.__remote__.ui.banner.support.common.util.SubAdsHelper;
import com.telrono.advlib.__remote__.ui.banner.support.common.util.ValueParser;
import com.telrono.advlib.__remote__.utils.report.ErrorReporter;

import ext.adv.lib.core.common.image.ClipTransformation;
import ext.adv.lib.core.common.image.ImageLoader;
import ext.adv.lib.core.common.image.RoundCornerTransformation;
import ext.adv.lib.core.common.image.Transformation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class ExImageView2Helper extends ViewHelper {
    /**
     * The same description and view given to the superclass, cast once to the image-specific
     * types; the constructor throws ClassCastException for other types.
     */
    IExImageView2 iView;
    ExImageView2 exImageView;

    public ExImageView2Helper(IView imageView, View view) {
        super(imageView, view);
        exImageView = (ExImageView2) view;
        iView = (IExImageView2) imageView;
    }

    @Override
    public void setViewProperties() {
        super.setViewProperties();
        setAdsObject();
        setRadius();
        setAutoPlay();
        setExcludeCorner();
        setScaleType();
        setAutoFitHeight();
        setDisableClipcanvas();
        setCircleOutBorder();
        // Image loading runs last because setCutImageWithRoundCorner and setImageWithRoundCorner
        // read the radius that setRadius stored on the view.
        setImage(baseView.getAdsObject(), baseView.getData());
    }

    private void setAutoPlay() {
        String autoPlay = iView.getAutoPlay();
        if (!TextUtils.isEmpty(autoPlay)) {
            // Only an explicit false turns playback off. Any other text is parsed by
            // Boolean.parseBoolean as false too, so any non-"true" string disables it.
            if (!Boolean.parseBoolean(autoPlay)) {
                // When the attribute is empty nothing is called, and the view keeps its own
                // playback setting.
                exImageView.playSetting(false, false);
            }
        }

    }

    private void setAdsObject() {
        exImageView.setmAdsObject(iView.getAdsObject());
    }


    /**
     * Hands out placeholder icon URLs so that icons shown together for one search id do not
     * repeat. The state is static and shared by every helper. Each search id maps to the URLs
     * already handed out for the current screen, and the entry is dropped once it holds as many as
     * fit on screen, so the next screen starts afresh.
     */
    static class RandomIconFactory {

        static final String BASE_ICON_URL = "https://cdn.adsdk.example/nsdk/res/imgstatic/r_icon_%s.jpg";
        static final int R_ICON_COUNT = 20;
        static Random random = new Random();
        static HashMap<String, ArrayList<String>> searchIdIconUrlsMap = new HashMap<>();
        static ArrayList<String> iconUrls = new ArrayList<>();

        static {
            // Builds twenty URLs numbered with two digits: 1 becomes "01" and 20 stays "20".
            for (int i = 1; i <= R_ICON_COUNT; i++) {
                String numStr = i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
                String url = String.format(BASE_ICON_URL, numStr);
                iconUrls.add(url);
            }
        }

        static String randomIconUrl(String searchId, int showIconCountInScreen) {
            String url = "";
            // Works on a copy so that discarding taken URLs leaves the master list intact.
            ArrayList<String> iconUrlsTemp = (ArrayList<String>) iconUrls.clone();
            while (iconUrlsTemp.size() >= 1) {
                int index = random.nextInt(iconUrlsTemp.size());
                url = iconUrlsTemp.get(index);
                // The first request for a search id takes any URL and starts its list without
                // checking the screen count.
                if (!searchIdIconUrlsMap.containsKey(searchId)) {
                    ArrayList<String> chosenIconUrls = new ArrayList<>();
                    chosenIconUrls.add(url);
                    searchIdIconUrlsMap.put(searchId, chosenIconUrls);
                    break;
                }
                ArrayList<String> chosenIconUrls = searchIdIconUrlsMap.get(searchId);
                // A taken URL is removed from the copy and another is drawn. If all twenty are
                // taken, the loop ends with url holding the last one drawn, which is a repeat.
                if (chosenIconUrls.contains(url)) {
                    //说明url已经被选择了，此选择无效
                    iconUrlsTemp.remove(index);
                    continue;
                }
                chosenIconUrls.add(url);
                // With showIconCountInScreen 4, the fourth distinct URL for a search id fills the
                // list and clears the entry, so the fifth call begins a new set.
                if (chosenIconUrls.size() >= showIconCountInScreen) {
                    searchIdIconUrlsMap.remove(searchId);
                }
                break;
            }
            return url;
        }
    }

    private void setImage(AdsObject adsObject, String data) {
        String imageUrl;
        // Without data, an ad or its native material, only a literal http URL is loaded. This is
        // also where a name[index] recursion ends when the sub-ad is missing.
        if (TextUtils.isEmpty(data) ||
                adsObject == null ||
                adsObject.native_material == null) {
            if (!TextUtils.isEmpty(data) && data.startsWith("http")) {
                setImageWithRoundCorner(data);
            }
            return;
        }
        // Strings containing ext_urls, or lacking either bracket, are keywords or URLs handled
        // here. Other bracketed strings such as "logo_url[1]" go to the sub-ad branch below.
        if (data.contains("ext_urls") || !data.contains("[") || !data.contains("]")) {
            if (data.equals("url")) {
                // For ad types 4 and 12, a non-empty logo URL is shown instead of the material
                // image. Otherwise the material URL is used, falling back to the view's default
                // URL when it is empty.
                if(adsObject.getAdType() == 4 || adsObject.getAdType() == 12){
                    if (!adsObject.getLogoUrl().isEmpty()) {
                        imageUrl = adsObject.getLogoUrl();
                        setCutImageWithRoundCorner(imageUrl);
                        return;
                    }
                }
                imageUrl = adsObject.native_material.url;
                String defaultUrl = ((IExImageView2) baseView).getDefaultUrl();
                if (TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(defaultUrl)) {
                    imageUrl = defaultUrl;
                }
                setCutImageWithRoundCorner(imageUrl);
            } else if (data.equals("logo_url")) {
                imageUrl = adsObject.getLogoUrl();
                setCutImageWithRoundCorner(imageUrl);
            } else if (data.equals("app_logo")) {
                imageUrl = adsObject.native_material.app_logo;
                if (TextUtils.isEmpty(imageUrl)) {
                    //兼容处理appLogo有些返回空的情况
                    String defaultUrl = ((IExImageView2) baseView).getDefaultUrl();
                    if (TextUtils.isEmpty(defaultUrl)) {
                        // With no logo and no default, the view is shrunk to 1 pixel wide with
                        // zero margins and hidden, so it takes almost no room in the layout.
                        ViewGroup.MarginLayoutParams lp
                                = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                        lp.width = 1;
                        lp.rightMargin = 0;
                        lp.leftMargin = 0;
                        lp.topMargin = 0;
                        lp.bottomMargin = 0;
                        view.setLayoutParams(lp);
                        view.setVisibility(View.INVISIBLE);
                    } else {
                        setImageWithRoundCorner(defaultUrl);
                    }
                } else {
                    setImageWithRoundCorner(imageUrl);
                }
            } else if (data.startsWith("ext_urls")) {
                // "ext_urls[2]" becomes "2". An index beyond the list hides the view, as an empty
                // list does.
                data = data.replace("ext_urls", "");
                data = data.replace("[", "");
                data = data.replace("]", "");
                try {
                    int index = Integer.parseInt(data);
                    List<String> ext_urls = adsObject.native_material.ext_urls;
                    if (ext_urls != null && ext_urls.size() > index) {
                        // Visibility is set on every bind, so a view hidden by an earlier bind
                        // shows again when the index is valid.
                        view.setVisibility(View.VISIBLE);
                        setImageWithRoundCorner(ext_urls.get(index));
                    } else {
                        view.setVisibility(View.INVISIBLE);
                    }

                } catch (NumberFormatException e) {
                    ErrorReporter.report(getClass(), "NumberFormatException_ExImageView2Helper_setImage", e);
                    e.printStackTrace();
                }
            } else if (data.startsWith("randomIcon")) {//randomIcon@4
                // Expects "randomIcon@count"; e.g. "randomIcon@4" asks for an icon unique among
                // four on screen. The result is loaded without any transformation.
                String[] split = data.split("@");
                if (split != null && split.length == 2) {
                    int showIconCountInScreen = Integer.parseInt(split[1]);
                    String randomIconUrl = RandomIconFactory.randomIconUrl(adsObject.search_id, showIconCountInScreen);
                    setCircleBorderImage(randomIconUrl);
                }
            } else if (data.startsWith("http")) {
                setImageWithRoundCorner(data);
            }
        } else {
            // 形如 "name[index]"：取对应下标的子广告后再按 name 设置图片
            try {
                // For "url[2]", retainData is "url" and the index is 2, so the sub-ad at that
                // index is bound with the plain name. Any parse or lookup error is reported
                // instead of thrown.
                String retainData = data.substring(0, data.indexOf("["));
                String indexString = data.substring(data.indexOf("[") + 1, data.indexOf("]"));
                int index = Integer.parseInt(indexString);
                AdsObject subAds = SubAdsHelper.getSubAds(baseView.getAdsObject(), index);
                setImage(subAds, retainData);
            } catch (Exception e) {
                ErrorReporter.report(getClass(), "exp_ExImageView2Helper_setImage", e);
                e.printStackTrace();
            }
        }
    }

    /**
     * The attribute has the form "color@width"; e.g. "#FFFFFF@2" enables a border of width 2.0.
     * Any exception, including a null attribute or a bad width, turns the border off. A string
     * without exactly one @ leaves the border setting unchanged.
     */
    private void setCircleOutBorder() {
        try {
            String circleOutBorder = iView.getCircleOutBorder();
            String[] infos = circleOutBorder.split("@");
            if (infos != null && infos.length == 2) {
                exImageView.setEnableCircleBorder(true);
                exImageView.setCircleOutborderColor(infos[0]);
                exImageView.setCircleOutborderWidth(Float.valueOf(infos[1]));
            }
        } catch (Exception e) {
            exImageView.setEnableCircleBorder(false);
        }
    }

    private void setCutImageWithRoundCorner(String imageUrl) {
        Transformation<Bitmap> transform = null;
        try {
            // A clip transformation is used only when the material has at least four clip points.
            // A rounded-corner one replaces it when clip canvas is disabled and the view radius is
            // positive, so the two are never combined.
            List<Integer> imgClipPoints = iView.getAdsObject().getNativeMaterial().img_clip_points;
            if (imgClipPoints != null && imgClipPoints.size() >= 4) {
                Integer[] pointsArray = new Integer[4];
                transform = new ClipTransformation(imgClipPoints.toArray(pointsArray));
            }

            if (ValueParser.parseBoolean(iView.getDisableClipCanvas())) {
                ExImageView2 imageView = (ExImageView2) view;
                if (imageView.getRadius() > 0) {
                    float radius = imageView.getRadius();
                    transform = new RoundCornerTransformation(radius);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            ErrorReporter.report(this, "exp_ExImageView2Helper", t);
        }
        boolean isGrayData = ValueParser.parseBoolean(iView.getGrayImage());
        boolean autoSetBitmap = false;
        try {
            SoftReference<Bitmap> bitmapSoftReference = iView.getAdsObject().bitmapSoftReference;
            // A bitmap already held by the ad is shown directly when the ad has this feature flag.
            // Clearing the reference means it is used only once, and later binds load from
            // imageUrl.
            if (bitmapSoftReference != null && iView.getAdsObject().hasExpFeature("134320")) {
                Bitmap bitmap = bitmapSoftReference.get();
                if (bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                    bitmapSoftReference.clear();
                    autoSetBitmap = true;
                }
            }
        } catch (Throwable e) {

        }
        if (!autoSetBitmap) {
            // Load mode is 1 when the view has no ad or the ad has the feature flag checked here,
            // and 0 otherwise.
            ImageLoader.getInstance().load(imageUrl)
                    .setLoadMode(baseView.getAdsObject() == null ||
                            baseView.getAdsObject().hasExpFeature("327119") ? 1: 0)
                    .setGray(isGrayData)
                    .transform(transform)
                    .into((ImageView) view);
        }
    }

    /**
     * A RoundCornerTransformation is always applied. Its radius is the view's radius only when
     * clip canvas is disabled and that radius is positive, and 0 otherwise.
     */
    private void setImageWithRoundCorner(String imageUrl) {
        boolean disableClipcanvas = ValueParser.parseBoolean(iView.getDisableClipCanvas());
        float radius = 0.0f;
        if (disableClipcanvas) {
            ExImageView2 imageView = (ExImageView2) view;
            if (imageView.getRadius() > 0) {
                radius = imageView.getRadius();
            }
        }
        boolean isGrayData = ValueParser.parseBoolean(iView.getGrayImage());
        ImageLoader.getInstance().load(imageUrl)
                .setLoadMode(baseView.getAdsObject() == null ||
                        baseView.getAdsObject().hasExpFeature("327119") ? 1: 0)
                .setGray(isGrayData)
                .transform(new RoundCornerTransformation(radius))
                .into((ImageView) view);
    }

    private void setCircleBorderImage(String imageUrl) {
        ImageLoader.getInstance().load(imageUrl)
                .into((ImageView) view);
    }

    private void setExcludeCorner() {
        String excludeCorner = ((IExImageView2) baseView).getExcludeCorner();
        if (!TextUtils.isEmpty(excludeCorner)) {
            try {
                // A non-integer value is reported, and the view keeps its current excluded corner.
                int corner = Integer.parseInt(excludeCorner);
                ((ExImageView2) view).setExcludeCorner(corner);
            } catch (NumberFormatException e) {
                ErrorReporter.report(getClass(), "NumberFormatException_ExImageView2Helper_setExcludeCorner", e);
                e.printStackTrace();
            }
        }
    }

    private void setRadius() {
        String radiusStr = baseView.getRadius();
        if (!TextUtils.isEmpty(radiusStr)) {
            try {
                // ValueParser parses the string as a dimension. A NumberFormatException is
                // reported and leaves the view radius unchanged.
                float radius = ValueParser.parseDimension(radiusStr);
                ((ExImageView2) view).setRadius(radius);
            } catch (NumberFormatException e) {
                ErrorReporter.report(getClass(), "NumberFormatException_ExImageView2Helper_setRadius", e);
                e.printStackTrace();
            }

        }
    }

    private void setScaleType() {
        String scaleType = iView.getScaleType();
        if (!TextUtils.isEmpty(scaleType)) {
            // ImageViewHelper.formatScaleType maps the text to a scale type. An empty attribute
            // leaves the view's scale type as it is.
            exImageView.setScaleType(ImageViewHelper.formatScaleType(scaleType));
        }
    }

    private void setDisableClipcanvas() {
        try {
            // Any error is ignored, which leaves the view's clip-canvas setting unchanged.
            boolean disableClipCanvas = ValueParser.parseBoolean(iView.getDisableClipCanvas());
            exImageView.setDisableClipcanvas(disableClipCanvas);
        } catch (Throwable e) {

        }
    }
}
