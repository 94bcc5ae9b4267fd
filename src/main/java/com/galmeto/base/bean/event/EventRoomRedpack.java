/*
 * Event carrying a room's RedpacketModel, passed in through the constructor.
 */
package com.galmeto.base.bean.event;

import com.galmeto.base.bean.RedpacketModel;

/**
 * 房间红包
 */
public class EventRoomRedpack {
   public RedpacketModel redpacketModel;

   public EventRoomRedpack(RedpacketModel redpacketModel) {
      this.redpacketModel = redpacketModel;
   }
}
