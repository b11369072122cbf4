/*
 * Holds one photo's metadata as Gson fills it from JSON, with each field bound to a JSON key
 * through @SerializedName. The getters and setters only read and write the public fields, with no
 * checks or conversion, so code may also use the fields directly. mIsArtificial has no accessor
 * and is reached only through its field.
 */
package com.quadedor.vv.online.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PhotoDetail {
     /**
      * 缩略图地址
      */
     @SerializedName("thumbUrl")
     public String mThumbUrl;
     /**
      * 关联的id
      */
     @SerializedName("aggregateId")
     public int mAggregateId;
     /**
      * 关联的类型
      */
     @SerializedName("aggregateType")
     public int mAggregateType;
     /**
      * 原频道名字
      */
     @SerializedName("ensName")
     public String mEnsName;
     /**
      * 是否是人造内容
      */
     @SerializedName("isArtificial")
     public boolean mIsArtificial;
     /**
      * 话题名字
      */
     @SerializedName("topicName")
     public String mTopicName;
     /**
      * 话题封面
      */
     @SerializedName("topicCover")
     public Cover topicCover;
     /**
      * Gives Gson a no-argument constructor to create the instance before it sets fields. Keys
      * missing from the JSON leave their fields at the defaults: null for the strings and
      * topicCover, 0 for the ints, false for mIsArtificial.
      */
     public PhotoDetail() {
     }
     public int getAggregateId() {
          return mAggregateId;
     }
     public int getAggregateType() {
          return mAggregateType;
     }
     public String getEnsName() {
          return mEnsName;
     }
     public String getThumbUrl() {
          return mThumbUrl;
     }

     public Cover getTopicCover() {
          return topicCover;
     }

     public String getTopicName() {
          return mTopicName;
     }
     public void setAggregateId(int aggregateId) {
          mAggregateId = aggregateId;
     }
     public void setAggregateType(int aggregateType) {
          mAggregateType = aggregateType;
     }
     public void setEnsName(String ensName) {
          mEnsName = ensName;
     }
     public void setThumbUrl(String thumbUrl) {
          mThumbUrl = thumbUrl;
     }

     public void setTopicCover(Cover topicCover) {
          this.topicCover = topicCover;
     }

     public void setTopicName(String topicName) {
          mTopicName = topicName;
     }
}
