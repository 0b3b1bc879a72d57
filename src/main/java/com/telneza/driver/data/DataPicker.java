/*
 * Static tables of questionnaire text for two surveys, IPSS and OABSS. Each call builds a fresh
 * array, so a caller may change its copy without affecting later calls. Within each survey, title
 * i and description i belong to the same question.
 */
package com.telneza.driver.data;

public class DataPicker {
    static public String[] getIPSSTitle() {
        return (new String[] {
                "[尿不完全]",
                "[頻尿]",
                "[尿流間歇]",
                "[急尿]",
                "[尿流緩慢]",
                "[排尿用力]",
                "[夜尿]"
        });
    }
    static public String[] getIPSSDescription() {
        return (new String[] {
                "過去一個月排尿量仍感覺尿液未完全排盡。",
                "過去一個月排尿後，2小時內又要排尿。",
                "過去一個月排尿斷斷續續。",
                "過去一個月排尿緊迫無法等待。",
                "過去一個月感覺尿柱變細。",
                "過去一個月感覺需要用力才能排尿。",
                "過去一個月夜間睡眠時起床之排尿次數。"
        });
    }
    /**
     * One answer scale shared by all seven IPSS questions: six labels, held in order at indexes 0
     * to 5.
     */
    static public String[] getIPSSAns() {
        return (new String[] {
                "無",
                "五次平均至少一次",
                "少於一半次數",
                "大約一半次數",
                "多於一半次數",
                "幾乎常有"
        });
    }
    static public String[] getOABSSTitle() {
        return (new String[] {
                "[頻尿]",
                "[夜尿]",
                "[急尿]",
                "[急迫性尿失禁]"
        });
    }
    static public String[] getOABSSDescription() {
        return (new String[] {
                "您早上起床後到睡前為止，大約要小便幾次?",
                "您晚上就寢後到早上起床為止，大約要醒來小便幾次? ",
                "您多常有突然想小便，此種感覺難以延遲（難以忍住）? ",
                "您多常因尿急難以延遲（難以忍住）而漏尿?"
        });
    }
    /**
     * Each OABSS question has its own options instead of a shared scale. Row i answers question i
     * and holds 3, 4, 6 and 6 labels respectively, so an answer index for question 0 must stay
     * below 3.
     */
    static public String[][] getOABSSAns() {
        return (new String[][] {
                {"少於8次", "8-14次", "多於14次"},
                {"0次", "1次", "2次", "多於2次"},
                {"0次", "每週少於1次",  "每週多於1次", "每天1次", "每天2~4次", "每天多於4次"},
                {"0次", "每週少於1次",  "每週多於1次", "每天1次", "每天2~4次", "每天多於4次"}
        });
    }
}
