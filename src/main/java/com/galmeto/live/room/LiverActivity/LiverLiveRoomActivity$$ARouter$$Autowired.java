/*
 * Copies the "roomId" string extra from the target activity's intent into its roomId field. The
 * target must be a LiverLiveRoomActivity or the cast throws. A missing extra leaves roomId null
 * and only writes an error log; the activity is not stopped.
 */
package com.galmeto.live.room.LiverActivity;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LiverLiveRoomActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LiverLiveRoomActivity substitute = (LiverLiveRoomActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    if (null == substitute.roomId) {
      Log.e("ARouter::", "The field 'roomId' is null, in class '" + LiverLiveRoomActivity.class.getName() + "!");
    }
  }
}
