/*
 * Stores each parsed IM user in the local user table, then hands the whole group to the page.
 * Error tag 0 means a failed fetch is never reported.
 */
package com.cyderix.tao.utils;

import cn.welretec.zcore.entlty.ZGroup;

import com.cyderix.tao.base.IDataHandler;
import com.cyderix.tao.im.User;
import com.cyderix.tao.im.UserDao;

/**
 * The names and portraits of IM users (im/GetIMUserList.api): kept in the IM user table, then 877.
 */
class IMUserListListener extends DataListener {

    IMUserListListener(DataManagement dataManagement, IDataHandler dataHandler) {
        super(dataManagement, dataHandler, 0);
    }

    @Override
    void deliver(String response) throws Exception {
        ZGroup<User> users = DataAnalysis.getInstance().parserUserInfos(response);
        UserDao dao = new UserDao(dataManagement.context);
        // Deleting the stored row before saving keeps one row per UserId. If one reply repeats an
        // id, only the last entry for it stays stored.
        for (User user : users) {
            User stored = dao.getByUserId(user.UserId);
            if (stored != null)
                dao.delete(stored);
            dao.save(user);
        }
        dataHandler.loadData(DataManagement.DATA_CONVERSATION_FINISH, users);
    }
}
