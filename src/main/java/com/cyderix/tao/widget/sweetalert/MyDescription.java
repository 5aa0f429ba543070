/*
 * Plain holder pairing an integer type code with a float value.
 */
package com.cyderix.tao.widget.sweetalert;

public class MyDescription {

    /**
     * 类型
     */
    public int type;
    public float value;

}
