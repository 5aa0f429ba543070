/*
 * Holds the result shown after a sign-in: days signed in a row, coins earned, whether sign-in is
 * shown, the rule mode, rule text and value, and a history list. Every value is text, and the
 * class can be serialized. Apart from signedday, which has only a getter, each value is read and
 * written through a plain getter and setter.
 */
package com.cyderix.tao.entity;

import java.io.Serializable;
import java.util.List;

//签到成功之后，史记和一些信息


//{"d_SignedDay": "3",//连续签到天数
//"d_Currency": "1",//签到获得的金币数
//"s_isCheck": "1 ",//0，不需要显示签到功能
//"s_isRule": "1",//如果为0，则是随机金币数，否则就是规则金币数
//"s_RuleDay": "连续签到{0}天，获得",//连续签到的天数显示文本
//"s_RuleCurrency": "1",//金币数值
//"s_Currency": "3", //最大的金币数值
//"l_Checks": [3, 3, 1] //签到的历史记录
//}
public class EntitySignHistory implements Serializable {

    private String signedday;
    private String currency;
    /**
     * Stored as raw text, so a comparison must match it exactly; a value with extra spaces will
     * not equal "1".
     */
    private String ischeck;
    private String isrule;
    private String rulecurrency;
    private String ruleday;
    /**
     * Each history entry is text, and the same list object is handed out by getChecks and stored
     * by setChecks, so changes through either are shared.
     */
    private List<String> checks;

    public String getIscheck() {
        return ischeck;
    }

    public void setIscheck(String ischeck) {
        this.ischeck = ischeck;
    }

    public List<String> getChecks() {
        return checks;
    }

    public void setChecks(List<String> checks) {
        this.checks = checks;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSignedday() {
        return signedday;
    }

    public String getIsrule() {
        return isrule;
    }

    public String getRulecurrency() {
        return rulecurrency;
    }

    public void setIsrule(String isrule) {
        this.isrule = isrule;
    }

    public void setRulecurrency(String rulecurrency) {
        this.rulecurrency = rulecurrency;
    }

    public String getRuleday() {
        return ruleday;
    }

    public void setRuleday(String ruleday) {
        this.ruleday = ruleday;
    }

}
