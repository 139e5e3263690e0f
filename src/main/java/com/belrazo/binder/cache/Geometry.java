package com.belrazo.binder.cache;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class Geometry
{  
    
    public static class Span
    {
        /**
         * Both bounds are plain public fields, and no ordering between start and end is enforced.
         */
        public long start;
        public long end;    
        
        public Span()
        {
            
        }
        
        public Span(long start, long end)
        {
            this.start = start;
            this.end = end;
        }
        
        @Override
        public String toString()
        {
            return "[" + this.start + ":" + this.end + "]";
        }
    }
    
    public static class ImageData
    {
        /**
         * These are created eagerly so callers can assign their fields without null checks.
         */
        public Span offset = new Span();
        public Point size = new Point();
        public int    width;
        public int    height;
        public byte[] pixels;
    }
    
    public static class CursorInfo
    {
        public int       type;        
        public Point     location;        
        /**
         * This is created eagerly, while location stays null until it is assigned.
         */
        public ImageData image = new ImageData();
    }
    
    public static class MonitorInfo
    {
        public int    monitorId;
        public Rect   rcMonitor;
        public String deviceName;
        public String displayName;
        public int    flags;
        public int    scale;
        public int    index;
        
        public MonitorInfo()
        {
            this.rcMonitor = new Rect();
        }
        
        /**
         * This copies only the id, device name, scale and rectangle, so the other fields start at
         * their defaults. The rectangle is duplicated, so changing it on the copy leaves the
         * source untouched.
         */
        public MonitorInfo(MonitorInfo src)
        {
            this.monitorId    = src.monitorId;
            this.deviceName   = src.deviceName;
            this.scale        = src.scale;
            this.rcMonitor    = new Rect(src.rcMonitor);            
        }
      
        /**
         * Each long field is narrowed to int, so values outside the int range wrap.
         */
        public MonitorInfo(CacheMessages.CacheData src)
        {           
            this.monitorId    = (int) src.getId();
            this.deviceName   = src.getName();           
            this.scale        = (int) src.getSequence();
            this.rcMonitor    = toRect(src.getExtent());           
        }
     
        @Override
        public String toString()
        {
            return "[MonitorId=" + monitorId + " rcMonitor=" + rcMonitor.toString() + "]";
        }
    }
    
    public static class MonitorList
    {
        int count;
        /**
         * The fixed capacity of 17 is the upper bound that PageState.update enforces through
         * count.
         */
        MonitorInfo[] items = new MonitorInfo[17];
    }
    
    public static class ViewInfo
    {
        public int     left;
        public int     top;        
        public int     pageIndex;
        public Span    anchor;
        public Point   origin;
        public Point   extent;    
        
        public ViewInfo()
        {
            
        }
        
        public ViewInfo(CacheMessages.BlockInfo  blkInfo)
        {
            this.left  = (int) blkInfo.getSequence();
            this.top   = (int) blkInfo.getCount();          
            this.pageIndex  = (int)blkInfo.getId();
            CacheMessages.Extent extent = blkInfo.getExtent();
            // When the block has no extent, anchor and origin stay null, and callers must check
            // them before use. The extent point below is always set.
            if (null != extent)
            {
                this.anchor = new Span();
                this.anchor.start  = (int) extent.getWidth();
                this.anchor.end = (int) extent.getHeight();
                this.origin = new Point();
                this.origin.x = (int) extent.getOriginX();
                this.origin.y = (int) extent.getOriginY();
            }
            
            this.extent = new Point();
            this.extent.x  = (int) blkInfo.getSpan().getStart();
            this.extent.y = (int) blkInfo.getSpan().getEnd();
        }
        
    }
    
    public static class BlockInfo
    {
        public    int  blkIndex;
        public    int  blockPduId;
        public    int  pos;
        public    int  cacheIndex;
        public    int  blockFlags;   
        public    int  blockCount; 
        public    Rect rcBlock;
        
        public BlockInfo()
        {
            blockPduId = 0;
        }
        
        public BlockInfo(CacheMessages.CacheSnapshot  cacheSnapshot)
        {
            this.blkIndex      = (int) cacheSnapshot.getTotalBytes();
            this.blockPduId    = (int) cacheSnapshot.getUsedBytes();           
            this.pos           = (int) cacheSnapshot.getHits();
            this.cacheIndex    = (int) cacheSnapshot.getMisses();
            this.blockFlags    = (int) cacheSnapshot.getEvictions();        
            this.blockCount    = (int) cacheSnapshot.getFreeBytes();
            this.rcBlock       = toRect(cacheSnapshot.getRegion());           
        }
        
        @Override
        public String toString()
        {
            return "[blkIndex=" + blkIndex + " blockPduId=" + blockPduId + " pos=" + pos + " cacheIndex=" + cacheIndex + " rcBlock=" + rcBlock.toString() + "]"; 
        }
    }
    
    public static class Tile
    {
        int       index;
        int       cacheIndex;
        Rect      dirtyRect = new Rect();
        Rect      srcRect = new Rect();     
        int       alpha;
        Bitmap    bitmap;
    }
    
    public static class PageState
    {
        public MonitorList  monitors = new MonitorList();
        public Rect         bounds = new Rect();
        public Span         position = new Span();
        public boolean      visible;
        public int          zoom;
        
        public void update(CacheMessages.BlockList blockList)
        {
            CacheMessages.Extent extent = blockList.getExtent();            
            long right = extent.getOriginX() + extent.getWidth();            
            long bottom = extent.getOriginY() + extent.getHeight();                        
            this.bounds = new Rect((int) extent.getOriginX(), (int)right, (int) extent.getOriginY(), (int)bottom);
            
            // A fresh list replaces the old one, so anyone still holding the previous MonitorList
            // keeps seeing the earlier monitors.
            this.monitors = new MonitorList();
            // The count is capped at the fixed array length of 17, and any blocks past that are
            // dropped silently. Slots at or beyond count are never read as valid.
            this.monitors.count = Math.min(blockList.getBlocksCount(), this.monitors.items.length);            
            for(int j = 0; j < this.monitors.count; j++)
            {
                monitors.items[j] = new MonitorInfo(blockList.getBlocks(j));                
            }
        }       
    }
    
    public static class CacheEntry
    {
        public byte[]   header;
        public byte[]   payload;
        public int      type1;
        public int      dataSize1;
        public int      type2;
        public int      dataSize2;
        public int      pduId;
        public int      index;
        public int      partCount;
        public long     timestamp;
        public CacheMessages.Manifest source;
        
        public CacheEntry()
        {
            
        }
        
        public CacheEntry(CacheMessages.Manifest manifest)
        {                                 
            this.index = (int)manifest.getVersion();
            this.pduId = (int)manifest.getTimestamp();          
            this.partCount = manifest.getChunksCount();                      
            // The manifest must carry at least one chunk, because chunk 0 is read unconditionally.
            // The second chunk is read only when more than one is present.
            this.type1 = manifest.getChunks(0).getType().getNumber();
            this.dataSize1 = (int)manifest.getChunks(0).getOffset();    
            this.source = manifest;            
            // When there is only one chunk, type2 and dataSize2 keep their defaults of zero.
            if (this.partCount > 1)
            {
                this.type2 = manifest.getChunks(1).getType().ordinal();
                this.dataSize2 = (int)manifest.getChunks(1).getOffset();  
            }        
            // The creation time seeds the same timestamp that touch() later refreshes.
            this.timestamp = System.currentTimeMillis();
        }
        
        public void touch()
        {
            this.timestamp = System.currentTimeMillis();
        }
        
        @Override
        public  String toString()
        {
            return "cache Index=" + index + " pduId=" + pduId + " dataSize1=" + dataSize1 + " type1=" + type1;
        }
        
        /**
         * Only the id, payload and timestamp are cleared. Index, types, sizes and source keep
         * their values so the slot can be reused.
         */
        public void reset()
        {
            this.pduId = 0;
            this.payload = null;
            this.timestamp = 0;
        }       
    }

    public static class ServerInfo
    {
        public String   rosterId;
        public String   serverAddr;
        public boolean  connected;
        public String   token;
        public String   dsId;
        public int      retryCount;
        public int      port;
        
        @Override
        public String toString()
        {
            return "ServerAddr=" + serverAddr + " Token=" + token + " RosterId=" + rosterId + " DSId=" + dsId;
        }
    }
    
    /**
     * Converts an origin-plus-size extent into edge coordinates by adding width and height to the
     * origin, so an origin of (10, 20) with size 30 x 40 gives left 10, top 20, right 40, bottom
     * 60. Each long is narrowed to int, so values beyond the int range wrap.
     */
    public static Rect toRect(CacheMessages.Extent extent)
    {        
        int left = (int)extent.getOriginX();
        int top = (int)extent.getOriginY();
        int right = (int)extent.getWidth() + left;
        int bottom = (int)extent.getHeight() + top; 
        return new Rect(left, top, right, bottom);        
    }
    
}
