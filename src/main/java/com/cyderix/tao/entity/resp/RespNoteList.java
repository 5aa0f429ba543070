/*
 * Wraps a paged NoteResult holding a list of EntityNote entries and a ServerTime string.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityNote;
import com.cyderix.tao.entity.EntityPage;

import java.util.List;

public class RespNoteList extends EntityBase {


    private NoteResult Result;

    public NoteResult getResult() {
        return Result;
    }

    public void setResult(NoteResult result) {
        Result = result;
    }

    /**
     * Non-static inner class extending EntityPage; the EntityNote items sit in the field named
     * UCarList, and ServerTime is kept as unparsed text.
     */
    public class NoteResult extends EntityPage {
        private List<EntityNote> UCarList;
        private String ServerTime;

        public List<EntityNote> getUCarList() {
            return UCarList;
        }

        public void setUCarList(List<EntityNote> uCarList) {
            UCarList = uCarList;
        }

        public void setServerTime(String serverTime) {
            ServerTime = serverTime;
        }

        public String getServerTime() {
            return ServerTime;
        }
    }
}
