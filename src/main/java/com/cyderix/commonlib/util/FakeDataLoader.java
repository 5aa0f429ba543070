/*
 * Loads canned response text from the app's assets under fakeMsg and parses JSON into EntityBase
 * subclasses with one shared, lazily created Gson. Both methods catch their failures and return a
 * default instead. As a result, callers always get a non-null result.
 */
package com.cyderix.commonlib.util;

import android.content.Context;

import com.cyderix.commonlib.net.entity.EntityBase;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;

public class FakeDataLoader {

    private static com.google.gson.Gson parser;

    public FakeDataLoader(){

    }

    public EntityBase parseEntity(String content,Class<? extends EntityBase> cls) {
        EntityBase entity = null;
        try {
            if(parser==null)
                parser = new com.google.gson.Gson();
            entity = parser.fromJson(content,cls);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // Parsing that throws or yields null falls back to an empty EntityBase, not to an instance
        // of cls.
        if(entity==null)
            entity = new EntityBase();
        return entity;

    }


    public String readAssetText(String filePath,Context context) {
        BufferedReader reader = null;
        Reader reader1 = null;
        String result = "";
        try {
            reader1 = new InputStreamReader(context.getResources().getAssets().open("fakeMsg/"+filePath));
            reader = new BufferedReader(reader1);
            String temp = null;
            // readLine drops line terminators, so the lines are joined with no separator. A read
            // failure keeps whatever text was gathered before it.
            while ((temp = reader.readLine()) != null) {
                result += temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (reader != null)
                    reader.close();
                if (reader1 != null)
                    reader1.close();
            } catch (Exception e) {
            }
        }
        return result;
    }


}
