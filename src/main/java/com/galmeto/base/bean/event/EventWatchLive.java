/*
 * Event that wraps the LiveModel of a live stream being watched.
 */
package com.galmeto.base.bean.event;

import com.galmeto.base.bean.LiveModel;

/**
 * 观看直播
 */
public class EventWatchLive {
   public LiveModel liveModel;

   public EventWatchLive(LiveModel liveModel) {
      this.liveModel = liveModel;
   }
}
