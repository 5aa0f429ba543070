/*
 * Wraps a paged Result object describing an operation record with a phone number, two integer
 * status fields, a process date, a message and several string flags. The only derived value is
 * is400Phone, which turns the is400phone string into a boolean; every other member stores and
 * returns its field unchanged.
 */
package com.cyderix.tao.entity.resp;

import com.cyderix.tao.entity.EntityBase;
import com.cyderix.tao.entity.EntityPage;

/**
 * 获取电话拨打
 */
public class RespGetSJOperation extends EntityBase {


    private Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        Result = result;
    }

    /**
     * Non-static inner class extending EntityPage, so each instance belongs to an enclosing
     * RespGetSJOperation.
     */
    public class Result extends EntityPage {
        private String phone;
        /**
         * status and sjstatus are separate ints; both read 0 when never set.
         */
        private int status;
        private String processdate;
        private int sjstatus;
        private String msg;
        /**
         * Flags are kept as strings; only is400phone has a boolean helper.
         */
        private String isowncar;
        private String is400phone;
        private String time400;
        private String ispublic;
        private String isrefresh;

        public String getIsrefresh() {
            return isrefresh;
        }

        public void setIsrefresh(String isrefresh) {
            this.isrefresh = isrefresh;
        }

        public String getIspublic() {
            return ispublic;
        }

        public void setIspublic(String ispublic) {
            this.ispublic = ispublic;
        }

        public String getTime400() {
            return time400;
        }

        public void setTime400(String time400) {
            this.time400 = time400;
        }

        /**
         * Second accessor pair for the same ispublic field as getIspublic/setIspublic; a write
         * through either pair is visible through both.
         */
        public String getIsPublic() {
            return ispublic;
        }

        public void setIsPublic(String isPublic) {
            this.ispublic = isPublic;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        public String getProcessdate() {
            return processdate;
        }

        public void setProcessdate(String processdate) {
            this.processdate = processdate;
        }

        public int getSjstatus() {
            return sjstatus;
        }

        public void setSjstatus(int sjstatus) {
            this.sjstatus = sjstatus;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getIsowncar() {
            return isowncar;
        }

        public void setIsowncar(String isowncar) {
            this.isowncar = isowncar;
        }

        public String getIs400phone() {
            return is400phone;
        }

        public void setIs400phone(String is400phone) {
            this.is400phone = is400phone;
        }

        /**
         * True only for the exact string "1"; null, "0", " 1" or any other text gives false, and a
         * null field never throws.
         */
        public boolean is400Phone() {
            return is400phone != null && is400phone.equals("1");
        }
    }


}
