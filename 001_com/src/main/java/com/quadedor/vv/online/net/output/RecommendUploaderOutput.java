/*
 * Author recommendation response: a request ID plus a list of users. Each User extends BaseVideo,
 * so it carries that base type and adds profile fields, follower and follow state, its own video
 * list and an exposed flag. Two Users count as equal when their userId strings match.
 */
package com.quadedor.vv.online.net.output;

import androidx.annotation.Keep;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseVideo;
import com.quadedor.vv.online.model.Videos;

import java.util.List;

/**
 * 百家号作者推荐
 *
 */
@Keep
public class RecommendUploaderOutput {

    public String realReqId;
    public List<User> users;

    /**
     * 推荐用户
     *
     */
    @Keep
    public class User extends BaseVideo {

        /**
         * recommendFrom starts at 0, the same value as FROM_OTHER.
         */
        public static final int FROM_MESSAGE = 1;
        public static final int FROM_OTHER = 0;
        /**
         * 用户主页
         */
        public String userHome;

        /**
         * 用户Id
         */
        public String userId;

        /**
         * 用户名称
         */
        public String username;

        /**
         * 性别
         */
        public String gender;

        /**
         * 年龄
         */
        public String age;

        /**
         * 粉丝数
         */
        public int followers;

        /**
         * 地址
         */
        public String area;

        /**
         * 简介
         */
        public String description;

        /**
         * 百家号号主认证信息
         */
        public String authentication;

        /**
         * 百家号认证状态 0:个人认证 1:企业认证 2:无专业证书
         */
        public int authorCode;

        /**
         * 关注状态
         */
        public int followType;

        /**
         * 来源  公众号、百家号
         */
        public String source;
        public List<Videos> videos;

        // 推荐理由
        public String rcmdReason;

        public int recommendFrom;

        public String videoId;

        /**
         * Starts false.
         */
        public boolean exposed;
        public Videos.ExtraData extData;

        /**
         * Compares userId only. It requires this object's userId to be non-null; a non-User
         * argument, or null, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof User) {
                return userId.equals(((User) obj).userId);
            }
            return false;
        }
    }
}
