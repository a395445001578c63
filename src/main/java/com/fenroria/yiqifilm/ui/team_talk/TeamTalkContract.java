/*
 * Declares the view and presenter interface pairs for the team talk screens: the team list, a
 * single notice's detail, the talk page with its time notices and film screening data, sending a
 * notice with uploads, and the paged notice list. Each View interface is typed by its matching
 * Presenter through BaseView. Presenter requests return nothing, and each one has view methods for
 * its success and its failure outcome, so all results arrive as calls on the view.
 */
package com.fenroria.yiqifilm.ui.team_talk;

import androidx.annotation.NonNull;

import com.fenroria.yiqifilm.data.HisTeamNotice;
import com.fenroria.yiqifilm.data.NetTeamNotice;
import com.fenroria.yiqifilm.data.RushTicRes;
import com.fenroria.yiqifilm.data.TeamTalk;
import com.fenroria.yiqifilm.data.UploadFile;
import com.fenroria.yiqifilm.ui.BasePresenter;
import com.fenroria.yiqifilm.ui.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

public interface TeamTalkContract {

    /**
     * The whole list of talks arrives in one call; this view has no paging or refresh path.
     */
    interface TeamListView extends BaseView<TeamListPresenter> {
        //初始化时获取当前用户所有团队交流
        void showTalk(List<TeamTalk> talk);

        //初始化时获取团队交流失败返回
        void getTalkError(String errMsg);
    }

    interface TeamListPresenter extends BasePresenter {
        //初始化时获取当前用户所有团队交流
        void getUsrTalk();
    }

    interface TeamNoticeDetailView extends BaseView<TeamNoticeDetailPresenter> {
        //获取团队通知详情
        void showTeamNoticeDetail(NetTeamNotice netTeamNotice);

        //获取团队通知详情失败返回
        void getTeamNoticeDetailError(String msg);
    }

    /**
     * Fetch and refresh take the same team and notice ids, and the detail view has one success and
     * one failure method for both of them.
     */
    interface TeamNoticeDetailPresenter extends BasePresenter {
        //获取团队通知详情
        void getTeamNoticeDetail(@NonNull String teamId, @NonNull String noticeId);

        //刷新团队通知详情
        void refreshTeamNoticeDetail(@NonNull String teamId, @NonNull String noticeId);
    }

    /**
     * getRushTicResError is the only failure method here that also receives the film id, so the
     * view can tell which film's screening request failed.
     */
    interface TeamTalkView extends BaseView<TeamTalkPresenter> {
        //显示团队历史时间通知
        void showTeamHisNotice(HisTeamNotice teamHisNotice);

        //获取团队历史时间通知失败返回
        void getTeamHisNoticeError(String msg);

        //确认历史时间通知成功返回
        void closeTimeNoticeSuccess();

        //确认历史时间通知失败返回
        void closeTimeNoticeError(String msg);

        //获取团队电影排片信息
        void showRushTicRes(RushTicRes rushTicRes);

        //获取团队电影排片信息失败返回
        void getRushTicResError(String filmId, String msg);

    }

    interface TeamTalkPresenter extends BasePresenter {
        //获取团队历史时间通知
        void getTeamHisNotice(@NonNull String teamId);

        //确认历史时间通知
        void closeTimeNotice(@NonNull String teamId, @NonNull String nodeId);

        //获取团队电影排片信息
        void getTeamFilmTic(@NonNull String teamId, @NonNull String filmId, @NonNull int maxTime);
    }

    /**
     * File and image uploads report through separate method pairs, so a failed image upload does
     * not show up as a file error.
     */
    interface TeamSendNoticeView extends BaseView<TeamSendNoticePresenter> {
        //设置团队通知失败返回
        void setNoticeError(String msg);

        //设置团队通知成功返回
        void setNoticeSuccess();

        //上传文件成功返回
        void showFileFiles(List<UploadFile> mUploadFiles);

        //上传文件失败返回
        void uploadFileError(String msg);

        //上传图片成功返回
        void showImgFiles(List<UploadFile> mUploadFiles);

        //上传图片失败返回
        void uploadImgError(String msg);

    }

    /**
     * setTeamNotices takes files and images as plain strings, not the UploadFile lists that
     * showFileFiles and showImgFiles deliver, so the caller has to turn those upload results into
     * strings before sending the notice.
     */
    interface TeamSendNoticePresenter extends BasePresenter {

        //上传文件
        void uploadFile(@NonNull List<MultipartBody.Part> parts);

        //上传图片
        void uploadImg(@NonNull List<MultipartBody.Part> imgs);

        //设置团队通知
        void setTeamNotices(String teamId, String title, String text, String files, String images);
    }


    //阅读通知
    interface TeamTalkNoticeView extends BaseView<TeamTalkNoticePresenter> {
        //获取团队通知列表
        void showTeamNotice(List<NetTeamNotice> notices);

        //获取团队通知失败返回
        void getTeamNoticeError(String msg);

        //加载更多团队通知
        void loadMoreTeamNotice(List<NetTeamNotice> notices);

        //加载更多团队通知失败返回
        void loadMoreTeamNoticeError(String msg);

        //通知已全部加载
        void isLoadAll();

    }


    //阅读通知
    interface TeamTalkNoticePresenter extends BasePresenter {

        //获取团队通知列表
        void getTeamNotices(String teamId, int page);

        //刷新团队通知列表
        void refreshTeamNotices(String teamId, int page);

        //加载更多团队通知
        void loadMoreTeamNotices(String teamId, int page);

    }
}
