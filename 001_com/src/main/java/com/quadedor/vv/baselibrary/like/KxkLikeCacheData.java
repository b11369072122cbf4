package com.quadedor.vv.baselibrary.like;

import androidx.annotation.Keep;

/**
 * 点赞本地缓存、上报bean
 * 此对象存入本地数据库，注意变量名不可更改
 *
 */
@Keep
public class KxkLikeCacheData {
  /**
   * Stored in a local database by field name, so renaming any field here breaks reading rows
   * already saved.
   */
  public long likedTime;// 点赞时间毫秒
  public int type;// 3:点赞,4:取消点赞
  public int videoType;// 一期时为2，多期为3
  public String videoId;// 视频ID
  public String ivideoPlayletId;// 剧集id
  public String playletId;// 剧id
  public String episodeNum;// 第几集
  public String totalNum;// 总集数
  public String pName;// 合作方名称
  public String materialType; // 单集详情页点赞点击上报新增 按是否频道过滤，1(频道) ,2(首页),3(剧集频道),4(剧集详情)
  public String source; // 来源统计参数: 1、冷启（从桌面直接进入应用 或者 系统回收后 重新进入应用）;2、热启动（从任务切换器(recents位置)进入 或者 从通知栏进入 或者 从第三方进入）;3、3分钟回passport;4、投放到feeds(收藏页直接进入单集页面、详情页点击“点播放”按钮后进入单集播放页);6、非关注频道跳关注频道；
  /**
   * Defaults to false, so a row saved before this flag existed reads back as not using the host.
   */
  public boolean useHost = false; // 是否走域名
}
