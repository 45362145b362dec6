/*
 * Maps a language code string to the URL of the matching user agreement page, falling back to the
 * English page for any code not matched; codes "3" and "4" return the same Korean page.
 */
package com.dornenia.sfctoken.utils.agreement;

/**
 * @Description: 用户协议链接
 */
public class AgreementUrls {

    /**
     * description: 根据语言获取用户协议链接
     *
     * @param type 语言类型 1：English  2：中文  3：한국어  4：한국어
     * @return java.lang.String 对应语言的协议链接
     */
    public static String getAgreementUrl(String type) {
        if ("1".equals(type)) {
            return "https://www.agreement.example/agreement/agreement_English.html";
        } else if ("2".equals(type)) {
            return "https://www.agreement.example/agreement/agreement_Chinese.html";
        } else if ("3".equals(type)) {
            return "https://www.agreement.example/agreement/agreement_Ko.html";
        } else if ("4".equals(type)) {
            return "https://www.agreement.example/agreement/agreement_Ko.html";
        }
        // Reached for null and every other unmatched code.
        return "https://www.agreement.example/agreement/agreement_English.html";
    }
}
