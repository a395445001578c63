package com.fenroria.yiqifilm;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenroria.yiqifilm.ui.team_talk.YiQiMsgViewHolderFile;
import com.fenroria.yiqifilm.ui.team_talk.YiQiMsgViewHolderHelper;
import com.fenroria.yiqifilm.ui.team_talk.YiQiMsgViewHolderReply;
import com.fenroria.yiqifilm.uitls.LogUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.YiQiTeamHelperAttachment;
import com.netease.nim.uikit.business.session.module.YiQiTeamReplyAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

/**
 * The application: keeps the Flutter host's engine and the channel that the native screens call
 * back into the Flutter part with.
 */
public class YFlutterApplication extends Application {
    public static final String CHANNEL = "com.fenroria.yiqifilm/native";

    private static YFlutterApplication instance;
    private FlutterEngine flutterEngine;
    private MethodChannel methodChannel;

    public static YFlutterApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        flutterEngine = new FlutterEngine(this);
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL);
        // the IM kit and the team chat's own message items
        NimUIKit.init(this);
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, YiQiMsgViewHolderFile.class);
        NimUIKit.registerMsgItemViewHolder(YiQiTeamHelperAttachment.class, YiQiMsgViewHolderHelper.class);
        NimUIKit.registerMsgItemViewHolder(YiQiTeamReplyAttachment.class, YiQiMsgViewHolderReply.class);
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("package info: " + e.getMessage());
            return new PackageInfo();
        }
    }

    /**
     * Hands a call to the Flutter host, which opens the matching Flutter page.
     */
    public void invokeMethod(String method, Object params, MethodChannel.Result result) {
        methodChannel.invokeMethod(method, params, result);
    }
}
