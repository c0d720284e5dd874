/*
 * Observer that passes day/night change events to the map controller's style mode, and for event
 * codes 2 and 3 also calls a BNavigator method with true or false.
 */
package com.baidu.navisdk.ui.routeguide;

import com.baidu.navisdk.comapi.base.BNSubject;
import com.baidu.navisdk.comapi.commontool.BNDayNightChangedObserver;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;

class BNavigator$4 implements BNDayNightChangedObserver {
   final BNavigator this$0;

   BNavigator$4(BNavigator navigator) {
      this.this$0 = navigator;
   }

   @Override
   public void update(BNSubject o, int type, int event, Object arg) {
      // Any type other than 1 is ignored; any other event code still sets the style mode but skips
      // the BNavigator call.
      if(type == 1) {
         BNMapController.getInstance().setStyleMode(event);
         if(2 == event) {
            BNavigator.access$5600(this.this$0, true);
         } else if(3 == event) {
            BNavigator.access$5600(this.this$0, false);
         }
      }

   }
}
