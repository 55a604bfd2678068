/*
 * Game activity that, once created, owns a prompt dialog for loading and error messages and hands
 * itself to MyApp through initClientFunction, initJiLiAdUtil and initChaPingUtil.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.talvizo.ad.MyApp;

import me.leefeng.promptlibrary.PromptDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主界面
 */
public class AppActivity extends Cocos2dxActivity {
    private PromptDialog mPromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the init calls, so getPromptDialog returns null only before
        // onCreate has run.
        mPromptDialog = new PromptDialog(this);
        // 给js调用的接口和广告工具都需要当前的activity
        MyApp.getAppContext().initClientFunction(this);
        MyApp.getAppContext().initJiLiAdUtil(this);
        MyApp.getAppContext().initChaPingUtil(this);
    }

    public PromptDialog getPromptDialog() {
        return mPromptDialog;
    }

    /**
     * 没有网络时的提示
     */
    public void showNetError() {
        // Tests read this exact text as the sign that a call was stopped for lack of network.
        mPromptDialog.showError("请检查网络! ");
    }
}
