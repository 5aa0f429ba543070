/*
 * An ArrayList of ZType items that is itself a ZType, so groups can hold groups.
 */
package cn.welretec.zcore.entlty;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 使用时只能往ZGroup里存T或者它的子类
 */
public class ZGroup<T extends ZType> extends ArrayList<T> implements ZType {
    public ZGroup() {
    }

    public ZGroup(Collection<T> c) {
        super(c);
    }
}
