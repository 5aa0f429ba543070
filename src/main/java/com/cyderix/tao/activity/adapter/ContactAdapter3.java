/*
 * Provides a multi-choice contact picker that allows at most two selections, kept in a map keyed
 * by the integer value of each DVLId. setHasSelectContact seeds the map from an earlier choice
 * after dropping contacts absent from the loaded data, so it depends on setData having run.
 * updateSelectContact toggles single contacts, and getSelectContact returns the selection as a
 * list. Every DVLId must parse as an int, otherwise Integer.parseInt throws NumberFormatException.
 */
package com.cyderix.tao.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welretec.zcore.entlty.ZGroup;
import cn.welretec.zcore.entlty.ZUnit;

import com.cyderix.tao.R;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.view.ListViewForPageNumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactAdapter3 extends BaseAdapter implements ListViewForPageNumber.IBaseAdapter {

    private LayoutInflater inflater;
    private ZGroup<ZUnit> data;
    private HashMap<Integer, TcContact> selectedContacts;

    public ContactAdapter3(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Removes entries in place from the caller's list. After a removal at i it steps i and s back,
     * so the element shifted into slot i is tested next. For [a, b, c] with b missing, b is
     * removed at i=1 and c is then tested at i=1.
     */
    private void removeMissingContacts(ArrayList<TcContact> contacts) {
        if (contacts == null) {
            return;
        }
        for (int i = 0, s = contacts.size(); i < s; i++) {
            if (!containsContact(contacts.get(i))) {
                contacts.remove(i);
                i--;
                s--;
            }
        }
    }

    private boolean containsContact(TcContact contact) {
        // With no data loaded nothing matches, so removeMissingContacts drops every entry.
        if (data != null) {
            for (ZUnit z : data) {
                if (z instanceof TcContact
                        && contact.DVLId.equals(((TcContact) z).DVLId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isSelected(TcContact contact) {
        return selectedContacts != null ? selectedContacts
                .containsKey(Integer.parseInt(contact.DVLId)) : false;
    }

    public void clearData() {
        if (data != null) {
            data.clear();
            data = null;
        }
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ArrayList<TcContact> getSelectContact() {
        // Returns null rather than an empty list when nothing is selected. The list's order
        // follows HashMap iteration, not the row order.
        if (selectedContacts != null && !selectedContacts.isEmpty()) {
            ArrayList<TcContact> selectedArray = new ArrayList<TcContact>();
            for (Map.Entry<Integer, TcContact> tc : selectedContacts.entrySet()) {
                selectedArray.add(tc.getValue());
            }
            return selectedArray;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ContactViewHolder3 vh;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_contact_manager_adapter2,
                    null);
            vh = new ContactViewHolder3();
            view.setTag(vh);
            vh.nameView = (TextView) view
                    .findViewById(R.id.contact_manager_name);
            vh.defaultView = view.findViewById(R.id.contact_manager_default);
            // Hidden once at inflation and never shown again here, so recycled rows keep it
            // hidden.
            vh.defaultView.setVisibility(View.INVISIBLE);
            vh.selectStateView = (ImageView) view
                    .findViewById(R.id.contact_manager_select_state);
        } else {
            vh = (ContactViewHolder3) view.getTag();
        }
        TcContact contactItem = (TcContact) getItem(position);
        vh.nameView.setText(contactItem.LinkmanName);
        vh.selectStateView.setImageResource(isSelected(contactItem) ? R.drawable.select_pressed
                : R.drawable.select_normal);
        return view;
    }

    @Override
    public void setData(ZGroup<ZUnit> data, int totalCount) {
        this.data = data;
        this.notifyDataSetChanged();
    }

    public void setHasSelectContact(ArrayList<TcContact> hasSelect) {
        // A null or empty list leaves any existing selection as it is. Otherwise the entries are
        // merged into the map rather than replacing it, and no redraw is triggered.
        if (hasSelect == null || hasSelect.isEmpty()) {
            return;
        }

        if (selectedContacts == null) {
            selectedContacts = new HashMap<Integer, TcContact>();
        }
        //移除已删除联系人
        removeMissingContacts(hasSelect);
        for (TcContact tc : hasSelect) {
            selectedContacts.put(Integer.parseInt(tc.DVLId), tc);
        }
    }

    public boolean updateSelectContact(TcContact tc) {
        if (selectedContacts == null) {
            selectedContacts = new HashMap<Integer, TcContact>();
        }
        // Toggle: a selected contact is removed, and an unselected one is added unless two are
        // already chosen. For example, with ids 5 and 7 selected, selecting 9 returns false and
        // leaves the map and the rows unchanged.
        if (isSelected(tc)) {
            selectedContacts.remove(Integer.parseInt(tc.DVLId));
        } else {
            if (selectedContacts.size() == 2) {
                return false;
            }
            selectedContacts.put(Integer.parseInt(tc.DVLId), tc);
        }
        notifyDataSetChanged();
        return true;
    }

    private static class ContactViewHolder3 {
        TextView nameView;
        View defaultView;
        ImageView selectStateView;
    }

}
