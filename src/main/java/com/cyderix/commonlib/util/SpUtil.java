/*
 * Wraps private SharedPreferences files, each named by the caller, with one method per read,
 * write, remove or clear. Every write uses commit, which writes synchronously on the calling
 * thread. saveObject and getObject store any object as a Base64 string of its Java-serialized
 * bytes, so the two must be used together on the same key.
 */
package com.cyderix.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SpUtil {

	public static void saveString(Context ctx, String spname, String key,
			String value) {
		// Each call looks the file up by name, and the success flag from commit is not passed back
		// to the caller.
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		preferences.putString(key, value);
		preferences.commit();

	}

	/**
	 * Reading a key that holds a type other than String makes SharedPreferences throw
	 * ClassCastException.
	 */
	public static String getString2(Context ctx, String spname, String key,
			String defValue) {
		SharedPreferences shareadPreferences = ctx.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		return shareadPreferences.getString(key, defValue);

	}

	public static void saveInt(Context ctx, String spname, String key, int value) {
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		preferences.putInt(key, value);
		preferences.commit();

	}

	public static int getInt2(Context ctx, String spname, String key,
			int defValue) {
		SharedPreferences shareadPreferences = ctx.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		return shareadPreferences.getInt(key, defValue);

	}

	public static void saveLong(Context ctx, String spname, String key,
			long value) {
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		preferences.putLong(key, value);
		preferences.commit();

	}

	public static long getLong2(Context ctx, String spname, String key,
			long defValue) {
		SharedPreferences shareadPreferences = ctx.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		return shareadPreferences.getLong(key, defValue);

	}

	public static void saveBoolean(Context ctx, String spname, String key,
			Boolean value) {
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		preferences.putBoolean(key, value);
		preferences.commit();

	}

	public static Boolean getBoolean2(Context ctx, String spname, String key,
			Boolean defValue) {
		if (contains2(ctx, spname, key)) {
			SharedPreferences shareadPreferences = ctx.getSharedPreferences(
					spname, Context.MODE_PRIVATE);

			return shareadPreferences.getBoolean(key, defValue);

		} else {
			return false;
		}
	}

	public static void remove(Context ctx, String spname, String key) {
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		preferences.remove(key);
		preferences.commit();

	}

	public static boolean contains2(Context ctx, String spname, String key) {
		SharedPreferences shareadPreferences = ctx.getSharedPreferences(spname,
				Context.MODE_PRIVATE);
		return shareadPreferences.contains(key);
	}

	public static void clear2(Context ctx, String spname) {
		Editor preferences = ctx.getSharedPreferences(spname, Context.MODE_PRIVATE).edit();
		// clear drops every key in the named file, and commit then writes the emptied file.
		preferences.clear().commit();
	}


    public static void saveObject(Context ctx,String spName,String key,Object obj){
        try {
            SharedPreferences preferences=ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            ObjectOutputStream oos=new ObjectOutputStream(baos);
            // The object and everything it references must be Serializable; otherwise writeObject
            // throws NotSerializableException, which is an IOException, and nothing is stored.
            oos.writeObject(obj);
            //将对象放到OutputStream中
            //将对象转换成byte数组，并将其编码成字符串
            String objectStr= Base64Codec.encode(baos.toByteArray());
            Editor editor = preferences.edit();
            editor.putString(key, objectStr);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Object getObject(Context ctx,String spName,String key){
        try {
            Object ret=null;
            SharedPreferences preferences=ctx.getSharedPreferences(spName,Context.MODE_PRIVATE);
            // A missing key leaves ret as null.
            if(preferences.contains(key)){
                String objectStr=preferences.getString(key,"");
                if(TextUtils.isEmpty(objectStr)){
                    return null;

                }
                //将编码后的字符串转换成byte数组
                byte[]buff=Base64Codec.decode(objectStr);
                ByteArrayInputStream bais=new ByteArrayInputStream(buff);
                ObjectInputStream ois=new ObjectInputStream(bais);
                // Any failure here, such as a non-string value under the key or bytes that do not
                // deserialize, is caught below and turns into null.
                ret=ois.readObject();
            }
            return ret;
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
