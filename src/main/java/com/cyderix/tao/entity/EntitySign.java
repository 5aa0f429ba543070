/*
 * Holds the daily sign-in setup: whether coins follow a rule or are random, the rule text and coin
 * value, today's coins, and one EntityCard per consecutive-day step. All values stay text, so the
 * "{0}" in the rule text is not filled in here. The class and its card entries can be serialized.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;
import java.util.List;

//签到接口，关于签到的信息接口

//"s_Isrule":"0",   //如果为0，则随机金币
//"s_Rulecurrency":"",//如果为1，则规则金币值
//"s_Ruledays":"连续签到{0}天，获得",//规则文本描述：连续签到{0}天，获得
//"d_Currency": "1",//今天签到获得的金币数
//"s_Currency": "7",//最大签到获取的金币数，如果s_isRule为0，则是随机值最大数，否则d_Currency的值一致，没什么意义
//"s_CardInfo":[
//        {
//        "i_Index":    "1" ,//	1，代表连续签到第N天，依次2，3，4
//        "s_Currency":    "2" //连续签到第N天获得的金币数
//        }
//        ]
public class EntitySign implements Serializable {

    private String isrule;
    private String rulecurrency;
    private String ruledays;
    private String currency;
    /**
     * Each entry describes one step of the consecutive-day run: its day index and the coins for
     * that day.
     */
    private List<EntityCard> list;


    public String getIsrule() {
        return isrule;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<EntityCard> getList() {
        return list;
    }

    public void setIsrule(String isrule) {
        this.isrule = isrule;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setList(List<EntityCard> list) {
        this.list = list;
    }


    public String getRuledays() {
        return ruledays;
    }

    public void setRuledays(String ruledays) {
        this.ruledays = ruledays;
    }

    public String getRulecurrency() {
        return rulecurrency;
    }

    public void setRulecurrency(String rulecurrency) {
        this.rulecurrency = rulecurrency;
    }


    /**
     * A non-static inner class, so every card is tied to an enclosing EntitySign instance. Being
     * package-private, it can only be named inside this package.
     */
    class EntityCard implements Serializable {

        /**
         * The day position in the run, kept as text. The class does not check that positions are
         * in order or unique.
         */
        private String index;
        private String currency;

        public String getCurrency() {
            return currency;
        }

        public String getIndex() {
            return index;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setIndex(String index) {
            this.index = index;
        }
    }
}
