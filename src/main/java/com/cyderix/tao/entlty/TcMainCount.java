/*
 * Counts and time strings read from a reply; validCount caps a count for display.
 */
package com.cyderix.tao.entlty;

import android.os.Parcel;

import cn.welretec.zcore.entlty.ZUnit;

public class TcMainCount extends ZUnit{
	/**草稿车辆数 */
	public int DraftCount;
	/**审核车辆数 */
	public int ExamCarCount;
	/**卖车宝数 */
	public int MaiCheCount;
	/**在售车辆数 */
	public int OnSaleCount;
	/**问题车辆数 */
	public int ProblemCount;
	
	public int SaledCount;
	public int DownCount;
	public String DraftTime;
	public String ProblemTime;
	public String CurrentTime;
	public int IsMaiChePower;
    
    /**
     * Values above 9999 show as "9999+": 10000 gives "9999+", while 9999 and negative values print
     * as they are.
     */
    public String validCount(int value){
    	return value > 9999 ? "9999+" : String.valueOf(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
