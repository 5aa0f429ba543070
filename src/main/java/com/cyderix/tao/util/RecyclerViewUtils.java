/*
 * Finds which attached child of a RecyclerView covers the view's center line, comparing on-screen
 * coordinates. The find methods walk the children in layout order and return the first child, or
 * its adapter position, for which the matching isCentered test passes; the tests take the
 * RecyclerView's on-screen center and check whether a child spans it.
 */
package com.cyderix.tao.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    /**
     * 获取当前水平居中child
     * @param recyclerView
     * @return
     */
    public static View findCenterHorizontalChild(RecyclerView recyclerView){
        // Only attached children are checked, so an item scrolled off screen is never returned.
        // Both edges are inclusive, so when two children meet at the center the earlier one wins.
        int count=recyclerView.getChildCount();
        if(count>0){
            for(int i=0;i<count;i++){
                View itemView=recyclerView.getChildAt(i);
                if(isHorizontallyCentered(recyclerView,itemView)){
                    return itemView;
                }
            }
        }
        return null;
    }

    public static int findCenterHorizontalPosition(RecyclerView recyclerView){
        int childCount=recyclerView.getChildCount();
        if(childCount>0){
            for(int i=0;i<childCount;i++){
                View itemView=recyclerView.getChildAt(i);
                if(isHorizontallyCentered(recyclerView,itemView)){
                    // getChildAdapterPosition can itself return NO_POSITION for a child whose
                    // position is pending, for example during a data change.
                    return recyclerView.getChildAdapterPosition(itemView);
                }
            }
        }
        // When nothing is centered this returns RecyclerView.NO_POSITION (-1), so callers must treat
        // that value as "not found".
        return RecyclerView.NO_POSITION;
    }

    /**
     * 获取当前垂直居中child
     * @param recyclerView
     * @return
     */
    public static View findCenterVerticalChild(RecyclerView recyclerView){
        int count=recyclerView.getChildCount();
        if(count>0){
            for(int i=0;i<count;i++){
                View itemView=recyclerView.getChildAt(i);
                if(isVerticallyCentered(recyclerView,itemView)){
                    return itemView;
                }
            }
        }
        return null;
    }

    public static int findCenterVerticalPosition(RecyclerView recyclerView){
        int childCount=recyclerView.getChildCount();
        if(childCount>0){
            for(int i=0;i<childCount;i++){
                View itemView=recyclerView.getChildAt(i);
                if(isVerticallyCentered(recyclerView,itemView)){
                    return recyclerView.getChildAdapterPosition(itemView);
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /*
 * 返回子view是否水平居中
 * @return
 */
    public static boolean isHorizontallyCentered(RecyclerView recyclerView, View itemView) {
        boolean isCentered=false;
        int count=recyclerView.getChildCount();
        int[] screenPos=new int[2];
        int[] childPos=new int[2];
        recyclerView.getLocationOnScreen(screenPos);
        // The center is the left edge on screen plus half the width: a left edge of 0 and a width
        // of 1080 give 540, so a child spanning 400 to 700 counts as centered.
        int centerX=screenPos[0]+recyclerView.getWidth()/2;
        if(count>0){
            itemView.getLocationOnScreen(childPos);
            if((childPos[0]<=centerX)&&(childPos[0]+itemView.getWidth()>=centerX)){
                isCentered=true;
            }
        }
        return isCentered;
    }

    /*
* 返回子view是否垂直居中
* @return
*/
    public static boolean isVerticallyCentered(RecyclerView recyclerView,View itemView) {
        boolean isCentered=true;
        int count=recyclerView.getChildCount();
        int[] screenPos=new int[2];
        int[] childPos=new int[2];
        recyclerView.getLocationOnScreen(screenPos);
        // The test is the same on the vertical axis: a top of 200 and a height of 1000 give a
        // center line at 700.
        int centerY=screenPos[1]+recyclerView.getHeight()/2;
        if(count>0){
            itemView.getLocationOnScreen(childPos);
            if((childPos[1]<=centerY)&&(childPos[1]+itemView.getHeight()>=centerY)){
                isCentered=true;
            }else{
                isCentered=false;
            }
        }
        return isCentered;
    }
}
