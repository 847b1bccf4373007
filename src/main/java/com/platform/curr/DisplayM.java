/*
 * Lazily built singleton that adjusts screen output through a DisplayManager and an
 * AVPlayerManager. getInstance(Context) must run first: the constructor creates both managers and
 * seeds the zoom percent from DisplayManager, and getInstance() only returns whatever instance
 * exists, which is null before that. Zoom steps move the percent by one and push it to
 * DisplayManager at once, refusing a step that would leave 80..100, while DisplayM_SavePostion
 * asks DisplayManager to persist its parameters. Resolution calls pass through to AVPlayerManager,
 * with unsupported codes replaced by 720p 50 Hz.
 */
package com.platform.curr;

import android.com.konka.dvb.av.AVPlayerManager;
import android.content.Context;

import com.konka.settings.display.DisplayManager;
import com.platform.util.DebugUtil;

public class DisplayM {
    static final String LTAG = "DisplayM";

    //语言 
    public final static int LANG_CHINESE_CN = 0;//中文简体
    public final static int LANG_CHINESE_TW = 1;//中文繁体
    public final static int LANG_ENGLISH_US = 2;//英文

    //预留
    public final static int RES_AUTO = 0;//自动分辨率
    public final static int RES_480i_30HZ = 1;
    public final static int RES_480p_60HZ = 2;
    public final static int RES_576i_25HZ = 3;
    public final static int RES_576p_50HZ = 4;

    public final static int RES_720p_50HZ = 5;
    public final static int RES_720p_60HZ = 6;
    public final static int RES_1080i_50HZ = 7;
    public final static int RES_1080i_60HZ = 8;
    public final static int RES_1080p_50Hz = 9;
    public final static int RES_1080p_60Hz = 10;
    

    public final static int RES_480_CVBS = 0;
    public final static int RES_576_CVBS = 1;


    public final static int RES_HDMI = 0;//分辨率HDMI输出
    public final static int RES_CVBS = 1; //分辨率CVBS输出

    private static Context con = null;
    private static DisplayM instance = null;

    /**
     * Bounds for DisplayM_Zoom, also reported as they are by DisplayM_GetMinRate and
     * DisplayM_GetMaxRate.
     */
    private static final int Screen_Zoom_MIN = 80;
    private static final int Screen_Zoom_MAX = 100;

    private int Curr_Res = -1;
    /**
     * The constructor replaces this with DisplayManager's current percent; DisplayM_Zoom keeps it
     * equal to the value last sent.
     */
    private int mPercent = Screen_Zoom_MIN;

    /**
     * Static but assigned in the constructor, so they stay null until the first
     * getInstance(Context) call.
     */
    private static DisplayManager mDisplayManager = null;
    private static AVPlayerManager mAVPlayerManager = null;

    private  DisplayM(Context con){
        mDisplayManager = new DisplayManager();
        mPercent = mDisplayManager.getPercent(); 
        mAVPlayerManager = AVPlayerManager.getInstance();
    }

    /**
     * A null context gives null even when an instance already exists; the context is not stored
     * anywhere.
     */
    public synchronized static DisplayM getInstance(Context con){
        if(null==con){
            return null;
        }
        if(instance==null){
            instance = new DisplayM(con);
        }
        DebugUtil.v(LTAG, "synchronized DisplayM getInstance");
        return instance;
    }

    public static DisplayM getInstance(){
        return instance;
    }

    /*
    		 * 函数功能：保存显示参数。
    		 * 参数：无
    		 * 返回：0。
    		 * */
    public int DisplayM_SavePostion() {
        DebugUtil.v(LTAG, "DisplayM_SavePostion");
        mDisplayManager.saveParams();
        return 0;
    }

    public int DisplayM_GetMinRate(){
        return Screen_Zoom_MIN;
    }

    public int DisplayM_GetMaxRate(){
        return Screen_Zoom_MAX;
    }
    /*
     * 函数功能：获取屏幕缩放百分比
     * 返回：缩放值，如90，100
     * */
    public int DisplayM_GetRate() {
        DebugUtil.v(LTAG, "DisplayM_GetRate");
        return mPercent;
    }

    // way < 0 缩小一级，否则放大一级，超出范围时保持不变
    public int DisplayM_Zoom(int way) {
        int percent;
        DebugUtil.v(LTAG, "DisplayM_ZoomIn");
        // Example: at 80, way -1 computes 79, which is below the minimum, so 80 is returned and
        // setPercent is not called; way 0 counts as enlarging.
        if (0 > way) {
            percent = mPercent - 1;
             if (percent < Screen_Zoom_MIN) {
             return mPercent;
             }
        } else {
            percent = mPercent + 1;
            if (percent > Screen_Zoom_MAX) {
            return mPercent;
            } 
        }
        mPercent = percent;
        mDisplayManager.setPercent(mPercent);
        return mPercent;
    }
    	
    public int DisplayM_CheckOutputMode(){
        return 0;
    }

    public int DisplayM_GetResultion(){
        // Reads the mode from AVPlayerManager on every call instead of relying on the value last
        // set.
        Curr_Res = mAVPlayerManager.getResolutionMode();
        DebugUtil.v(LTAG, "DisplayM_GetResultion:"+Curr_Res);  
        return Curr_Res;
    }

    public int DisplayM_SetResultion(int res){
        DebugUtil.v(LTAG, "DisplayM_SetResultion :"+res);  
        
        // Only the six codes 5..10 pass; RES_AUTO and the 480/576 codes fall to the default.
        // Example: res 2 becomes 5, which is both applied and returned, so callers should use the
        // return value.
        switch(res){
        case RES_720p_50HZ:
        case RES_720p_60HZ:
        case RES_1080i_50HZ:
        case RES_1080i_60HZ:
        case RES_1080p_50Hz:
        case RES_1080p_60Hz:
            break;//ok
        default:
            res = RES_720p_50HZ;
            break;
        }
        Curr_Res = res;
        mAVPlayerManager.setResolutionMode(res);
        return res;
    }


    public int DisplayM_GetCvbsResultion(){
        //TODO CVBS
        return 0;
    }

    public int DisplayM_SetCvbsResultion(int res){
        //TODO CVBS
        return 0;
    }

}
