/*
 * Runnable that makes sure the shared blacklist directory exists and then writes a byte array to
 * the given file path. Any failure is logged rather than thrown.
 */
package com.taobao.accs.blacklist;

import android.content.Context;

import com.taobao.accs.utl.ALog;
import com.taobao.accs.utl.FileUtil;

import java.io.File;

final class BlackListSaver implements Runnable {
    final Context context;
    final String filePath;
    final byte[] data;

    BlackListSaver(Context context,byte[] data,String filePath){
        this.context =context;
        this.data = data;
        this.filePath = filePath;
    }
    @Override
    public void run() {
        try {
            // init is called only while the shared dir is still null; the mkdirs call below
            // dereferences it.
            if(BlackListDir.dir==null){
                Context context = this.context;
                BlackListDir.init();
            }
            BlackListDir.dir.mkdirs();
            FileUtil.writeFile(data,new File(filePath));
        } catch (Throwable e) {
            // Catching Throwable keeps every failure inside run, so it never reaches the thread
            // that executes this task.
            ALog.e("ElectionServiceUtil", "saveBlackList", e, new Object[0]);
        }
    }
}
