/*
 * Declares the screen-share session contract on top of ScreenShareProvider, together with the data
 * types it passes around. A MonitorListener registered through setListener receives monitors as
 * they are shared, updated and removed, along with their pixel arrays, and cursor updates as
 * MouseInfo. MonitorView draws into the bitmap returned by getScreenBitmap, and ScreenShareView
 * calls refresh on demand.
 */
package com.belrazo.meetsdk.screenshare;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.belrazo.meetsdk.ScreenShareProvider;

public interface ScreenShareSession extends ScreenShareProvider {

      /**
       * Each state carries a number exposed as a long through getValue; for example, Paused gives
       * 20.
       */
      public static enum ShareState {
          Stopped(0),
          Started(10),
          Paused(20),
          Resumed(25)
          ;

          private long value=0;
          private ShareState(int index){
              value = index;
          }
          public long getValue(){
              return value;
          }

      }

      public interface ShareCallback{

          public void onFinished();
      }

      public interface ShareStateListener{

          public void onShareStarted(
              ScreenShareProvider provider
          );


          public void onShareStopped(
              ScreenShareProvider provider
          );

          public void onSharePaused(ScreenShareProvider provider);

          public void onShareResumed(ScreenShareProvider provider);
      }


      public static class MonitorInfo
      {
          public int id;
          public int depth;
          public int refreshRate;
          public String deviceId;
          public String displayName;
          /**
           * Position and size in the shared desktop's coordinates. The views use left and top to
           * offset monitors and the cursor, and the size as the frame size.
           */
          public Rect bounds;
      }

      /**
       * Member classes of an interface are implicitly static, so MouseInfo, ShareImageData and
       * ShareFrame can be created without a session instance.
       */
      public class MouseInfo
      {
          public int monitorId;
          public Point position;
          public ShareImageData cursor;

          /**
           * Only cursor is allocated here; position starts as null and must be set before the
           * container reads it.
           */
          public MouseInfo(){
              this.cursor  = new ShareImageData();
          }
      }

      public class ShareImageData
      {
          public long frameWidth;
          public long frameHeight;
          public int cursorType;
          public Point hotSpot;
          /**
           * Only the first imageLength bytes are decoded, and the container first checks that
           * imageLength lies between 0 and the array length.
           */
          public byte[] imageBytes;
          public int imageLength;

          public ShareImageData(){

              hotSpot = new Point();
          }
      }

      public class ShareFrame
      {
          public Bitmap bitmap;
          public MonitorInfo monitor;
      }

      public interface MonitorListener
      {
          public void onMonitorShared(ScreenShareSession.MonitorInfo monInfo, int[] sharePix );

          public void onMonitorUpdated(ScreenShareSession.MonitorInfo monInfo, Rect rect, int[] sharePix);

          public void onMonitorRemoved(ScreenShareSession.MonitorInfo ms);

          public void onMouseUpdated(MouseInfo mouse);
      }

      public void setListener(MonitorListener listener);

      public void refresh();

      public Bitmap getScreenBitmap();

}
