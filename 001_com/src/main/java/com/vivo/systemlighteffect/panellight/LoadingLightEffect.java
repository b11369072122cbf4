/*
 * Hosts a LoadingNode and acts as its LoadingCallback. Bounds reported by the node set its
 * position and size, and state events 6001 to 6003 play the group with the same id. It also
 * registers itself through addEffectListener.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;
import com.vivo.mirafen.news.comment.LoadingCallback;
import node.LoadingNode;

/** @pkg LoadingLightEffect | @desc loading光特效 */
public class LoadingLightEffect extends BaseSurfaceLightEffect implements LoadingCallback {
  private LoadingNode loadingLight; // loading光节点

  public LoadingLightEffect(Context context) {
    super(context);
    setupEffect();
    initLoadingLight();
  }

  /** 播放loading光动画 */
  private void applyLoadingState(int event) {
    // Only 6001, 6002 and 6003 play a group; any other event value is ignored.
    switch (event) {
      case 6001:
        playGroup(6001);
        break;
      case 6002:
        playGroup(6002);
        break;
      case 6003:
        playGroup(6003);
        break;
      default:
    }
  }

  /** 设置loading光圈大小和位置 */
  private void setLoadingBounds(float left, float top, float width, float height) {
    if (loadingLight != null) {
      loadingLight.setPosition(left, top);
      loadingLight.setSize(width, height);
    }
  }

  private void initLoadingLight() {
    loadingLight = new LoadingNode(context);
    addNode(loadingLight);

    // 设置回调
    loadingLight.setLoadingCallback(this);
    addEffectListener(this); // 做自己的事件转发
  }

  @Override
  public void onLoadingBounds(float left, float top, float width, float height) {
    setLoadingBounds(left, top, width, height);
  }

  @Override
  public void onLoadingState(int event) {
    applyLoadingState(event);
  }
}
