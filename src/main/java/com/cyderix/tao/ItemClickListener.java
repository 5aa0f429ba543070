/*
 * Makes a chosen contact person the current IM identity. A tapped row or a subclass calls choose,
 * which records the identity in IMManager, shows progress and sends the token request with the
 * device id. The page passed in handles the reply.
 */
package com.cyderix.tao;

import android.view.View;
import android.widget.AdapterView;

import com.cyderix.tao.base.BaseApplication;
import com.cyderix.tao.entlty.TcContact;
import com.cyderix.tao.im.DeviceIM;
import com.cyderix.tao.im.IMManager;
import com.cyderix.tao.utils.DataManagement;

/**
 * A contact person tapped in the identity list: it becomes the identity, and its IM token is asked
 * for (864 then connects and opens TabPage).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    final SelectIdentityPage page;

    ItemClickListener(SelectIdentityPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Anything at that position that is not a TcContact is ignored.
        if (item instanceof TcContact) {
            // The adapter's selection is updated first, so the confirm button later reads the same
            // person.
            page.contactAdapter.updateSelectContact((TcContact) item);
            choose(((TcContact) item).DVLId, ((TcContact) item).LinkmanName);
        }
    }

    /** Acts as this contact person: asks for its IM token. */
    void choose(String linkManId, String linkMan) {
        DeviceIM identity = new DeviceIM();
        identity.setlinkManId(linkManId);
        identity.setlinkMan(linkMan);
        // The identity is set before the request goes out, so it is already current when the token
        // reply arrives.
        IMManager.getInstance().setCurrentUser(identity);
        page.showProgressDialog(R.string.progressing);
        DataManagement.getInstance().updateDeviceIMInfo(page, BaseApplication.getDvaid(), linkManId);
    }
}
