/*
 * Holds one native ad parsed from a response and sends all of its tracking: impression, click,
 * deep-link, download-ad, video-second, video-event, delayed and viewability reports. toICliBundle
 * turns it into an ICliBundle, and fromBottomingUnion rebuilds a smaller material from such a
 * bundle's "bottoming_data" map and "appInfo" bundle. Report methods send their URLs through
 * rcvMonitor or HttpReporter, using global headers for internal URLs and filtered headers for the
 * rest, and most of them empty their list afterward so each report fires once per material.
 * tryLock-guarded locks and synchronized blocks stop concurrent callers from sending the same list
 * twice. Click reports may also cache click info in a shared static map and schedule an external
 * dialog.
 */
package com.telrono.advlib.__remote__.core.proto.response;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.telrono.advlib.__remote__.business.ExternalApi.ExternalApiDialog;
import com.telrono.advlib.__remote__.business.ExternalApi.ExternalApiManager;
import com.telrono.advlib.__remote__.business.ExternalApi.ExternalApiModel;
import com.telrono.advlib.__remote__.core.proto.universe.MaterialImpl;
import com.telrono.advlib.__remote__.core.constants.DeviceConstants;
import com.telrono.advlib.__remote__.core.common.util.AppContextHolder;
import com.telrono.advlib.__remote__.core.common.util.MapHelper;
import com.telrono.advlib.__remote__.core.common.util.MapUtils;
import com.telrono.advlib.__remote__.core.common.util.MaterialUtils;
import com.telrono.advlib.__remote__.core.common.util.PackageUtils;
import com.telrono.advlib.__remote__.core.common.util.TaskUtils;
import com.telrono.advlib.__remote__.core.common.util.TypeCastUtils;
import com.telrono.advlib.__remote__.core.common.util.UrlChecker;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.DownloadEntity;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.handler.HandlerHolder;
import com.telrono.advlib.__remote__.framework.DownloadManUtils.query.DownloadQueryManager;
import com.telrono.advlib.__remote__.ui.banner.render.widget.click.DspFirstClickHelper;
import com.telrono.advlib.__remote__.ui.incite.ActivityTracker;
import com.telrono.advlib.__remote__.ui.incite.TraceRcvBean;
import com.telrono.advlib.__remote__.utils.JSONBeanFrm;
import com.telrono.advlib.__remote__.utils.Logger;
import com.telrono.advlib.__remote__.utils.UrlBuilder;
import com.telrono.advlib.__remote__.utils.network.HttpReporter;
import com.telrono.advlib.__remote__.utils.report.ErrorReporter;
import com.telrono.advlib.core.ICliBundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class NativeMaterial extends MaterialImpl {
  private static NativeMaterial internalBottoming;
  /**
   * Guards the impression lists (imp, hxj_url) and the download-ad list in rcvDlAdMonitor. tryLock
   * is used, so a caller that loses the race skips the report instead of waiting.
   */
  private final Lock onShowedLock = new ReentrantLock();
  /**
   * Guards clk so that two click reports running at once cannot both send it before it is replaced
   * with the empty list.
   */
  private final Lock onClickedLock = new ReentrantLock();
  /**
   * Shared by the image and video viewability reports; only one of them does anything for a given
   * type.
   */
  private final Lock viewAbilityLock = new ReentrantLock();
  /**
   * Serializes reads and removals of video_imp in onScaleShowedReportURL.
   */
  private final Object scaledLock = new Object();
  /**
   * Serializes scheduling and removal of delay_imp entries in onShowedDelayReportURL.
   */
  private final Object delayLock = new Object();
  /**
   * A value of 4 selects the video path: getBmpUrlList drops url and ext_urls, and only
   * onVideoExposeReport (not onShowedExposeReport) sends viewability.
   */
  public int type = 0;
  /**
   * A value of 2 suppresses the external dialog unless app_package is installed.
   */
  public int interaction_type = 0;
  public String title = "";
  public String desc = "";
  public String url = "";
  public String h5_url = "";
  /**
   * Click URL; getRealPutTypeValue also treats a non-empty c_url for an uninstalled package as put
   * type 1.
   */
  public String c_url = "";

  public int width;
  public int height;
  /**
   * Impression URLs; onShowedReport sends them once and then swaps in the empty list.
   */
  public List<String> imp = Collections.emptyList();
  public List<String> hxj_url = Collections.emptyList();

  /**
   * Click URLs; replaced with the empty list after the first successful click report, and read by
   * cacheClkInfo before that happens.
   */
  public List<String> clk = Collections.emptyList();
  public List<String> post_clk = Collections.emptyList();

  public String dp_url = "";
  public String market_url = "";
  /**
   * Deep-link click URLs; onDpClickedReport does not clear them, so each call sends them all
   * again.
   */
  public List<String> dp_clk = Collections.emptyList();
  public List<String> dp_uninstalled = Collections.emptyList();
  public List<String> dp_installed = Collections.emptyList();
  public List<String> dp_fail_monitor = Collections.emptyList();
  public String app_name = "";
  public String app_package = "";
  public String app_md5 = "";
  public String app_logo = "";
  public int coin = 0;
  public int idea_id = 0;
  public String idea_id_str = "";

  public String btn_text = "";
  public int sub_category = 0;
  public String ext_video_tag_title = "";
  public int app_comment_num = 0;
  public double app_score = 0;
  public String ext_video_icon_title = "";
  public List<String> download_begin_monitor = Collections.emptyList();
  public List<String> download_end_monitor = Collections.emptyList();
  public List<String> installation_begin_monitor = Collections.emptyList();
  public List<String> installation_end_monitor = Collections.emptyList();
  public List<String> view_ability = Collections.emptyList();
  /**
   * Steps whose time is a delay in seconds after the show; each is scheduled once and then
   * removed.
   */
  public List<StepImp> delay_imp = Collections.emptyList();
  public String card_url = "";
  public String source_mark = "";
  public int ad_src = 0;
  public int tbtj_coin = 0;
  public String dspslotid = "";
  @Deprecated
  public int mediaSource = 0;
  public int dsp_first_click = 0;

  public String common_body = "";
  /**
   * Extra monitor bodies that replaceMonitorImp merges into video_imp by show_time.
   */
  public List<MonitorBodyImp> video_trace = Collections.emptyList();
  public List<MonitorBodyImp> activation_trace = Collections.emptyList();

  public int site_target_type = 1;
  public int user_id = 0;
  public int class_id = 0;
  public String class_name = "";
  public String title_sign = "";
  public List<String> material_sign = Collections.emptyList();

  public List<String> ext_urls = Collections.emptyList();
  public String logo_url = "";
  public String video_logo = "";
  public int duration = 0;
  /**
   * Steps matched to the playback second in onScaleShowedReportURL; this list needs to be mutable
   * once anything is merged into it.
   */
  public List<StepImp> video_imp = Collections.emptyList();
  /**
   * Steps looked up by event name when the playing state changes; they are not removed, so a
   * repeated state sends again.
   */
  public List<StepImp> event_video_imp = Collections.emptyList();
  public List<StepImp> activation_url = Collections.emptyList();
  /**
   * When non-zero, it is added as a "page-index" header before impressions are sent.
   */
  public int page_index;

  /**
   * When 1, filtered requests get an empty Referer header.
   */
  public int do_referer;
  /**
   * Non-zero means the first click URL sent also adds an "auto-click" header, after which this
   * resets to 0.
   */
  public int auto_click;
  /**
   * When set, it overrides User-Agent in getFilterHeader.
   */
  public String ua;
  private int __styleId = 0;
  private String __featureId = "";
  /**
   * The three click rules are only replaced by non-empty values; a non-empty clicked or _802 rule
   * makes a click cache its info under a rule-specific key.
   */
  private String installClickRule = "";
  private String clickedClickRule = "";
  private String _802ClickRule = "";
  public List<Integer> img_clip_points;
  public String template_url = "";
  /**
   * The download-ad list that rcvDlAdMonitor last picked; it is the dl_ad list itself, so clearing
   * it also empties that list in dl_ad.
   */
  List<String> urls = Collections.emptyList();
  public DlAdInfo dl_ad;
  @JSONBeanFrm.FieldName(fieldname = "dsp_media_id")
  public String dspMediaId;
  @JSONBeanFrm.FieldName(fieldname = "group_id")
  public int groupId;
  @JSONBeanFrm.FieldName(fieldname = "plan_id")
  public int planId;
  public int put_type;
  public int site_id;
  public AppInformation app_information;
  public WXExt weixin_ext;
  public String addon_ids;
  public String bid_ocpc;
  public int app_player_num;
  public String ad_logo_url;
  public ExternalApiModel externalApiModel;
  @JSONBeanFrm.FieldName(fieldname = "clip_content")
  public String clipContent;
  public NativeMaterial() {
  }
  /**
   * Returns null unless "bottoming_data" is a Map. Missing or wrongly typed entries fall back to
   * empty strings and 0 through castOrDefault. app fields are only overwritten by non-empty
   * "appInfo" values.
   */
  public static NativeMaterial fromBottomingUnion(@NonNull ICliBundle lCliBundle) {
    NativeMaterial lNativeMaterial = null;

    Serializable serializable = lCliBundle.tbundle.getSerializable("bottoming_data");

    if (serializable instanceof Map) {

      @SuppressWarnings("unchecked")
      Map<String, Object> serializableCasted = (Map<String, Object>) serializable;

      lNativeMaterial = new NativeMaterial();
      lNativeMaterial.title = TypeCastUtils.castOrDefault(serializableCasted.get("title"), String.class, "");
      lNativeMaterial.desc = TypeCastUtils.castOrDefault(serializableCasted.get("desc"), String.class, "");
      lNativeMaterial.height = TypeCastUtils.castOrDefault(serializableCasted.get("height"), Integer.class, 0);
      lNativeMaterial.width = TypeCastUtils.castOrDefault(serializableCasted.get("width"), Integer.class, 0);
      List<String> image_url_list =
          TypeCastUtils.cast(serializableCasted.get("image_url_list"), List.class);
      // The first image becomes url and any others become ext_urls, as a subList view of the
      // source list. For example, [A, B, C] gives url A and ext_urls [B, C].
      if(!MapUtils.isEmpty(image_url_list)) {
        lNativeMaterial.url = image_url_list.get(0);
        if(image_url_list.size() > 1) {
          lNativeMaterial.ext_urls = image_url_list.subList(1, image_url_list.size());
        }
      }

      // A short title is replaced by desc when both are present. For example, title "Sale" (4
      // chars) with desc "Big summer sale" becomes "Big summer sale"; a 12-char title is kept.
      if (!TextUtils.isEmpty(lNativeMaterial.desc)&&!TextUtils.isEmpty(lNativeMaterial.title)&&lNativeMaterial.title.length()<12){
        lNativeMaterial.title=lNativeMaterial.desc;
      }
      Bundle appInfo = lCliBundle.tbundle.getBundle("appInfo");
      if (appInfo!=null){
        if (!TextUtils.isEmpty(appInfo.getString("applogo"))) {
          lNativeMaterial.app_logo = appInfo.getString("applogo");
        }
        if (!TextUtils.isEmpty(appInfo.getString("appname"))) {
          lNativeMaterial.app_name = appInfo.getString("appname");
        }
        if (!TextUtils.isEmpty(appInfo.getString("apppackage"))) {
          lNativeMaterial.app_package = appInfo.getString("apppackage");
        }
        // app_information is always null on a new instance here, so any non-null appInfo bundle
        // creates it, even when all four protocol fields are empty.
        if(lNativeMaterial.app_information==null) {
          lNativeMaterial.app_information = new AppInformation();
        }
        if (!TextUtils.isEmpty(appInfo.getString("privacy_protocol_url"))) {
          lNativeMaterial.app_information.privacy_protocol_url = appInfo.getString("privacy_protocol_url");
        }
        if (!TextUtils.isEmpty(appInfo.getString("permission_protocol_url"))) {
          lNativeMaterial.app_information.permission_protocol_url = appInfo.getString("permission_protocol_url");
        }
        if (!TextUtils.isEmpty(appInfo.getString("developers"))) {
          lNativeMaterial.app_information.developers = appInfo.getString("developers");
        }
        if (!TextUtils.isEmpty(appInfo.getString("app_version"))) {
          lNativeMaterial.app_information.app_version = appInfo.getString("app_version");
        }
      }
      // type is read from the "interaction_type" map key and defaults to 0 when that key is
      // absent.
      lNativeMaterial.type = TypeCastUtils.castOrDefault(serializableCasted.get("interaction_type"), Integer.class, 0);
    }

    return lNativeMaterial;
  }

  /**
   * 处理ICliBundle类型
   */
  @Override
  public ICliBundle toICliBundle() {
    ICliBundle lICliBundle = new ICliBundle();
    lICliBundle.DataType = 1;
    // DataContent carries the material type, and the tbundle entries below carry everything that
    // the bundle's fixed fields do not hold.
    lICliBundle.DataContent = type;
    lICliBundle.title = title;
    lICliBundle.content = desc;
    lICliBundle.img_extra_title = title;
    lICliBundle.img_extra_desc = desc;
    lICliBundle.video_duration = duration;
    lICliBundle.img_width = width;
    lICliBundle.img_height = height;
    lICliBundle.tbundle.putString("dp_url", dp_url);
    lICliBundle.tbundle.putString("market_url", market_url);

    Map<String, Object> lMapBottoming = new HashMap<>();
    // The map is copied into a HashMap so that the stored value is Serializable. Its image list is
    // in getBmpUrlList order, with the logo first when present.
    lMapBottoming.put("image_url_list", getBmpUrlList());
    lICliBundle.tbundle.putSerializable("bottoming_data", new HashMap<>(lMapBottoming));

    // Video-second steps are flattened into second -> URL array; see timeTickFetch for duplicate
    // seconds.
    lICliBundle.tbundle.putSerializable("activation_url", timeTickFetch(activation_url));
    lICliBundle.tbundle.putInt("interaction_type", interaction_type);

    lICliBundle.tbundle.putInt("sub_category", sub_category);
    lICliBundle.tbundle.putStringArray("download_begin_monitor",
        download_begin_monitor.toArray(new String[download_begin_monitor.size()]));
    lICliBundle.tbundle.putStringArray("download_end_monitor",
        download_end_monitor.toArray(new String[download_end_monitor.size()]));
    lICliBundle.tbundle.putStringArray("installation_begin_monitor",
        installation_begin_monitor.toArray(new String[installation_begin_monitor.size()]));
    lICliBundle.tbundle.putStringArray("installation_end_monitor",
        installation_end_monitor.toArray(new String[installation_end_monitor.size()]));

    Bundle appInfo = new Bundle();
    appInfo.putString("apppackage", app_package);
    appInfo.putString("appmd5", app_md5);
    appInfo.putString("appname", app_name);
    // The logo falls back from app_logo to video_logo and then to a fixed default image address.
    appInfo.putString("applogo", TextUtils.isEmpty(app_logo) ? (TextUtils.isEmpty(video_logo) ? "https://cdn.adsdk.example/nsdk/res/imgstatic/ic_default_small_video.png" : video_logo): app_logo);
    lICliBundle.tbundle.putBundle("appInfo", appInfo);

    // A non-zero numeric id wins: idea_id 42 gives "42", and idea_id 0 uses idea_id_str.
    lICliBundle.tbundle.putString("idea_id", idea_id != 0 ? (idea_id + "") : idea_id_str);
    return lICliBundle;
  }

  @Override
  public List<String> getBmpUrlList() {
    List<String> result = new ArrayList<>();
    if (!TextUtils.isEmpty(logo_url)) result.add(logo_url);
    if (!TextUtils.isEmpty(url) && (type != 4)) result.add(url);

    if (!MapUtils.isEmpty(ext_urls) && (type != 4)) result.addAll(ext_urls);
    return result;
  }

  @Override
  public void doClick(View view) {
  }

  @Override
  public String getClickUrl() {
    return c_url;
  }

  @Override
  public String getClickUrl(Map<String, Integer> data) {
    // Position macros are filled only when a non-empty position map is given; otherwise the raw
    // c_url is returned.
    if (!MapUtils.isEmpty(data)) {
      return MaterialUtils.fillPositionUrl(data, c_url);
    }
    return getClickUrl();
  }

  public int getInteractionType() {
    return interaction_type;
  }

  @Override
  public String getLogoUrl() {
    return logo_url;
  }

  @Override
  public String getMajorImageUrl() {
    return url;
  }

  @Override
  public String getTitle() {
    return title;
  }

  public TraceRcvBean getTraceRcvBean() {
    return new TraceRcvBean(getSearchID(), idea_id);
  }

  /**
   * Counts as empty only when the image URL, click URL, impression list and click list are all
   * empty.
   */
  @Override
  public boolean isEmpty() {
    return TextUtils.isEmpty(url) && TextUtils.isEmpty(c_url) && MapUtils.isEmpty(imp) && MapUtils.isEmpty(clk);
  }

  @Override
  public void onClickedReport() {
    try {
      rcvDlAdMonitor(MonitorType.onClick);
      if (null != clk && clk != Collections.EMPTY_LIST && clk.size() > 0) {
        if (onClickedLock.tryLock()) {
          // Internal click URLs get ".06" plus the Base64 put_type JSON. An empty string, from a
          // failed encoding, leaves them unchanged.
          String putTypeValueStr = getRealPutType();
          List<String> finalList = new ArrayList<String>();
          for (String tmpString : clk) {
            if (UrlChecker.isInternalUrl(tmpString)) {
              if (!TextUtils.isEmpty(putTypeValueStr)) {
                tmpString += ".06" + putTypeValueStr;
              }
            }
            finalList.add(tmpString);
          }
          // Must run before clk is cleared below, since cacheClkInfo reads clk.
          if (MaterialUtils.containsFeature(__featureId, "704204") ||
              !TextUtils.isEmpty(clickedClickRule) ||
              !TextUtils.isEmpty(_802ClickRule)) {
            cacheClkInfo();
          }
          if(!MaterialUtils.containsFeature(__featureId, "687179")){
            showExternalApiDialog();
          }
          rcvMonitor(MonitorType.onClick, finalList, getExtraMap());
          // Clearing clk makes later clicks on this material skip the click report.
          clk = Collections.emptyList();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onClickedReport",
          String.valueOf(e.getMessage()), e);
    } finally {
      // unlock is attempted even when tryLock failed or was never reached. The
      // IllegalMonitorStateException thrown for a lock this thread does not hold is ignored.
      try {
        onClickedLock.unlock();
      } catch (IllegalMonitorStateException e) {
      }
    }
  }

  /**
   * 添加广告屏幕位置的上报接口
   */

  @Override
  public void onClickedReportWithPosition(Map<String, Integer> positionMap) {
    try {
      rcvDlAdMonitor(MonitorType.onClick);
      if (null != clk && clk != Collections.EMPTY_LIST && clk.size() > 0) {
        if (onClickedLock.tryLock()) {
          String putTypeValueStr = getRealPutType();
          String data05 = "";
          if (positionMap != null && positionMap.size() > 0){
            try {
              JSONObject data05Json = new JSONObject();
              //up即为down
              data05Json.put("down_x", String.valueOf(positionMap.get("up_x")));
              // A missing key is written as the string "null" by String.valueOf.
              data05Json.put("down_y", String.valueOf(positionMap.get("up_y")));
              data05Json.put("slot_h", String.valueOf(positionMap.get("slot_h")));
              data05Json.put("slot_w", String.valueOf(positionMap.get("slot_w")));
              data05 = Base64.encodeToString(data05Json.toString().getBytes(), Base64.NO_WRAP| Base64.URL_SAFE);
            } catch (Throwable t) {
              t.printStackTrace();
              ErrorReporter.report(this, "exp_NativeMaterial_onClickedReportWithPosition", t.getMessage(), t);
            }
          }
          List<String> finalList = new ArrayList<String>();
          for (String tmpString : clk) {
            if (UrlChecker.isInternalUrl(tmpString)) {
              if (!TextUtils.isEmpty(data05)) {
                tmpString += ".05" + data05;
              }
              if (!TextUtils.isEmpty(putTypeValueStr)) {
                tmpString += ".06" + putTypeValueStr;
              }
            }
            finalList.add(tmpString);
          }
          // This writes into the caller's map. An empty but non-null map still reaches
          // fillPositionUrls, without the ".05" suffix.
          if (positionMap!=null){
            positionMap.put("ad_src",ad_src);
            finalList = new ArrayList<String>(MaterialUtils.fillPositionUrls(positionMap, finalList));
          }
          if (MaterialUtils.containsFeature(__featureId, "704204") ||
              !TextUtils.isEmpty(clickedClickRule) ||
              !TextUtils.isEmpty(_802ClickRule)) {
            cacheClkInfo();
          }
          if(!MaterialUtils.containsFeature(__featureId, "687179")){
            showExternalApiDialog();
          }
          rcvMonitor(MonitorType.onClick,  finalList, getExtraMap());
          clk = Collections.emptyList();
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onClickedReportWithPosition2", t.getMessage(), t);
    } finally {
      try {
        onClickedLock.unlock();
      } catch (IllegalMonitorStateException ignored) {
      }
    }
  }

  @Override
  public void onDpClickedReport() {
    try {
      if (null != dp_clk && dp_clk != Collections.EMPTY_LIST &&
          dp_clk.size() > 0) {
        // Internal URLs use the global receive headers, and others use the filtered headers with
        // UA and Referer overrides.
        for (String s : dp_clk) {
          if (UrlChecker.isInternalUrl(s)) {
            HttpReporter.report(s, getGlobalRcvHeader(), null);
          } else {
            HttpReporter.report(s, getFilterHeader(), null);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onDpClickedReport",
          String.valueOf(e.getMessage()), e);
    }
  }

  /**
   * Sends hxj_url as a show event once under onShowedLock, then empties it.
   */
  public void onHxjUrlReport() {
    try {
      if (null != hxj_url && hxj_url != Collections.EMPTY_LIST &&
          hxj_url.size() > 0) {
        if (onShowedLock.tryLock()) {
          rcvMonitor(MonitorType.onShow, hxj_url, getExtraMap());
          hxj_url = Collections.emptyList();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onShowedReport",
          String.valueOf(e.getMessage()), e);
    } finally {
      try {
        onShowedLock.unlock();
      } catch (IllegalMonitorStateException e) {
      }
    }
  }

  @Override
  public void onPlayingStateChanged(int status, long position) {
    // Only start (0), pause (2), stop (4) and complete (5) are reported; any other status does
    // nothing. A missing event step gives null, which reportEventImp ignores.
    switch (status) {
      case 0://播放开始
        reportEventImp(getEventVideoStepImp(StepImp.EVENT_START));
        break;
      case 2://暂停
        reportEventImp(getEventVideoStepImp(StepImp.EVENT_PAUSE));
        break;
      case 4://停止
        reportEventImp(getEventVideoStepImp(StepImp.EVENT_EXIT));
        break;
      case 5: //播放完成
        reportEventImp(getEventVideoStepImp(StepImp.EVENT_COMPLETE));
        break;
    }
  }

  /**
   * 根据秒触发视频的上报事件
   */
  @Override
  public void onScaleShowedReportURL(int second) {
    synchronized (scaledLock) {
      List<StepImp> toBeDeleteImps = new ArrayList<StepImp>();
      for (StepImp stepImp : video_imp) {
        if (stepImp.time == second) {
          Logger.log("VideoImps", "第%d秒触发监控上报", second);
          reportEventImp(stepImp);
          toBeDeleteImps.add(stepImp);
        }
      }
      if (toBeDeleteImps.size() > 0) {
        video_imp.removeAll(toBeDeleteImps);
      }
    }
  }

  /**
   * Each URL has its timestamp macros filled at send time. This also updates the client-timestamp
   * header before the request.
   */
  private void reportEventImp(StepImp stepImp) {
    if (stepImp == null) {
      return;
    }
    if (null != stepImp.imp_url
        && stepImp.imp_url != Collections.EMPTY_LIST && stepImp.imp_url.size() > 0) {
      for (String s : stepImp.imp_url) {
        s = replaceTimestamp(s);
        if (UrlChecker.isInternalUrl(s)) {
          HttpReporter.report(s, getGlobalRcvHeader(), null);
        } else {
          HttpReporter.report(s, getFilterHeader(), null);
        }
      }
    }
  }

  /**
   * 根据键值延时上报的监控
   */
  @Override
  public void onShowedDelayReportURL() {
    synchronized (delayLock) {
      List<StepImp> delayList = new ArrayList<StepImp>();
      for (final StepImp stepImp : delay_imp) {
        if (null != stepImp.imp_url
            && stepImp.imp_url != Collections.EMPTY_LIST && stepImp.imp_url.size() > 0) {
          delayList.add(stepImp);
          post(new TaskUtils.Task() {
            @Override
            public void execute() {
              for (String s : stepImp.imp_url) {

                if (UrlChecker.isInternalUrl(s)) {
                  HttpReporter.report(s, getGlobalRcvHeader(), null);
                } else {
                  HttpReporter.report(s, getFilterHeader(), null);
                }
              }
            }
          }, stepImp.time * 1000);
        }
      }
      if (delayList.size() > 0) {
        delay_imp.removeAll(delayList);
      }
    }

  }

  @Override
  public void onShowedExposeReport(View pView) {
    try {
      if (viewAbilityLock.tryLock() && 4 != type) {
        if (view_ability != null && view_ability.size() > 0) {
          mmaMonitor(view_ability, pView);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onShowedExposeReport",
          String.valueOf(e.getMessage()), e);
    } finally {
      try {
        viewAbilityLock.unlock();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  @Override
  public void onShowedReport() {
    try {
      rcvDlAdMonitor(MonitorType.onShow);
      if (null != imp && imp != Collections.EMPTY_LIST && imp.size() > 0) {
        if (onShowedLock.tryLock()) {
          if (page_index != 0) {
            addHeader("page-index", page_index + "");
          }

          rcvMonitor(MonitorType.onShow, imp, getExtraMap());
          imp = Collections.emptyList();
          // The dsp_first_click value is handed on only after impressions were actually sent.
          DspFirstClickHelper.setDspFirstClick(dsp_first_click);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onShowedReport",
          String.valueOf(e.getMessage()), e);
    } finally {
      try {
        onShowedLock.unlock();
      } catch (IllegalMonitorStateException e) {
      }
    }
  }

  @Override
  public void onVideoExposeReport(View pView, int videoPlayType) {
    try {
      if (viewAbilityLock.tryLock() && 4 == type) {
        if (view_ability != null && view_ability.size() > 0) {
          mmaMonitor(view_ability, pView, videoPlayType);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onVideoExposeReport",
          String.valueOf(e.getMessage()), e);
    } finally {
      try {
        viewAbilityLock.unlock();
      } catch (Exception e1) {
        e1.printStackTrace();
      }
    }
  }

  /**
   * Picks the dl_ad list that matches the phase (response, show or click). If dl_ad is null, the
   * list picked last stays in urls. Internal URLs go out with the global headers; external ones
   * get __VERSION__, __PKGNAME__ (this app's package) and __SEARCHID__ filled and use dl_ad's UA
   * and Referer. The list is cleared after sending.
   */
  public void rcvDlAdMonitor(MonitorType type) {
    sdk.ad.core.download.monitor.hook.DownloadMonitorHook.beforeReport();
    try {
      if (dl_ad != null) {
        if (MonitorType.onResponse.equals(type)) {
          urls = dl_ad.dl_imp_resp;
        } else if (MonitorType.onShow.equals(type)) {
          urls = dl_ad.dl_imp_show;
        } else if (MonitorType.onClick.equals(type)) {
          urls = dl_ad.dl_click;
        }
      }
      if (null != urls && urls.size() > 0) {
        if (onShowedLock.tryLock()) {
          if (!MapUtils.isEmpty(urls)) {
            for (String s : urls) {
              if (UrlChecker.isInternalUrl(s)) {
                HttpReporter.report(s, getGlobalRcvHeader(),getExtraMap());
              } else {
                HttpReporter.reportExternal(
                    s.replace("__VERSION__",
                        "3.462")
                        .replace("__PKGNAME__",
                            AppContextHolder.getContext().getPackageName())
                        .replace("__SEARCHID__",
                            getSearchID()), getFilterDlAdHeader(), getExtraMap());
              }
            }
          }
          urls.clear();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      ErrorReporter.report(this, "exp_NativeMaterial_onDLReport:" + type,
          String.valueOf(e.getMessage()), e);
    } finally {
      try {
        onShowedLock.unlock();
      } catch (IllegalMonitorStateException e) {
      }
    }
  }

  /**
   * When auto_click is 0, "auto-click" is removed from the global headers. The identity check
   * skips the shared empty map.
   */
  public void rcvMonitor(MonitorType type, List<String> monitorUrls, Map<String, String> extra) {
    if (auto_click==0){
      Map<String, String> headers = getGlobalRcvHeader();
      if (headers != Collections.EMPTY_MAP) {
        headers.remove("auto-click");
      }
    }
    if (!MapUtils.isEmpty(monitorUrls)) {
      for (String murl : monitorUrls) {
        rcvMonitor(type,murl,extra);
      }
    }
  }

  /**
   * For click URLs, auto_click is used once. For example, with auto_click 1 and clk [a, b],
   * sending a adds the header and sets auto_click to 0. The header is only removed by a later call
   * to the list overload.
   */
  private void rcvMonitor(MonitorType type, String murl, Map<String, String> extra) {
    if (TextUtils.isEmpty(murl)) return;

    Map<String, String> tmp = null;
    if (type.equals(MonitorType.onClick)) {
      if (auto_click!=0){
        addHeader("auto-click", auto_click + "");
        auto_click = 0;
      }
      // For ad_src 7, a copy of extra gets CLICK_DSP_FLAG so that the caller's map is left
      // unchanged.
      if (ad_src==7){
        tmp = new HashMap<>(extra);
        tmp.put("CLICK_DSP_FLAG", "true");
      }
      murl = replaceTimestamp(murl);
    }
    // MMA URLs go to MmaReporter when it is enabled. Only show and click types are handled there,
    // so an MMA URL of any other type is not sent at all.
    if (sdk.ad.core.track.mma.report.impl.MmaReporter.isEnabled()
        && sdk.ad.core.track.mma.report.impl.MmaReporter.isMmaUrl(murl)) {
      Logger.log("AdxNode", "mma report：%s", murl);
      switch (type) {
        case onShow:
          sdk.ad.core.track.mma.report.impl.MmaReporter.reportShow(murl);
          break;
        case onClick:
          sdk.ad.core.track.mma.report.impl.MmaReporter.reportClick(murl);
          break;
      }
    } else {
      if (UrlChecker.isInternalUrl(murl)) {
        HttpReporter.report(murl, getGlobalRcvHeader(),tmp != null?tmp:extra);
      } else {
        HttpReporter.report(murl, getFilterHeader(),tmp != null?tmp:extra);
      }
    }
  }


  /**
   * Stores one ClickAdInfo built from the non-internal click URLs, the rules, the ids and the
   * current time. It does nothing without clk or app_package. It goes into the shared static map
   * under app_package plus a suffix: "0" for the feature, "1" for the clicked rule, "2" for the
   * _802 rule. For example, "com.x" with only the clicked rule is stored as "com.x1". A later
   * click for the same package overwrites the entry.
   */
  public void cacheClkInfo() {
    if (clk.isEmpty() || TextUtils.isEmpty(app_package)){
      return;
    }
    List<String> clkList = new ArrayList<>();
    for (String url : clk) {
      if (UrlChecker.isInternalUrl(url)) {
        continue;
      }
      clkList.add(url);
    }
    ClickAdInfo clickAdInfo = new ClickAdInfo();
    clickAdInfo.setClkList(clkList);
    clickAdInfo.setTraceRcvBean(getTraceRcvBean());

    clickAdInfo.setHeaderMap(getFilterHeader());
    clickAdInfo.setInstallClickRule(installClickRule);
    clickAdInfo.setClickedClickRule(clickedClickRule);
    clickAdInfo.set_802ClickRule(_802ClickRule);
    clickAdInfo.setUserId(user_id);
    clickAdInfo.setPlanId(planId);
    clickAdInfo.setUnitId(groupId);
    clickAdInfo.setPresentTimer(System.currentTimeMillis());
    if (MaterialUtils.containsFeature(__featureId, "704204")) {
      DeviceConstants.clickAdInfoMap.put(app_package + "0", clickAdInfo);
      Logger.log("ClickAdInfo", "存入map中：" + DeviceConstants.clickAdInfoMap.toString());
    }
    if (!TextUtils.isEmpty(clickedClickRule)){
      DeviceConstants.clickAdInfoMap.put(app_package + "1", clickAdInfo);
    }
    if (!TextUtils.isEmpty(_802ClickRule)){
      DeviceConstants.clickAdInfoMap.put(app_package + "2", clickAdInfo);
    }
  }

  /**
   * Every call also sets the client-timestamp header to the same seconds value used in the URL.
   * For example, millis = 1700000000123 replaces __TS__ with 1700000000 and __TSMS__ with
   * 1700000000123.
   */
  public String replaceTimestamp(String url) {
    // An empty or null url is returned as is, before the header is set.
    if (TextUtils.isEmpty(url)) return url;
    long millis = System.currentTimeMillis();
    long sec = millis / 1000;
    addHeader("client-timestamp", sec + "");
    return url.replace("__TS__", sec + "").replace("__TSMS__", millis + "");
  }

  /**
   * Wraps the put type value as {"put_type":n} in URL-safe Base64 without line breaks. It returns
   * "" if anything throws.
   */
  private String getRealPutType() {
    String putTypeValueStr = "";
    try {
      int putTypeValue = getRealPutTypeValue();
      JSONObject putTypeJson = new JSONObject();
      putTypeJson.put("put_type", putTypeValue);
      putTypeValueStr =
          Base64.encodeToString(putTypeJson.toString().getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    } catch (Throwable t) {
      t.printStackTrace();
      ErrorReporter.report(this,
          "exp_NativeMaterial_onClickedReportWithPosition", t.getMessage(), t);
    }
    return putTypeValueStr;
  }

  public int getRealPutTypeValue() {
    int putTypeValue = 0;
    try {
      if (TextUtils.isEmpty(app_package)) {
        if (!TextUtils.isEmpty(dp_url)) {
          if (dp_url.contains("market://")) {
            putTypeValue = 1;
          } else if (PackageUtils.canOpenUrl(AppContextHolder.getContext(), dp_url)) {
            putTypeValue = 2;
          } else if (PackageUtils.canOpenUrl(AppContextHolder.getContext(), market_url)) {
            putTypeValue = 1;
          }
        }
      } else {
        if (PackageUtils.isAppInstalled(AppContextHolder.getContext(), app_package)) {
          putTypeValue = 2;
        } else if (!TextUtils.isEmpty(c_url)) {
          putTypeValue = 1;
        } else {
          try {
            DownloadQueryManager downloadQueryManager =
                DownloadQueryManager.getInstance(AppContextHolder.getContext());
            DownloadEntity entity = downloadQueryManager.queryByPackage(app_package);
            if (entity != null) {
              if (!TextUtils.isEmpty(entity.downloadUrl)) {
                putTypeValue = 1;
              }
            }
          } catch (Throwable t) {
          }
        }
      }
    } catch (Throwable t) {
      t.printStackTrace();
    }

    return putTypeValue;
  }

  /**
   * A new map is built on each call, so callers can change it without affecting other reports.
   */
  private Map<String, String> getExtraMap() {
    return new MapHelper.Builder<String, String>()
        .put("idea_id", idea_id + "")
        .put("iclicashsid", getSearchID() + "")
        .build();
  }


  /**
   * Returns the first step whose event matches, or null when the list is empty or nothing matches.
   */
  private StepImp getEventVideoStepImp(String event) {
    if (event_video_imp != null && event_video_imp.size() > 0) {
      for (StepImp stepImp : event_video_imp) {
        if (TextUtils.equals(stepImp.getEvent(), event)) {
          Logger.log("VideoImps","触发监控上报" +event);
          return stepImp;
        }
      }
    }
    return null;
  }


  /**
   * dl_ad must be non-null here, since its UA and Referer are read directly.
   */
  private Map<String, String> getFilterDlAdHeader() {
    Map<String, String> headers = new HashMap<>();
    headers.put("User-Agent",dl_ad.dl_ua);
    headers.put("Referer",dl_ad.dl_refer);
    return headers;
  }

  /**
   * An immutable empty map is replaced so that the puts below do not throw. A set ua overrides
   * User-Agent, and do_referer 1 blanks Referer.
   */
  public Map<String, String> getFilterHeader() {
    Map<String, String> headers = getGlobalRcvHeader();
    if (headers==Collections.EMPTY_MAP){
      headers = new HashMap<String, String>();
    }
    if (!TextUtils.isEmpty(ua)) {
      headers.put("User-Agent", ua);
    }
    if (do_referer == 1) {
      headers.put("Referer","");
    }
    return headers;
  }

  public String getMonitorBodyUrl(MonitorBodyImp monitorBodyImp) {
    // Appends common_body, show_time and event_type as query parameters to the body's header URL.
    return new UrlBuilder(monitorBodyImp.header).addParam("common_body", common_body)
        .addParam("show_time", monitorBodyImp.show_time)
        .addParam("event_type",monitorBodyImp.event_type).toString();
  }

  public void replaceMonitorImp() {
    // An empty video_imp may be the immutable empty list, so it is replaced with a list that
    // accepts the merged steps.
    if (!video_trace.isEmpty() && video_imp.isEmpty()){
      video_imp = new ArrayList<>();
    }
    replaceMonitorBody(video_trace,video_imp);
  }

  /**
   * Adds each body's URL to every step with the same time, or appends a new step when none
   * matches. For example, steps {3:[a]} with bodies at 3 and 5 become {3:[a, b3], 5:[b5]}. When
   * stepImps starts empty, each body gets its own step, even if two share a time.
   */
  public void replaceMonitorBody(List<MonitorBodyImp> bodyImps, List<StepImp> stepImps) {
    if (bodyImps != null && !bodyImps.isEmpty() && stepImps != null) {
      if (stepImps.size() > 0) {
        for (MonitorBodyImp monitorBodyImp : bodyImps) {
          int show_time = monitorBodyImp.show_time;
          boolean isSame = false;
          for (StepImp step : stepImps) {
            if (step.time == show_time) {
              isSame = true;
              step.imp_url.add(getMonitorBodyUrl(monitorBodyImp));
            }
          }
          if (!isSame) {
            List<String> urlList = new ArrayList<>();
            urlList.add(getMonitorBodyUrl(monitorBodyImp));
            stepImps.add(new StepImp(monitorBodyImp.show_time, urlList));
          }
        }
      } else {
        for (MonitorBodyImp monitorBodyImp : bodyImps) {
          List<String> urlList = new ArrayList<>();
          urlList.add(getMonitorBodyUrl(monitorBodyImp));
          stepImps.add(new StepImp(monitorBodyImp.show_time, urlList));
        }
      }
    }
  }

  /**
   * Maps each step's second to its URL array; a later step with the same second overwrites an
   * earlier one. For example, (3,[a]) then (3,[b]) gives {3:[b]}. A null list gives an empty map.
   */
  public static HashMap<Integer, String[]> timeTickFetch(List<? extends StepImp> video_imp) {
    HashMap<Integer, String[]> result = new HashMap<>();
    if (video_imp != null) {
      for (int i = 0; i < video_imp.size(); i++) {
        StepImp timeTickImp = video_imp.get(i);
        Integer key = timeTickImp.time;
        String[] value = timeTickImp.imp_url.toArray(new String[timeTickImp.imp_url.size()]);
        result.put(key, value);
      }
    }
    return result;
  }

  public void showExternalApiDialog() {
    // The dialog shows when ExternalApiManager is enabled and either interaction_type is not 2 or
    // the app is already installed.
    if((interaction_type != 2 ||
            PackageUtils.isAppInstalled(AppContextHolder.getContext(),app_package) )&&
            ExternalApiManager.isEnabled()){
      final Activity activity = ActivityTracker.getInstance().getCurrentActivity();
      if(activity!=null&&!activity.isFinishing()){
        final ExternalApiDialog dialog = new ExternalApiDialog(activity,ExternalApiManager.getDialogConfig());
        // The dialog is built at once but shown 2000 ms later, and only if the same activity has
        // not started finishing by then.
        HandlerHolder.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            if(activity!=null&&!activity.isFinishing()) {
              dialog.show();
            }
          }
        }, 2000);
      }
    }
  }

  /**
   * Empty values are ignored, so an earlier feature id cannot be cleared by passing an empty
   * string.
   */
  public void setFeatureId(String featureid) {
    if (!TextUtils.isEmpty(featureid)){
      this.__featureId = featureid;
    }
  }

  public void setStyleId(int styleid) {
    this.__styleId = styleid;
  }

  public void setInstallClickRule(String installClickRule) {
    if (!TextUtils.isEmpty(installClickRule)){
      this.installClickRule = installClickRule;
    }
  }

  public void setClickedClickRule(String clickedClickRule) {
    if (!TextUtils.isEmpty(clickedClickRule)){
      this.clickedClickRule = clickedClickRule;
    }
  }

  public void set_802ClickRule(String _802ClickRule) {
    if (!TextUtils.isEmpty(_802ClickRule)){
      this._802ClickRule = _802ClickRule;
    }
  }
}
